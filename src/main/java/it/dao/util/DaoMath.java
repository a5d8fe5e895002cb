package it.dao.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Arrotondamenti e calcoli su importi, percentuali e sconti. Gli arrotondamenti sono sempre
 * "half up" (0,005 diventa 0,01).
 */
public class DaoMath {

	/** Decimali a cui e' portato prima il valore quando si chiede di correggere l'errore del double. */
	private static final int DEC_CORREZIONE = 9;

	/**
	 * Static methods only; no instances.
	 */
	private DaoMath() {
	}

	/** Arrotonda half up a nDec decimali. */
	public static double round(double valore, int nDec) {
		if (Double.isNaN(valore) || Double.isInfinite(valore))
			return valore;
		// BigDecimal.valueOf starts from the shortest decimal text of the double, so 2.675 at 2
		// decimals gives 2.68. NaN and infinities are returned before this point because
		// BigDecimal cannot hold them.
		return BigDecimal.valueOf(valore).setScale(nDec, RoundingMode.HALF_UP).doubleValue();
	}

	/** Arrotonda half up a nDec decimali (null vale 0). */
	public static double round(double valore, Integer nDec) {
		return round(valore, nDec == null ? 0 : nDec.intValue());
	}

	/** Arrotonda half up a nDec decimali (null vale 0). */
	public static double round(Double valore, int nDec) {
		return round(valore == null ? 0d : valore.doubleValue(), nDec);
	}

	/**
	 * Arrotonda half up a nDec decimali. Con correggi=true il valore, risultato di divisioni o
	 * prodotti in virgola mobile, e' prima portato a 9 decimali: cosi' un 2,00499999999 nato da
	 * 2,005 diventa 2,01 e non 2,00.
	 */
	public static double round(double valore, int nDec, boolean correggi) {
		if (!correggi || Double.isNaN(valore) || Double.isInfinite(valore))
			return round(valore, nDec);
		BigDecimal bd = BigDecimal.valueOf(valore);
		// With nDec of 9 or more the first step is skipped, since rounding to 9 decimals would
		// drop digits the caller asked for.
		if (nDec < DEC_CORREZIONE)
			bd = bd.setScale(DEC_CORREZIONE, RoundingMode.HALF_UP);
		return bd.setScale(nDec, RoundingMode.HALF_UP).doubleValue();
	}

	/** Arrotonda half up a nDec decimali (null vale 0). */
	public static BigDecimal round(BigDecimal valore, int nDec) {
		return (valore == null ? BigDecimal.ZERO : valore).setScale(nDec, RoundingMode.HALF_UP);
	}

	/** Parte intera (troncata verso lo zero). */
	public static long truncate(double valore) {
		// The cast truncates toward zero: -2.7 gives -2, NaN gives 0, and values out of range
		// clamp to Long.MIN_VALUE or Long.MAX_VALUE.
		return (long) valore;
	}

	/** perc per cento di valore, senza arrotondare. */
	public static double percentage(double valore, double perc) {
		// Plain double arithmetic, so the result may carry binary rounding error.
		return valore * perc / 100d;
	}

	/** perc per cento di valore, arrotondato a nDec decimali. */
	public static double percentage(double valore, double perc, int nDec) {
		// Dividing by 100 always terminates, so divide without a scale is exact and cannot throw.
		return round(BigDecimal.valueOf(valore).multiply(BigDecimal.valueOf(perc))
				.divide(BigDecimal.valueOf(100)), nDec).doubleValue();
	}

	/** perc per cento di valore, senza arrotondare. */
	public static BigDecimal percentage(BigDecimal valore, double perc) {
		return (valore == null ? BigDecimal.ZERO : valore).multiply(BigDecimal.valueOf(perc))
				.divide(BigDecimal.valueOf(100));
	}

	/** perc per cento di valore, arrotondato a nDec decimali (es. 100 al 122% = 122). */
	public static BigDecimal percentage(BigDecimal valore, BigDecimal perc, int nDec) {
		BigDecimal v = valore == null ? BigDecimal.ZERO : valore;
		BigDecimal p = perc == null ? BigDecimal.ZERO : perc;
		return v.multiply(p).divide(BigDecimal.valueOf(100)).setScale(nDec, RoundingMode.HALF_UP);
	}

	/** Scorporo dell'IVA: importo * 100 / (100 + perc), arrotondato (122 al 22% = 100). */
	public static double scorpora(double importo, double perc, int nDec) {
		return scorpora(BigDecimal.valueOf(importo), BigDecimal.valueOf(perc), nDec).doubleValue();
	}

	/** Scorporo dell'IVA: importo * 100 / (100 + perc), arrotondato (122 al 22% = 100). */
	public static BigDecimal scorpora(BigDecimal importo, BigDecimal perc, int nDec) {
		BigDecimal v = importo == null ? BigDecimal.ZERO : importo;
		BigDecimal p = perc == null ? BigDecimal.ZERO : perc;
		// The quotient may not terminate, so it is rounded in the division: 100 at 22% gives 81.97
		// at 2 decimals. perc = -100 divides by zero and throws ArithmeticException.
		return v.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(100).add(p), nDec, RoundingMode.HALF_UP);
	}

	/**
	 * Sconti in cascata: ogni percentuale si applica al risultato della precedente, poi il
	 * risultato e' arrotondato a nDec decimali (100 con 10% e 5% = 85,5).
	 */
	public static double discount(double valore, double[] perc, int nDec) {
		BigDecimal res = BigDecimal.valueOf(valore);
		if (perc != null) {
			for (double p : perc) {
				// Rounding happens only at the end, not after each discount. A zero percentage is
				// skipped, and 100% makes the result 0.
				if (p != 0)
					res = res.multiply(BigDecimal.valueOf(100).subtract(BigDecimal.valueOf(p))).divide(BigDecimal.valueOf(100));
			}
		}
		return res.setScale(nDec, RoundingMode.HALF_UP).doubleValue();
	}

	/** Sconti in cascata (null vale 0). */
	public static double discount(Double valore, double[] perc, int nDec) {
		return discount(valore == null ? 0d : valore.doubleValue(), perc, nDec);
	}
}
