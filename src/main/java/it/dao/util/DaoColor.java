package it.dao.util;

import java.awt.Color;
import java.util.Locale;

/**
 * Colori come testo esadecimale "#RRGGBB" (la forma memorizzata nelle colonne *_COLORE).
 */
public class DaoColor {

	private DaoColor() {
	}

	/** Il colore come "#RRGGBB"; null se il colore e' null. */
	public static String toHex(Color c) {
		if (c == null)
			return null;
		// Locale.ROOT keeps the digits ASCII whatever the default locale; Color(255, 128, 0) gives
		// "#FF8000".
		return String.format(Locale.ROOT, "#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
	}

	/** Il colore da "#RRGGBB" (anche senza '#' o con "0x"); null se il testo e' vuoto. */
	public static Color hexToColor(String hex) {
		if (hex == null || hex.trim().isEmpty())
			return null;
		String h = hex.trim();
		if (h.startsWith("#"))
			h = h.substring(1);
		else if (h.startsWith("0x") || h.startsWith("0X"))
			h = h.substring(2);
		// Alpha is not read: the color is always opaque. Non-hex text throws
		// NumberFormatException.
		return new Color(Integer.parseInt(h, 16));
	}
}
