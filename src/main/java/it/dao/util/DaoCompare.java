package it.dao.util;

/**
 * Confronto di valori letti da tabelle e campi.
 */
public class DaoCompare {

	private DaoCompare() {
	}

	/**
	 * true se i valori sono uguali: due null sono uguali, i numeri si confrontano per valore
	 * (10 = 10.0), le date per istante (anche fra java.sql.Date/Timestamp e java.util.Date), il
	 * resto come testo.
	 */
	public static boolean equal(Object a, Object b) {
		// 10 and 10.0 are equal here, so callers get the same rule as DaoList.
		return DaoList.valueEquals(a, b);
	}
}
