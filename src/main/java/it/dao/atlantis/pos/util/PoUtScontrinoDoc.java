/*
 * Collects what is needed to issue a commercial document: the saved sale's three-part key, its
 * lines, its payments, and the point-of-sale and customer details. getTotaleRighe totals the
 * lines. Payment totals are computed separately, in PoUtScontrinoPagamenti.
 */
package it.dao.atlantis.pos.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/*
 * Contenuto del documento commerciale ancora da emettere.
 */
public class PoUtScontrinoDoc {

	public String partitaIva = "";
	public String numDoc = "";
	public String serieDoc = "";
	public String esercizio = "";
	public List<PoUtScontrinoRiga> righe = new ArrayList<PoUtScontrinoRiga>();
	public PoUtScontrinoPagamenti pagamenti = new PoUtScontrinoPagamenti();
	public String codFiscaleCliente = "";
	public String codiceLotteria = "";
	public String testoAggiuntivo = "";
	public String riferimentoDocumento = "";
	public boolean reso = false;
	public String postazione = "";
	public String codDeposito = "";
	public String utente = "";
	public String codPuntoVendita = "";
	public String storeId = "";
	public String crId = "";
	public String cashierId = "";

	/* Totale delle righe, esclusi gli omaggi. */
	public BigDecimal getTotaleRighe() {
		BigDecimal tot = BigDecimal.ZERO;
		for (PoUtScontrinoRiga r : righe) {
			if (! r.omaggio) {
				// Lines flagged omaggio are skipped: lines of 10.00 and 5.00, with the second
				// flagged, give 10.00.
				tot = tot.add(r.totaleLordo);
			}
		}
		// Rounded half-up to cents, so 12.345 becomes 12.35.
		return tot.setScale(2, RoundingMode.HALF_UP);
	}

	public boolean isVuoto() {
		return righe.isEmpty();
	}
}
