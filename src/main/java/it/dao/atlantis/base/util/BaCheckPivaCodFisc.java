/*
 * Checks Italian VAT numbers and tax codes. Two queries list other subjects of the same company
 * that already use a given VAT number or tax code. Two validators return an empty string when the
 * value is accepted, or an Italian message describing the first failed check. The validators
 * expect non-null input, since their first step calls toUpperCase.
 */
package it.dao.atlantis.base.util;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;

import java.sql.Connection;

public class BaCheckPivaCodFisc {

	public static DaoList ControlloPIVADoppia(Connection conn, String ditta,
			String curSoggetto, String pi) {

		// SO_CODICE != excludes the subject being edited, so re-saving a record does not report
		// itself; each result row carries code and business name of a duplicate.
		DaoQuery dq = new DaoQuery(conn,
				"SELECT SO_CODICE,SO_RAGSOC FROM SOGGETTI WHERE SO_FILTER=? AND SO_CODICE!=? AND SO_PIVACOE=? ");
		dq.addParameter(1, ditta);
		dq.addParameter(2, curSoggetto);
		dq.addParameter(3, pi);
		DaoList dl = dq.getDaoList();
		return dl;

	}

	public static DaoList ControlloCFDoppio(Connection conn, String ditta,
			String curSoggetto, String cf) {

		DaoQuery dq = new DaoQuery(conn,
				"SELECT SO_CODICE,SO_RAGSOC FROM SOGGETTI WHERE SO_FILTER=? AND SO_CODICE!=? AND SO_CODFISC=? ");
		dq.addParameter(1, ditta);
		dq.addParameter(2, curSoggetto);
		dq.addParameter(3, cf);
		DaoList dl = dq.getDaoList();
		return dl;

	}

	public static String ControllaPIVA(String pi) {
		int i, c, s;

		// Values starting with "SM" in any case, and empty values, are accepted without further
		// checks.
		if (pi.toUpperCase().startsWith("SM"))
			return "";

		if (pi.length() == 0) {
			return "";
		}
		if (pi.length() != 11) {
			return ("La lunghezza della partita IVA non \u00E8\n corretta: la partita IVA dovrebbe essere lunga\n esattamente 11 caratteri.\n");
		}
		for (i = 0; i < 11; i++) {
			if (pi.charAt(i) < '0' || pi.charAt(i) > '9') {
				return ("La partita IVA contiene dei caratteri non ammessi:\n la partita IVA dovrebbe contenere solo cifre.\n");
			}
		}
		s = 0;
		// Digits at even indexes 0..8 are added as they are, while digits at odd indexes 1..9 are
		// doubled and reduced by 9 when above 9, e.g. 7 gives 14 and then 5.
		for (i = 0; i <= 9; i += 2) {
			s += pi.charAt(i) - '0';
		}
		for (i = 1; i <= 9; i += 2) {
			c = 2 * (pi.charAt(i) - '0');
			if (c > 9) {
				c -= 9;
			}
			s += c;
	}

		// The expected last digit is (10 - s % 10) % 10: a sum of 43 requires 7, and a sum of 40
		// requires 0 rather than 10.
		if ((10 - s % 10) % 10 != pi.charAt(10) - '0') {
			return ("La partita IVA non \u00E8 valida:\n il codice di controllo non corrisponde.");
		}

		return "";
	}

	public static String ControllaCF(String cf) {

		int i, c, s;
		String cf2;

		int[] setdisp = new int[] { 1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4,
				18, 20, 11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23 };

		if (cf.toUpperCase().startsWith("SM"))
			return "";

		// Six- and seven-character values pass without any check.
		if (cf.length() == 6 || cf.length() == 7)
			return "";

		if (cf.length() == 0) {
			return "";
		}

		if (cf.length() != 16) {
			return ("La lunghezza del codice fiscale non \u00E8\n corretta: il codice fiscale dovrebbe essere lungo\n esattamente 16 caratteri.");
		}
		cf2 = cf.toUpperCase();
		for (i = 0; i < 16; i++) {
			c = cf2.charAt(i);
			if ((c < '0' || c > '9') && (c < 'A' || c > 'Z')) {
				return ("Il codice fiscale contiene dei caratteri non validi:\n i soli caratteri validi sono le lettere e le cifre.");
			}
		}
		s = 0;
		// Characters at odd indexes 1..13 add their digit value, or the letter's offset from 'A'
		// (A=0, B=1, ...).
		for (i = 1; i <= 13; i += 2) {
			c = cf2.charAt(i);
			if (c >= '0' && c <= '9') {
				s = s + c - '0';
			} else {
				s = s + c - 'A';
			}
		}
		// Characters at even indexes 0..14 are weighted through setdisp; a digit is first shifted
		// to the letter at the same offset, so '0' and 'A' read the same entry.
		for (i = 0; i <= 14; i += 2) {
			c = cf2.charAt(i);
			if (c >= '0' && c <= '9') {
				c = c - '0' + 'A';
			}
			s += setdisp[c - 65];
		}
		// The check character is 'A' plus the sum modulo 26, e.g. a sum of 27 requires 'B'.
		if (s % 26 + 'A' != cf2.charAt(15)) {
			return ("Il codice fiscale non \u00E8 corretto:\n il codice di controllo non corrisponde.");
		}
		return "";

	}

}
