package it.dao.atlantis.util;

import it.dao.util.DaoMath;

import java.math.BigDecimal;

/**
 * Arrotondamenti applicativi (half up): importi e quantita' ai decimali impostati nel setup di
 * sistema della ditta corrente, oppure a un numero di decimali dato.
 */
public class UtMath {

	/** Tipo di valore: decide i decimali dell'arrotondamento. */
	public enum Tipo {
		IMPORTI,
		QTA
	}

	private UtMath() {
	}

	/** Decimali della ditta corrente per il tipo di valore. */
	private static int decimali(Tipo tipo) {
		// Any other tipo, including null, uses the decimals of amounts.
		if (tipo == Tipo.QTA) {
			return UtSingletonObjectProvider.getQtaNumberFormatter().getFormatter().getMaximumFractionDigits();
		}
		// The decimals come from the current thread's company, so a thread that set another ditta
		// rounds with that company's setup.
		return UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().getMaximumFractionDigits();
	}

	/** Arrotonda a nDec decimali (null vale 0). */
	public static Double round(Double valore, int nDec) {
		return Double.valueOf(DaoMath.round(valore, nDec));
	}

	/** Arrotonda ai decimali della ditta corrente per il tipo di valore (null vale 0). */
	public static Double round(Double valore, Tipo tipo) {
		return round(valore, decimali(tipo));
	}

	/** Arrotonda un importo ai decimali degli importi della ditta corrente (null vale 0). */
	public static Double roundImporti(Double valore) {
		return round(valore, Tipo.IMPORTI);
	}

	/** Arrotonda un importo ai decimali degli importi della ditta corrente (null vale 0). */
	public static BigDecimal roundImporti(BigDecimal valore) {
		return DaoMath.round(valore, decimali(Tipo.IMPORTI));
	}

	/** Arrotonda una quantita' ai decimali delle quantita' della ditta corrente (null vale 0). */
	public static Double roundQta(Double valore) {
		return round(valore, Tipo.QTA);
	}
}
