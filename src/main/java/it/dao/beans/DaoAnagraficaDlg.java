package it.dao.beans;

/**
 * Anagrafica aperta come dettaglio di un'altra (la "padre"): chiudendola, la padre
 * ricarica il suo record per mostrare i dati cambiati.
 */
public class DaoAnagraficaDlg extends DaoAnagrafica {

	private static final long serialVersionUID = 1L;

	private DaoAnagrafica p_parent;

	public DaoAnagraficaDlg() {
		super();
	}

	public void setParentDaoAnagrafica(DaoAnagrafica parent) {
		p_parent = parent;
	}

	@Override
	protected void closeContainer() {
		super.closeContainer();
		// Reloads the parent only after this window has closed and is no longer showing, and only
		// if the parent is in query mode with a record loaded.
		if (p_parent != null && p_parent.getModo() == MODO_INTERROGA && p_parent.isRecordLoaded() && !isShowing()) {
			p_parent.recLoad();
		}
	}
}
