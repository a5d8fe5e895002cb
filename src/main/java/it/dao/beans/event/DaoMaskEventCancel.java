/*
 * Event with only a source, for the mask listener's cancel callback.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventCancel extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoMaskEventCancel(Object source) {
		super(source);
	}
}
