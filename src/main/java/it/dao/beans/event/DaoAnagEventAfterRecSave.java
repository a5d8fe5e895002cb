/*
 * Carries just its source; listeners get no other values from it.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecSave extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecSave(Object source) {
		super(source);
	}
}
