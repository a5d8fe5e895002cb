package it.dao.text;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formato numerico all'italiana ("1.234,56"): numero di decimali fisso, massimo di cifre intere,
 * separatore delle migliaia facoltativo; arrotondamento half up.
 */
public class DaoNumberFormatter {

	private final int p_decimali;
	private final int p_interi;
	private final boolean p_migliaia;

	public DaoNumberFormatter(int decimali, int interi, boolean separatoreMigliaia) {
		p_decimali = decimali;
		p_interi = interi;
		p_migliaia = separatoreMigliaia;
	}

	/** Il pattern di DecimalFormat, es. "#,##0.00" (con migliaia) o "0.00". */
	public String getPattern() {
		StringBuilder sb = new StringBuilder(p_migliaia ? "#,##0" : "0");
		if (p_decimali > 0) {
			sb.append('.');
			for (int i = 0; i < p_decimali; i++)
				sb.append('0');
		}
		return sb.toString();
	}

	/** Un nuovo DecimalFormat con il pattern, i simboli italiani e al massimo 'interi' cifre intere. */
	public DecimalFormat getFormatter() {
		// Italian symbols: "." for thousands and "," for decimals. For example, 1234.5 with 2
		// decimals and grouping gives "1.234,50".
		DecimalFormat df = new DecimalFormat(getPattern(), DecimalFormatSymbols.getInstance(Locale.ITALY));
		// HALF_UP: 0.125 with 2 decimals gives "0,13".
		df.setRoundingMode(RoundingMode.HALF_UP);
		// Zero or less means no limit. Otherwise the high digits are dropped: with 3, the value
		// 12345 prints as "345".
		if (p_interi > 0)
			df.setMaximumIntegerDigits(p_interi);
		return df;
	}
}
