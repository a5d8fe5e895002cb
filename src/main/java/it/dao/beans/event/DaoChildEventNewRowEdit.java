/*
 * Event with no data beyond its source, for a new detail-row edit.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoChildEventNewRowEdit extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoChildEventNewRowEdit(Object source) {
		super(source);
	}
}
