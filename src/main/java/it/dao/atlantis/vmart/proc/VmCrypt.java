package it.dao.atlantis.vmart.proc;

import it.dao.util.DaoSimpleCrypt;

/**
 * Cifratura dei comandi inviati al plugin del sito (VmHttpClient, parametro "enc_comand"): lo
 * stesso schema dei client e-commerce del programma ({@link DaoSimpleCrypt}: AES-GCM con la
 * chiave SHA-256 del testo della chiave, Base64 di IV + cifrato).
 */
public class VmCrypt {

	/**
	 * Only static use: the private constructor keeps the class from being instantiated.
	 */
	private VmCrypt() {
	}

	public static String encrypt(String data, String key) {
		return DaoSimpleCrypt.encryptString(data, key);
	}
}
