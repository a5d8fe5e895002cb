/*
 * Holds only its source object; it carries no other data.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecAdd extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecAdd(Object source) {
		super(source);
	}
}
