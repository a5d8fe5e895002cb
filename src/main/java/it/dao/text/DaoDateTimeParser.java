package it.dao.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lettura di una data dal testo impostato con setValue.
 */
public class DaoDateTimeParser {

	private String p_value = "";

	public void setValue(String valore) {
		// Null becomes empty, and surrounding spaces are removed before parsing.
		p_value = valore == null ? "" : valore.trim();
	}

	public String getValue() {
		return p_value;
	}

	/** Il testo letto con il pattern dato (non permissivo); null se vuoto o non valido. */
	public Date parseCustomDate(String pattern) {
		if (p_value.isEmpty())
			return null;
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setLenient(false);
		try {
			// parse(String) stops after a complete date, so trailing characters after it are
			// ignored.
			return sdf.parse(p_value);
		} catch (ParseException ex) {
			return null;
		}
	}
}
