package it.dao.atlantis.base.util.whatsapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility pura (senza dipendenze dal database) del modulo WhatsApp:
 * normalizzazione dei numeri di telefono in identificativo chat
 * ({@code &lt;cifre&gt;@c.us}) e deduzione del MIME type da nome file.
 */
public class WaUtil {

	/** Suffisso identificativo di una chat con un singolo numero. */
	public static final String SUFFISSO_CHAT = "@c.us";

	/** Suffisso identificativo di un gruppo. */
	public static final String SUFFISSO_GRUPPO = "@g.us";

	/** Suffisso identificativo di un canale (newsletter). */
	public static final String SUFFISSO_CANALE = "@newsletter";

	/** Suffisso identificativo dell'identita' privata (LID) di un contatto. */
	public static final String SUFFISSO_LID = "@lid";

	/**
	 * Prefissi internazionali per cui gli zeri iniziali del numero nazionale
	 * sono conservati dopo l'aggiunta del prefisso: 39 e 378.
	 */
	private static final Set<String> PREFISSI_ZERO_CONSERVATO = Collections
			.unmodifiableSet(new HashSet<String>(Arrays.asList("39", "378")));

	/** Lunghezza minima plausibile di un numero con prefisso internazionale. */
	private static final int CIFRE_MIN = 6;

	/** Lunghezza massima plausibile di un numero con prefisso internazionale. */
	private static final int CIFRE_MAX = 15;

	/** Oltre questa lunghezza un numero che inizia col prefisso lo include gia'. */
	private static final int CIFRE_MAX_NAZIONALE = 10;

	private WaUtil() {
		// classe di utilita': non istanziabile
	}

	/**
	 * Normalizza un numero di telefono nel formato internazionale
	 * (solo cifre, senza spazi ne' simboli). Tratta:
	 * <ul>
	 *   <li>formati semplici con "+", "00", spazi, parentesi o trattini;</li>
	 *   <li>intestazioni con nome: {@code Nome,<numero>}, {@code Nome / <numero>};</li>
	 *   <li>identificativi chat {@code <cifre>@...}, le cui cifre sono gia'
	 *       considerate internazionali.</li>
	 * </ul>
	 * Se piu' segmenti (separati da {@code /}, {@code ;} o {@code ,}) contengono
	 * cifre, si conserva il primo.
	 *
	 * @param numero        numero in ingresso, anche sporco o con intestazione.
	 * @param prefissoDefault prefisso internazionale applicato in assenza di
	 *                        indicazione esplicita ("+", "00" o numero gia'
	 *                        comprensivo del prefisso).
	 * @return numero normalizzato, oppure {@code null} se non valido.
	 */
	public static String normalizzaNumero(String numero, String prefissoDefault) {
		if (numero == null) {
			return null;
		}
		String n = numero.trim();
		if (n.isEmpty()) {
			return null;
		}

		// Identificativo chat <cifre>@...: conta come numero con prefisso
		// internazionale esplicito.
		boolean daChatId = false;
		int chiocciola = n.indexOf('@');
		if (chiocciola >= 0) {
			n = n.substring(0, chiocciola).trim();
			daChatId = true;
		}

		// Intestazione "Nome,<numero>" oppure "Nome / <numero>": si conserva
		// il primo segmento che contiene cifre.
		String[] parti = n.split("[/;,]");
		n = "";
		for (String parte : parti) {
			if (soloCifre(parte).length() > 0) {
				n = parte.trim();
				break;
			}
		}
		if (n.isEmpty()) {
			return null;
		}

		// A '+' counts only as the first character after trimming and segment selection.
		boolean internazionale = daChatId || n.startsWith("+");
		String cifre = soloCifre(n);
		// "0039 333 1234567" is treated as explicitly international and becomes "393331234567".
		if (!internazionale && cifre.startsWith("00")) {
			internazionale = true;
			cifre = cifre.substring(2);
		}

		String prefisso = soloCifre(prefissoDefault);
		if (!internazionale) {
			// A number is taken to already contain the prefix only when it is longer than a
			// national number. For example, with prefix 39, "393331234567" (12 digits) is kept as
			// it is. "3912345" (7 digits) instead becomes "393912345".
			boolean giaConPrefisso = prefisso.length() > 0 && cifre.startsWith(prefisso)
					&& cifre.length() > CIFRE_MAX_NAZIONALE;

			if (!giaConPrefisso) {
				// For other prefixes the leading zeros are stripped. For example, with 44, "07911
				// 123456" gives "447911123456". With 39, "0612345678" gives "390612345678".
				if (!PREFISSI_ZERO_CONSERVATO.contains(prefisso)) {
					while (cifre.startsWith("0")) {
						cifre = cifre.substring(1);
					}
				}
				// If the prefix has no digits, nothing is added and the digits pass on unchanged.
				cifre = prefisso + cifre;
			}
		}

		// The length is checked after the prefix is added, so the result always has 6 to 15
		// digits.
		if (cifre.length() < CIFRE_MIN || cifre.length() > CIFRE_MAX) {
			return null; // lunghezza non plausibile
		}

		return cifre;
	}

