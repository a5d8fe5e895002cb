/*
 * Event with only a source, for the zoom listener's after-row-load callback.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoZoomEventAfterRowLoad extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoZoomEventAfterRowLoad(Object source) {
		super(source);
	}
}
