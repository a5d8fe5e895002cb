package it.dao.atlantis.shopify.sync;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Traduzioni di un prodotto su Shopify: piano di registrazione.
 *
 * <p>I valori vuoti non vengono mai registrati. Quando un campo viene svuotato
 * dopo essere stato trasmesso, la traduzione si toglie con
 * {@code translationsRemove}, ma solo se su Shopify c'è ancora il valore
 * inviato; sui campi mai trasmessi non si tocca nulla.
 */
public final class TraduzioniShopify {

	public static final String TITOLO = "title";
	public static final String DESCRIZIONE = "body_html";
	public static final String TIPO = "product_type";
	public static final String SEO_TITOLO = "meta_title";
	public static final String SEO_DESCRIZIONE = "meta_description";

	/** Campi traducibili gestiti. */
	public static final String[] CHIAVI = {TITOLO, DESCRIZIONE, TIPO, SEO_TITOLO, SEO_DESCRIZIONE};

	private TraduzioniShopify() {
	}

	/** Operazioni da inviare e impronte da aggiornare per una lingua. */
	public static class Piano {

		/** Input di {@code translationsRegister}, uno per campo. */
		public final List<ObjectNode> daRegistrare = new ArrayList<>();

		/** Chiavi di {@code translationsRemove}. */
		public final List<String> daTogliere = new ArrayList<>();

		/** Campi con valore ma senza testo di partenza: Shopify li rifiuterebbe. */
		public final List<String> senzaOriginale = new ArrayList<>();

		/** Impronte dei valori effettivi (chiave -&gt; sha256 del trimmato), da ricordare. */
		public final Map<String, String> daRicordare = new HashMap<>();

		/** Chiavi inviate in passato e ora vuote, la cui impronta va dimenticata. */
		public final List<String> daDimenticare = new ArrayList<>();

		/**
		 * An empty plan can still hold hashes to record or to forget.
		 */
		public boolean isVuoto() {
			return daRegistrare.isEmpty() && daTogliere.isEmpty();
		}
	}

	/**
	 * Pianifica i cambiamenti.
	 *
	 * @param locale già normalizzato (vedi {@link #normalizzaLocale})
	 * @param contenuto {@code {key, value, digest}} dell'originale, può mancare
	 * @param esistenti traduzioni già presenti su Shopify per la lingua
	 * @param valori valori da tradurre (chiave -&gt; testo)
	 * @param inviati impronte dei valori inviati in precedenza (chiave -&gt; impronta); può mancare
	 */
	public static Piano piano(ObjectMapper mapper, String locale, JsonNode contenuto, JsonNode esistenti,
			Map<String, String> valori, Map<String, String> inviati) {
		Map<String, String> digest = new HashMap<>();
		Map<String, String> originali = new HashMap<>();
		if (contenuto != null) {
			for (JsonNode c : contenuto) {
				// Entries without a key all fall under the empty key, and a later one overwrites
				// an earlier one.
				digest.put(c.path("key").asText(""), c.path("digest").asText(""));
				originali.put(c.path("key").asText(""), c.path("value").asText(""));
			}
		}
		Map<String, JsonNode> presenti = new HashMap<>();
		if (esistenti != null) {
			for (JsonNode t : esistenti) {
				presenti.put(t.path("key").asText(""), t);
			}
		}
		Piano piano = new Piano();
		// Fields are visited in the order of CHIAVI, so both lists of the plan follow that order.
		for (String chiave : CHIAVI) {
			String valore = valori == null ? null : valori.get(chiave);
			valore = valore == null ? "" : valore.trim();
			JsonNode presente = presenti.get(chiave);
			String inviato = inviati == null ? null : inviati.get(chiave);
			if (valore.length() == 0) {
				if (inviato != null) {
					// A translation is removed only when the value on Shopify still hashes to what
					// was sent, so values edited on Shopify are kept.
					if (presente != null && inviato.equals(impronta(presente.path("value").asText()))) {
						piano.daTogliere.add(chiave);
					}
					// Se su Shopify il valore non è più quello inviato, lo si lascia ma se ne dimentica l'impronta
					piano.daDimenticare.add(chiave);
				}
				// An empty value with no record of a previous send leaves Shopify untouched.
				continue;
			}
			String d = digest.get(chiave);
			// A missing digest or a blank original sends the field to senzaOriginale and skips it
			// for registration and for recording.
			if (d == null || d.length() == 0 || originali.get(chiave).trim().length() == 0) {
				piano.senzaOriginale.add(chiave);
				continue;
			}
			// The hash is recorded even when nothing is registered, so a field that already
			// matches still counts as sent.
			piano.daRicordare.put(chiave, impronta(valore));
			// Si registra se manca, è diverso o è segnalato come superato
			if (presente == null || !valore.equals(presente.path("value").asText())
					|| presente.path("outdated").asBoolean()) {
				ObjectNode t = mapper.createObjectNode();
				t.put("locale", locale);
				t.put("key", chiave);
				t.put("value", valore);
				t.put("translatableContentDigest", d);
				piano.daRegistrare.add(t);
			}
		}
		return piano;
	}

