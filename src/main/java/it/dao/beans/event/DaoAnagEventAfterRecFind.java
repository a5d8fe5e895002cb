/*
 * Carries only its source object and adds no data of its own.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecFind extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecFind(Object source) {
		super(source);
	}
}
