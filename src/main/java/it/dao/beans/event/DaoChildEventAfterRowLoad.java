/*
 * Carries only the source; it has no fields or methods of its own.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoChildEventAfterRowLoad extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoChildEventAfterRowLoad(Object source) {
		super(source);
	}
}
