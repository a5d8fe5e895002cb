/*
 * State of one issue or void cycle, with its document data and any error. Two helpers classify
 * stato.
 */
package it.dao.atlantis.pos.util;

import java.math.BigDecimal;

/*
 * Stato di un ciclo di emissione o annullo.
 */
public class PoUtScontrinoStato {

	public String id = "";
	public String parentId = "";
	public String tipo = "";
	public String stato = "";
	public String numeroDocumento = "";
	public String dataDocumento = "";
	public BigDecimal totale = BigDecimal.ZERO;
	public boolean annullabile = false;
	public boolean rendibile = false;
	public String codiceErrore = "";
	public String messaggioErrore = "";

	/**
	 * The checks are case-sensitive. Any other value, empty included, is neither final nor failed.
	 */
	public boolean isDefinitivo() {
		return "ready".equals(stato) || "sent".equals(stato) || "voided".equals(stato);
	}

	public boolean isFallito() {
		return "failed".equals(stato) || "error".equals(stato);
	}
}
