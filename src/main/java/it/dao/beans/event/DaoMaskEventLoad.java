/*
 * Event with only a source, for the mask listener's load callback.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventLoad extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoMaskEventLoad(Object source) {
		super(source);
	}
}
