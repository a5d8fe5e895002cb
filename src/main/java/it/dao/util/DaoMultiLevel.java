package it.dao.util;

/**
 * Codici a piu' livelli separati da punto ("1", "1.2", "1.2.3").
 */
public class DaoMultiLevel {

	public static final char SEPARATORE = '.';

	private DaoMultiLevel() {
	}

	/** Il codice del livello superiore ("1.2.3" -> "1.2"); "" per un codice di primo livello. */
	public static String getParentCode(String codice) {
		if (codice == null)
			return "";
		int i = codice.lastIndexOf(SEPARATORE);
		// Only the last separator counts, so "1.2.3" gives "1.2" and "1" gives "".
		return i < 0 ? "" : codice.substring(0, i);
	}
}
