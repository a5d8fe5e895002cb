/*
 * Event with nothing but its source: the after half of the edit listener's executelink pair.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoEditEventAfterExecutelink extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoEditEventAfterExecutelink(Object source) {
		super(source);
	}
}
