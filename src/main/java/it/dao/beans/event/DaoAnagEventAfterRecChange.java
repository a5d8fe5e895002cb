/*
 * Holds nothing beyond its source, so listeners get only the sender.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecChange extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecChange(Object source) {
		super(source);
	}
}
