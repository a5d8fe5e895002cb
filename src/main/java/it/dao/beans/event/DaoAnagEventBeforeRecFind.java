package it.dao.beans.event;

import it.dao.frame.DaoSearch;
import java.util.EventObject;

public class DaoAnagEventBeforeRecFind extends EventObject {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed so that listeners can adjust the search window before it opens.
	 */
	private final DaoSearch daoSearch;
	/**
	 * Starts false; later setCancelEvent calls overwrite earlier ones.
	 */
	private boolean cancelEvent = false;

	public DaoAnagEventBeforeRecFind(Object source, DaoSearch daoSearch) {
		super(source);
		this.daoSearch = daoSearch;
	}

	/** la finestra di ricerca che sta per essere aperta */
	public DaoSearch getDaoSearch() {
		return daoSearch;
	}

	/** true per annullare l'azione che ha generato l'evento */
	public void setCancelEvent(boolean cancel) {
		this.cancelEvent = cancel;
	}

	public boolean getCancelEvent() {
		return cancelEvent;
	}
}
