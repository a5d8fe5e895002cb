package it.dao.text;

import java.text.SimpleDateFormat;

/**
 * Formato di data/ora (pattern di SimpleDateFormat, es. "dd/MM/yyyy", "yyyy-MM-dd HH:mm").
 */
public class DaoDateFormatter {

	private final String p_pattern;

	public DaoDateFormatter(String pattern) {
		p_pattern = pattern;
	}

	public String getPattern() {
		return p_pattern;
	}

	/** Un nuovo SimpleDateFormat (non permissivo) con il pattern. */
	public SimpleDateFormat getFormatter() {
		// A new instance each call, since SimpleDateFormat must not be shared across threads.
		SimpleDateFormat sdf = new SimpleDateFormat(p_pattern);
		// Not lenient: a day of 32 is rejected instead of rolling into the next month.
		sdf.setLenient(false);
		return sdf;
	}
}
