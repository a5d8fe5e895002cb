package it.dao.beans;

import it.dao.beans.event.DaoAnagEventBeforeRecSave;

/**
 * Finestra che contiene un'anagrafica: la espone agli altri componenti.
 */
public interface DaoAnagraficaInterface {

	/** l'anagrafica della finestra */
	DaoAnagrafica getDaoAnagrafica();

	/**
	 * Chiamato dall'anagrafica prima di notificare BeforeRecSave ai listener: la finestra
	 * prepara i suoi dati e puo' annullare il salvataggio con evt.setCancelEvent(true).
	 * Le finestre che non hanno nulla da preparare non lo ridefiniscono.
	 */
	default void beforeRecSave(DaoAnagEventBeforeRecSave evt) {
	}
}
