package it.dao.beans;

/**
 * Finestra che riceve la riga scelta in uno zoom: ne mette i valori nei campi chiave.
 */
public interface DaoZoomNavigationInterface {

	/**
	 * Mette nei campi chiave i valori della riga scelta nello zoom.
	 * @param rowValue i valori delle colonne della riga, nell'ordine delle colonne dello zoom
	 */
	void setupKeyFields(Object[] rowValue);
}