	/**
	 * Converte un destinatario in identificativo chat: se e' gia' un
	 * identificativo chat viene restituito tale e quale, altrimenti il
	 * numero normalizzato riceve il suffisso {@link #SUFFISSO_CHAT}.
	 *
	 * @param destinatario    destinatario in ingresso.
	 * @param prefissoDefault prefisso internazionale di default.
	 * @return identificativo chat, oppure {@code null} se non valido.
	 */
	public static String toChatId(String destinatario, String prefissoDefault) {
		if (destinatario == null) {
			return null;
		}
		String d = destinatario.trim();
		// An existing chat id is returned as it is, with its original case, and is not normalized.
		if (isChatId(d)) {
			return d;
		}
		String numero = normalizzaNumero(d, prefissoDefault);
		if (numero == null) {
			return null;
		}
		return numero + SUFFISSO_CHAT;
	}

	/**
	 * Verifica se un valore e' gia' un identificativo chat WhatsApp
	 * (singolo, gruppo, canale o LID).
	 */
	public static boolean isChatId(String valore) {
		if (valore == null) {
			return false;
		}
		String v = valore.trim().toLowerCase();
		int chiocciola = v.indexOf('@');
		// A value of 0 rejects ids with nothing before the '@', such as "@c.us".
		if (chiocciola <= 0) {
			return false;
		}
		return v.endsWith(SUFFISSO_CHAT) || v.endsWith(SUFFISSO_GRUPPO) || v.endsWith(SUFFISSO_CANALE)
				|| v.endsWith(SUFFISSO_LID);
	}

	/** Verifica se un identificativo chat e' riferito a un gruppo. */
	public static boolean isGruppo(String chatId) {
		return chatId != null && chatId.trim().toLowerCase().endsWith(SUFFISSO_GRUPPO);
	}

	/** Estrae solo le cifre (0-9) da un valore libero. */
	public static String soloCifre(String valore) {
		if (valore == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(valore.length());
		for (int i = 0; i < valore.length(); i++) {
			char ch = valore.charAt(i);
			if (ch >= '0' && ch <= '9') {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/** Deduce il MIME type di un file dalla sola estensione. */
	public static String mimeDaNome(String nomeFile) {
		String nome = nomeFile == null ? "" : nomeFile.trim().toLowerCase();
		int punto = nome.lastIndexOf('.');
		// Only the last extension counts: "fattura.xml.p7m" gives p7m. A name with no dot gets an
		// empty extension and falls to the default.
		String est = punto >= 0 ? nome.substring(punto + 1) : "";
		switch (est) {
			case "pdf":
				return "application/pdf";
			case "doc":
				return "application/msword";
			case "docx":
				return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			case "xls":
				return "application/vnd.ms-excel";
			case "xlsx":
				return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
			case "xml":
				return "application/xml";
			case "zip":
				return "application/zip";
			case "p7m":
				return "application/pkcs7-mime";
			case "txt":
				return "text/plain";
			case "csv":
				return "text/csv";
			case "htm":
			case "html":
				return "text/html";
			case "jpg":
			case "jpeg":
				return "image/jpeg";
			case "png":
				return "image/png";
			case "gif":
				return "image/gif";
			default:
				return "application/octet-stream";
		}
	}
}
