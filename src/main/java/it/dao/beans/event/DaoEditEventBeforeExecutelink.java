package it.dao.beans.event;

import it.dao.data.DaoQuery;
import java.util.EventObject;

/**
 * The listener gets the query itself, not a copy, so parameters it adds are seen by whoever holds
 * it. A true cancel flag asks that the action stop.
 */
public class DaoEditEventBeforeExecutelink extends EventObject {

	private static final long serialVersionUID = 1L;
	private final DaoQuery daoQuery;
	/**
	 * Starts false, so a listener that does nothing lets the action go ahead.
	 */
	private boolean cancelEvent = false;

	public DaoEditEventBeforeExecutelink(Object source, DaoQuery daoQuery) {
		super(source);
		this.daoQuery = daoQuery;
	}

	/** la query di decodifica che sta per essere eseguita: vi si aggiungono parametri */
	public DaoQuery getDaoQuery() {
		return daoQuery;
	}

	/** true per annullare l'azione che ha generato l'evento */
	public void setCancelEvent(boolean cancel) {
		this.cancelEvent = cancel;
	}

	public boolean getCancelEvent() {
		return cancelEvent;
	}
}
