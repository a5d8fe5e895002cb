package it.dao.util;

import java.util.Base64;

/**
 * Codifica Base64 (alfabeto standard, con padding).
 */
public class DaoBase64Coder {

	private DaoBase64Coder() {
	}

	/** I byte codificati in Base64. */
	public static char[] encode(byte[] dati) {
		// Output length is 4 * ceil(n / 3) characters: 5 bytes give 8, the last one '='.
		return Base64.getEncoder().encodeToString(dati).toCharArray();
	}
}
