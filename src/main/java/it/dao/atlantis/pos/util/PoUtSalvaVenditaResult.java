package it.dao.atlantis.pos.util;

/*
 * Risultato della salvaVendita(): chiave a tre parti della testata salvata.
 */
public class PoUtSalvaVenditaResult {

	public String numDoc = "";
	public String serieDoc = "";
	public String esercizio = "";

	/**
	 * The three values together identify the saved header; each is stored as passed, so callers
	 * must not pass null if they compare with equals.
	 */
	public PoUtSalvaVenditaResult(String numeroDocumento, String serieDocumento, String eserc) {
		numDoc = numeroDocumento;
		serieDoc = serieDocumento;
		esercizio = eserc;
	}
}
