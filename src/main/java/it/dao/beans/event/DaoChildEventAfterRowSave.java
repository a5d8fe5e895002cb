/*
 * Holds nothing beyond its source object, so there is no payload.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoChildEventAfterRowSave extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoChildEventAfterRowSave(Object source) {
		super(source);
	}
}
