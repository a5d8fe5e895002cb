package it.dao.beans;

import it.dao.beans.event.DaoAnagEventBeforeRecSave;

/**
 * Finestra che contiene un'anagrafica: la espone agli altri componenti.
 */
public interface DaoAnagraficaInterface {

	/** l'anagrafica della finestra */
	DaoAnagrafica getDaoAnagrafica();

	/**
	 * Preparazione dei dati della finestra prima del salvataggio: la chiama la finestra stessa dal
	 * suo gestore di BeforeRecSave (l'anagrafica non la chiama), e puo' annullare il salvataggio
	 * con evt.setCancelEvent(true). Le finestre che non hanno nulla da preparare non la
	 * ridefiniscono.
	 */
	default void beforeRecSave(DaoAnagEventBeforeRecSave evt) {
	}
}
