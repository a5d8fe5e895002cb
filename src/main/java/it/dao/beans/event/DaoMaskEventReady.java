/*
 * Event with only a source, for the mask listener's ready callback.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventReady extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoMaskEventReady(Object source) {
		super(source);
	}
}
