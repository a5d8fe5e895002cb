package it.dao.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifratura simmetrica di testi da memorizzare nel database (es. un client secret): AES-GCM con
 * chiave derivata (SHA-256) dalla parola chiave; il risultato e' Base64 di IV + testo cifrato.
 */
public class DaoSimpleCrypt {

	private static final String ALGORITMO = "AES/GCM/NoPadding";
	private static final int IV_LEN = 12;
	private static final int TAG_BITS = 128;
	private static final SecureRandom RANDOM = new SecureRandom();

	private DaoSimpleCrypt() {
	}

	/** Il testo cifrato con la parola chiave. */
	public static String encryptString(String chiaro, String chiave) {
		try {
			// A new random 12-byte IV on every call makes the same text encrypt differently. The
			// IV is stored in front of the ciphertext because decryption needs it.
			byte[] iv = new byte[IV_LEN];
			RANDOM.nextBytes(iv);
			Cipher c = Cipher.getInstance(ALGORITMO);
			c.init(Cipher.ENCRYPT_MODE, key(chiave), new GCMParameterSpec(TAG_BITS, iv));
			// A null text is encrypted as "", so it decrypts to "", not null.
			byte[] cifrato = c.doFinal(DaoString.getNotNullString(chiaro).getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LEN + cifrato.length).put(iv).put(cifrato).array());
		} catch (GeneralSecurityException ex) {
			throw new IllegalStateException("Cifratura non riuscita: " + ex.getMessage(), ex);
		}
	}

	/** Il testo in chiaro; null se il testo non e' stato cifrato con questa parola chiave. */
	public static String decryptString(String cifrato, String chiave) {
		if (cifrato == null)
			return null;
		try {
			byte[] dati = Base64.getDecoder().decode(cifrato.trim());
			if (dati.length <= IV_LEN)
				return null;
			Cipher c = Cipher.getInstance(ALGORITMO);
			c.init(Cipher.DECRYPT_MODE, key(chiave), new GCMParameterSpec(TAG_BITS, dati, 0, IV_LEN));
			return new String(c.doFinal(dati, IV_LEN, dati.length - IV_LEN), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException | GeneralSecurityException ex) {
			return null;
		}
	}

	private static SecretKeySpec key(String chiave) throws GeneralSecurityException {
		// SHA-256 yields 32 bytes, so the key is AES-256. A null key counts as "".
		byte[] k = MessageDigest.getInstance("SHA-256").digest(DaoString.getNotNullString(chiave).getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(k, "AES");
	}
}
