/*
 * Holds only its source object and carries no other data.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoChildEventAfterRowDelete extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoChildEventAfterRowDelete(Object source) {
		super(source);
	}
}
