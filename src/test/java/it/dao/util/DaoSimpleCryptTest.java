/*
 * Checks DaoSimpleCrypt. Encrypting with a key gives different text, which decrypts back with the
 * same key. A wrong key, or text that encryptString did not produce, decrypts to null.
 */
package it.dao.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** Cifratura simmetrica dei segreti salvati nel database (es. SHY_CLIENT_SECRET). */
class DaoSimpleCryptTest {

	@Test
	void roundTripAndWrongKey() {
		String cifrato = DaoSimpleCrypt.encryptString("shpss_segreto", "chiave");
		assertNotEquals("shpss_segreto", cifrato);
		assertEquals("shpss_segreto", DaoSimpleCrypt.decryptString(cifrato, "chiave"));
		// The wrong key gives null, not an exception or wrong text.
		assertNull(DaoSimpleCrypt.decryptString(cifrato, "altra"));
		assertNull(DaoSimpleCrypt.decryptString("non cifrato", "chiave"));
	}
}
