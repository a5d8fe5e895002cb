/*
 * Hands zoom listeners the rows a query read, each row an Object array; the same Vector reference
 * is stored and returned as given.
 */
package it.dao.beans.event;

import java.util.Vector;
import java.util.EventObject;

public class DaoZoomEventAfterExecuteQuery extends EventObject {

	private static final long serialVersionUID = 1L;
	private final Vector<Object[]> data;

	public DaoZoomEventAfterExecuteQuery(Object source, Vector<Object[]> data) {
		super(source);
		this.data = data;
	}

	/** le righe lette dalla query */
	public Vector<Object[]> getData() {
		return data;
	}
}
