package it.dao.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Funzioni di utilita' su mappe.
 */
public class DaoCollectionUtil {

	private DaoCollectionUtil() {
	}

	/**
	 * Una nuova Hashtable con le voci della mappa filtrate per prefisso della chiave: con
	 * mantieni=true solo quelle che iniziano con il prefisso, con false tutte le altre.
	 */
	public static Hashtable<String, Object> removeByPrefix(Map<String, Object> map, String prefisso, boolean mantieni) {
		Hashtable<String, Object> res = new Hashtable<String, Object>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			// Null values are skipped because Hashtable rejects them; a null key would fail on
			// startsWith.
			if (e.getKey().startsWith(prefisso) == mantieni && e.getValue() != null)
				res.put(e.getKey(), e.getValue());
		}
		return res;
	}

	/** La mappa (chiavi e valori serializzabili) come testo, da rileggere con stringToMap. */
	public static String mapToString(HashMap<String, Object> map) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
				// A null map is written as an empty one, so stringToMap never returns null.
				oos.writeObject(map == null ? new HashMap<String, Object>() : map);
			}
			// Standard Base64 on a single line; stringToMap decodes with the same standard
			// alphabet.
			return Base64.getEncoder().encodeToString(bos.toByteArray());
		} catch (IOException ex) {
			throw new IllegalArgumentException("Mappa non serializzabile: " + ex.getMessage(), ex);
		}
	}

	/** La mappa scritta da mapToString; un testo vuoto da' una mappa vuota. */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> stringToMap(String s) {
		if (s == null || s.trim().isEmpty())
			return new HashMap<String, Object>();
		// Only outer spaces are trimmed: line breaks inside the text make the standard decoder
		// fail with IllegalArgumentException.
		try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(s.trim())))) {
			return (HashMap<String, Object>) ois.readObject();
		} catch (IOException | ClassNotFoundException ex) {
			throw new IllegalArgumentException("Testo non leggibile come mappa: " + ex.getMessage(), ex);
		}
	}
}
