package it.dao.util;

import java.math.BigDecimal;
import java.math.BigInteger;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Conversioni numeriche tolleranti: null e testo vuoto valgono zero, il testo e' letto sia nel
 * formato italiano ("1.234,56") sia in quello semplice ("1234.56").
 */
public class DaoNumeric {

	/** Tipi restituiti da getNotNullNumber(Object, int). */
	private static final int TIPO_INTEGER = 0;
	private static final int TIPO_LONG = 1;
	private static final int TIPO_DOUBLE = 2;
	private static final int TIPO_BIGDECIMAL = 3;

	/**
	 * Il valore convertito nel tipo indicato, zero se null: 0 = Integer, 1 = Long, 2 = Double,
	 * 3 = BigDecimal.
	 */
	public static Object getNotNullNumber(Object valore, int tipo) {
		// Only the four codes 0-3 are accepted; any other value throws.
		switch (tipo) {
			case TIPO_INTEGER:
				return toInteger(valore);
			case TIPO_LONG:
				return toLong(valore);
			case TIPO_DOUBLE:
				return toDouble(valore);
			case TIPO_BIGDECIMAL:
				return toBigDecimal(valore);
			default:
				throw new IllegalArgumentException("Tipo numerico non previsto: " + tipo);
		}
	}

	/** Il valore, 0 se null. */
	public static double getNotNullNumber(Double valore) {
		return valore == null ? 0d : valore.doubleValue();
	}

	/** Il valore, 0 se null. */
	public static int getNotNullNumber(Integer valore) {
		return valore == null ? 0 : valore.intValue();
	}

	/** Legge un numero dal testo (formato italiano o semplice); null se vuoto o non numerico. */
	public static Double parseDouble(String s) {
		BigDecimal bd = parse(s);
		return bd == null ? null : Double.valueOf(bd.doubleValue());
	}

	public static Double toDouble(Object valore) {
		if (valore instanceof Double)
			return (Double) valore;
		if (valore instanceof Number)
			return Double.valueOf(((Number) valore).doubleValue());
		BigDecimal bd = toBigDecimal(valore);
		return Double.valueOf(bd.doubleValue());
	}

	public static Double toDouble(double valore) {
		return Double.valueOf(valore);
	}

	public static Integer toInteger(Object valore) {
		if (valore instanceof Integer)
			return (Integer) valore;
		// Narrowing truncates and wraps: 2.9 gives 2, and a Long of 3000000000 gives -1294967296.
		if (valore instanceof Number)
			return Integer.valueOf(((Number) valore).intValue());
		return Integer.valueOf(toBigDecimal(valore).intValue());
	}

	public static Long toLong(Object valore) {
		if (valore instanceof Long)
			return (Long) valore;
		if (valore instanceof Number)
			return Long.valueOf(((Number) valore).longValue());
		return Long.valueOf(toBigDecimal(valore).longValue());
	}

	/** Come toBigDecimal. */
	public static BigDecimal toDecimal(Object valore) {
		return toBigDecimal(valore);
	}

	/** Il valore come BigDecimal: zero se null, vuoto o non numerico. */
	public static BigDecimal toBigDecimal(Object valore) {
		if (valore == null)
			return BigDecimal.ZERO;
		if (valore instanceof BigDecimal)
			return (BigDecimal) valore;
		if (valore instanceof BigInteger)
			return new BigDecimal((BigInteger) valore);
		// Integral types go through long so that values above 2^53 keep every digit.
		if (valore instanceof Integer || valore instanceof Long || valore instanceof Short || valore instanceof Byte)
			return BigDecimal.valueOf(((Number) valore).longValue());
		if (valore instanceof Number) {
			double d = ((Number) valore).doubleValue();
			// NaN and infinities have no BigDecimal form, so they count as zero.
			return Double.isNaN(d) || Double.isInfinite(d) ? BigDecimal.ZERO : BigDecimal.valueOf(d);
		}
		if (valore instanceof Boolean)
			return ((Boolean) valore).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
		if (valore instanceof JsonNode) {
			JsonNode n = (JsonNode) valore;
			if (n.isNumber())
				return n.decimalValue();
			// Text nodes are parsed like strings; objects, arrays and unparsable text give zero.
			return toBigDecimal(n.isValueNode() ? n.asText() : null);
		}
		BigDecimal bd = parse(valore.toString());
		return bd == null ? BigDecimal.ZERO : bd;
	}

	/** Numero in base 36 (cifre 0-9 e lettere minuscole). */
	public static String toBase36(Long valore) {
		// Examples: 35 gives "z", 36 gives "10"; negative values keep the minus sign.
		return Long.toString(valore == null ? 0L : valore.longValue(), 36);
	}

	/**
	 * Legge un numero dal testo. Con la virgola e' il formato italiano ("1.234,56": i punti sono
	 * migliaia), salvo che un punto segua l'ultima virgola ("1,234.56"); senza virgola il punto e'
	 * il separatore decimale ("1234.56").
	 */
	private static BigDecimal parse(String s) {
		if (s == null)
			return null;
		// Spaces and non-breaking spaces are removed, so "1 234,56" reads as 1234.56.
		String str = s.trim().replace(" ", "").replace("\u00a0", "");
		if (str.startsWith("+"))
			str = str.substring(1);
		if (str.isEmpty())
			return null;
		int virgola = str.lastIndexOf(',');
		int punto = str.lastIndexOf('.');
		// Examples: "1.234,56" and "1,234.56" both give 1234.56, "12,5" gives 12.5, while "1.234"
		// with no comma gives 1.234, not 1234.
		if (virgola >= 0) {
			if (punto > virgola)
				str = str.replace(",", "");
			else
				str = str.replace(".", "").replace(',', '.');
		}
		try {
			// Anything BigDecimal rejects gives null; toBigDecimal turns that into zero.
			return new BigDecimal(str);
		} catch (NumberFormatException ex) {
			return null;
		}
	}
}
