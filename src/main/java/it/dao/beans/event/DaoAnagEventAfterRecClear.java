/*
 * Carries just the source object, with no other fields or methods.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecClear extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecClear(Object source) {
		super(source);
	}
}
