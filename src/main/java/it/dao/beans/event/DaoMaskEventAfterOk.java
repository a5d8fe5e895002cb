/*
 * Event with only a source, for the mask listener's after-OK callback.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventAfterOk extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoMaskEventAfterOk(Object source) {
		super(source);
	}
}
