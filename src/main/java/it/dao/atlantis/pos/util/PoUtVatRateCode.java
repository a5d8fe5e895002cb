package it.dao.atlantis.pos.util;

import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

/*
 * Traduce un codice IVA nel valore del campo VAT_RATE_CODE:
 *  - "Nx" per i codici con natura, senza la cifra dopo il punto
 *    (es. "N2.2" diventa "N2"), se la natura e' tra quelle ammesse;
 *  - l'aliquota, se presente nella lista delle aliquote ammesse: a 2 decimali
 *    per il nuovo servizio, senza zeri finali negli altri casi.
 * Tutto il resto viene rifiutato con un messaggio esplicito.
 */
public class PoUtVatRateCode {

	private static final List<String> NATURE_AMMESSE = Arrays.asList(
			"N1", "N2", "N3", "N4", "N5", "N6");

	/* Aliquote ammesse, nella forma a 2 decimali. */
	private static final List<String> ALIQUOTE_AMMESSE = Arrays.asList(
			"2.00", "4.00", "5.00", "6.40", "7.00", "7.30",
			"7.50", "7.65", "7.95", "8.30", "8.50", "8.80",
			"9.50", "10.00", "12.30", "22.00");

	private PoUtVatRateCode() {
	}

	/*
	 * @param perc percentuale IVA del codice
	 * @param natura codice natura, vuota per i codici imponibili
	 * @param nuovoServizio l'aliquota va restituita a 2 decimali
	 * @param codIva codice IVA, usato solo nei messaggi di errore
	 * @return il valore per VAT_RATE_CODE
	 */
	public static String risolvi(double perc, String natura, boolean nuovoServizio, String codIva) throws Exception {
		// The nature takes priority: when present the percentage is ignored entirely.
		String nat = DaoString.getNotNullString(natura).trim().toUpperCase();
		if (! nat.isEmpty()) {
			/* Tollera la forma estesa "N2.2". */
			int punto = nat.indexOf('.');
			// Only a dot after the first character is cut; a leading dot leaves the value
			// unchanged, and it is then rejected.
			if (punto > 0) {
				nat = nat.substring(0, punto);
			}
			if (NATURE_AMMESSE.contains(nat)) {
				return nat;
			}
			throw new Exception("Codice IVA " + codIva + ": la natura " + nat
					+ " non e' ammessa sui documenti commerciali.");
		}
		if (perc == 0) {
			throw new Exception("Codice IVA " + codIva + ": aliquota a zero senza natura."
					+ " Indicare la natura nell'archivio dei codici IVA.");
		}
		// new BigDecimal(double) carries the binary error, e.g. 22.0 is exact but 7.3 is not;
		// rounding to 2 decimals makes it match "7.30".
		String aliquota = new BigDecimal(perc).setScale(2, RoundingMode.HALF_UP).toPlainString();
		if (! ALIQUOTE_AMMESSE.contains(aliquota)) {
			throw new Exception("Codice IVA " + codIva + ": aliquota " + aliquota + "% non ammessa sui documenti commerciali.");
		}
		// Example: "10.00" gives "10" and "7.30" gives "7.3" for the old service.
		return nuovoServizio ? aliquota : senzaZeriFinali(aliquota);
	}

	private static String senzaZeriFinali(String aliquota) {
		String s = aliquota;
		if (s.indexOf('.') >= 0) {
			while (s.endsWith("0")) {
				s = s.substring(0, s.length() - 1);
			}
			if (s.endsWith(".")) {
				s = s.substring(0, s.length() - 1);
			}
		}
		return s;
	}
}
