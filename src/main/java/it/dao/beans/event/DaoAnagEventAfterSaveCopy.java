/*
 * Holds only the source object and adds no other state or methods.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterSaveCopy extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoAnagEventAfterSaveCopy(Object source) {
		super(source);
	}
}
