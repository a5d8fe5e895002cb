/*
 * Cancellable event for the before-search callback; each instance has one flag, so a later
 * listener calling setCancelEvent(false) overrides an earlier cancel.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventBeforeSearch extends EventObject {

	private static final long serialVersionUID = 1L;
	private boolean cancelEvent = false;

	public DaoMaskEventBeforeSearch(Object source) {
		super(source);
	}

	/** true per annullare l'azione che ha generato l'evento */
	public void setCancelEvent(boolean cancel) {
		this.cancelEvent = cancel;
	}

	public boolean getCancelEvent() {
		return cancelEvent;
	}
}