	/** Locale della lingua principale del negozio, normalizzato; null se assente o non valido. */
	public static String localePrincipale(JsonNode lingue) {
		if (lingue != null) {
			for (JsonNode l : lingue) {
				if (l.path("primary").asBoolean()) {
					String locale = normalizzaLocale(l.path("locale").asText(""));
					if (locale != null) {
						return locale;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Codice lingua abbinato a un locale.
	 *
	 * @param locale normalizzato, come da {@link #normalizzaLocale}
	 * @return {@code null} se l'abbinamento è assente
	 */
	public static String codiceLingua(Map<String, String> abbinamenti, String locale) {
		if (locale == null || abbinamenti == null) {
			return null;
		}
		for (Map.Entry<String, String> e : abbinamenti.entrySet()) {
			String l = normalizzaLocale(e.getKey());
			String cod = e.getValue() == null ? "" : e.getValue().trim();
			// The first usable pairing wins, and pairings with a blank code are skipped.
			if (l != null && l.equalsIgnoreCase(locale) && cod.length() > 0) {
				return cod;
			}
		}
		return null;
	}

	/** Impronta SHA-256 esadecimale del testo trimmato. */
	public static String impronta(String testo) {
		try {
			// The text is trimmed before hashing, so values differing only in outer whitespace
			// share one hash, and null hashes like the empty string.
			byte[] d = MessageDigest.getInstance("SHA-256").digest((testo == null ? "" : testo.trim()).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : d) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Locale nel formato {@code lingua-REGIONE} (pt-BR, zh-CN), solo lingua se
	 * la regione manca.
	 *
	 * @return {@code null} su valore vuoto o fuori schema
	 */
	public static String normalizzaLocale(String testo) {
		String t = testo == null ? "" : testo.trim().replace('_', '-');
		// The pattern allows a 2 or 3 letter language and an optional subtag of 2 to 4 letters or
		// digits, so "pt_br" passes and "en-GB-x" does not.
		if (!t.matches("[A-Za-z]{2,3}(-[A-Za-z0-9]{2,4})?")) {
			return null;
		}
		int trattino = t.indexOf('-');
		if (trattino < 0) {
			// toLowerCase without an argument uses the default locale of the JVM.
			return t.toLowerCase();
		}
		String regione = t.substring(trattino + 1);
		// A four-character subtag is written as a script, so "zh-hant" gives "zh-Hant", and other
		// subtags are upper-cased, so "pt-br" gives "pt-BR".
		regione = regione.length() == 4
				? regione.substring(0, 1).toUpperCase() + regione.substring(1).toLowerCase()
				: regione.toUpperCase();
		return t.substring(0, trattino).toLowerCase() + "-" + regione;
	}
}
