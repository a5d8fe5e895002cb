/*
 * Extends the receipt result with the service identifiers, type, state, document number and date,
 * and an error code.
 */
package it.dao.atlantis.pos.util;

/*
 * Esito di uno scontrino o di un annullo/reso.
 */
public class PoUtScontrinoEsito extends PoUtGeneraScontrinoResult {

	public String servizio = "";
	public String id = "";
	public String parentId = "";
	public String tipo = "";
	public String stato = "";
	public String numeroDocumento = "";
	public String dataDocumento = "";
	public String codiceErrore = "";

	public PoUtScontrinoEsito() {
		super(false, "", "");
	}

	/**
	 * Builds a failed result. A null error code is stored as an empty string.
	 */
	public static PoUtScontrinoEsito errore(String messaggio, String codiceErrore) {
		PoUtScontrinoEsito e = new PoUtScontrinoEsito();
		e.success = false;
		e.error = messaggio;
		e.codiceErrore = codiceErrore == null ? "" : codiceErrore;
		return e;
	}
}
