/*
 * Holds only its source object, with no other data or methods.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventLoad extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoAnagEventLoad(Object source) {
		super(source);
	}
}
