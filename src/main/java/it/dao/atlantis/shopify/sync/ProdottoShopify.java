package it.dao.atlantis.shopify.sync;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Descrizione di un articolo, pronta per diventare un productSet.
 *
 * <p>Questa classe non interroga nulla: si limita a tradurre i dati in input
 * Shopify, a calcolarne l'impronta e a raccogliere errori e avvisi.
 */
public class ProdottoShopify {

	/** Nomi lato Shopify di opzione e valore degli articoli senza varianti. */
	public static final String OPZIONE_UNICA = "Title";

	public static final String VALORE_UNICO = "Default Title";

	public static final String STATO_ATTIVO = "ACTIVE";

	public static final String STATO_BOZZA = "DRAFT";

	public String codice;

	public String titolo;

	/** HTML; con {@code null} la descrizione non viene inviata. */
	public String descrizioneHtml;

	public String marca = "";

	public String tipo = "";

	/** Tag già in forma finale. */
	public final List<String> tag = new ArrayList<>();

	/** Aliquota del prodotto quando differisce dall'ordinaria; null altrimenti. */
	public BigDecimal aliquotaEccezione;

	public String seoTitolo;

	public String seoDescrizione;

	/**
	 * Traduzioni {@code locale -> campo Shopify -> valore}. Vuota quando
	 * l'articolo non ne ha. Entrano nel {@link #hash()}.
	 */
	public final Map<String, Map<String, String>> traduzioni = new TreeMap<>();

	/**
	 * Flag d'obsolescenza dell'articolo. Non finisce nel productSet, ma entra
	 * nel {@link #hash()}.
	 */
	public boolean obsoleto;

	public static class Opzione {

		public String nome;
		public final List<String> valori = new ArrayList<>();

		public Opzione(String nome) {
			this.nome = nome;
		}
	}

	/** Una variante dell'articolo. */
	public static class Variante {

		/** Chiave stabile nel tempo (codice articolo + valori), vedi {@link #chiaveVariante}. */
		public String chiave;

		public String sku;

		public String barcode;

		public BigDecimal prezzo;

		public BigDecimal prezzoConfronto;

		/** Valori in ordine di opzione. */
		public final List<String> valori = new ArrayList<>();

		public BigDecimal pesoKg;

		public boolean gestitaGiacenza = true;

		/** Vero quando la variante è soggetta a IVA. */
		public boolean soggettaIva = true;

		/** Documento dell'immagine della variante; null se la variante non ne ha. */
		public Long immagine;
	}

	/** Immagine da caricare, identificata dal documento. */
	public static class Immagine {

		public long codiceDocumento;

		public String percorso;

		public String nomeFile;

		/** Testo alternativo dell'immagine. */
		public String alt;

		public long dimensione;

		public long modificata;

		/** Impronta (dimensione e data di modifica) per decidere se rifare il caricamento. */
		public String impronta() {
			return dimensione + "|" + modificata;
		}

		public String chiave(String codiceArticolo) {
			return codiceArticolo + "|" + codiceDocumento;
		}
	}

	public final List<Opzione> opzioni = new ArrayList<>();

	public final List<Variante> varianti = new ArrayList<>();

	public final List<Immagine> immagini = new ArrayList<>();

	/** Da segnalare, non da trasmettere. */
	public final List<String> errori = new ArrayList<>();

	public final List<String> avvisi = new ArrayList<>();

	public static String chiaveVariante(String codice, String v1, String v2, String v3, String v4) {
		return codice + "|" + nz(v1) + "|" + nz(v2) + "|" + nz(v3) + "|" + nz(v4);
	}

	/** Articolo senza opzioni, quindi senza varianti. */
	public boolean isSenzaVarianti() {
		return opzioni.isEmpty();
	}

	/**
	 * Input del productSet, con opzioni, varianti e file.
	 *
	 * @param fileId documento -&gt; id file Shopify; documenti non risolti restano fuori
	 * @param stato {@link #STATO_ATTIVO} / {@link #STATO_BOZZA}, oppure {@code null}
	 * per non inviare lo stato
	 */
	public ObjectNode inputProductSet(ObjectMapper mapper, Map<Long, String> fileId, String stato) {
		ObjectNode in = mapper.createObjectNode();
		in.put("title", titolo);
		if (descrizioneHtml != null) {
			in.put("descriptionHtml", descrizioneHtml);
		}
		in.put("vendor", marca);
		in.put("productType", tipo);
		ArrayNode tags = in.putArray("tags");
		for (String t : tag) {
			tags.add(t);
		}
		if (stato != null) {
			in.put("status", stato);
		}
		if (seoTitolo != null || seoDescrizione != null) {
			ObjectNode seo = in.putObject("seo");
			if (seoTitolo != null) {
				seo.put("title", seoTitolo);
			}
			if (seoDescrizione != null) {
				seo.put("description", seoDescrizione);
			}
		}

		ArrayNode opz = in.putArray("productOptions");
		if (isSenzaVarianti()) {
			ObjectNode o = opz.addObject();
			o.put("name", OPZIONE_UNICA);
			o.putArray("values").addObject().put("name", VALORE_UNICO);
		} else {
			int posizione = 1;
			for (Opzione op : opzioni) {
				ObjectNode o = opz.addObject();
				o.put("name", op.nome);
				o.put("position", posizione++);
				ArrayNode valori = o.putArray("values");
				for (String v : op.valori) {
					valori.addObject().put("name", v);
				}
			}
		}

		ArrayNode vars = in.putArray("variants");
		int posizioneVariante = 1;
		for (Variante v : varianti) {
			ObjectNode n = vars.addObject();
			ArrayNode ov = n.putArray("optionValues");
			if (isSenzaVarianti()) {
				ObjectNode o = ov.addObject();
				o.put("optionName", OPZIONE_UNICA);
				o.put("name", VALORE_UNICO);
			} else {
				for (int i = 0; i < opzioni.size(); i++) {
					ObjectNode o = ov.addObject();
					o.put("optionName", opzioni.get(i).nome);
					o.put("name", v.valori.get(i));
				}
			}
			n.put("position", posizioneVariante++);
			n.put("sku", v.sku);
			if (v.barcode != null && v.barcode.length() > 0) {
				n.put("barcode", v.barcode);
			}
			n.put("price", denaro(v.prezzo));
			if (v.prezzoConfronto != null) {
				n.put("compareAtPrice", denaro(v.prezzoConfronto));
			}
			n.put("taxable", v.soggettaIva);
			String idImmagine = v.immagine == null || fileId == null ? null : fileId.get(v.immagine);
			if (idImmagine != null) {
				n.putObject("file").put("id", idImmagine);
			}
			ObjectNode inv = n.putObject("inventoryItem");
			inv.put("tracked", v.gestitaGiacenza);
			if (v.pesoKg != null && v.pesoKg.signum() > 0) {
				ObjectNode peso = inv.putObject("measurement").putObject("weight");
				peso.put("value", v.pesoKg.setScale(3, RoundingMode.HALF_UP).doubleValue());
				peso.put("unit", "KILOGRAMS");
			}
		}

		List<String> ids = new ArrayList<>();
		for (Immagine img : immagini) {
			String id = fileId == null ? null : fileId.get(img.codiceDocumento);
			if (id != null) {
				ids.add(id);
			}
		}
		if (!ids.isEmpty()) {
			ArrayNode files = in.putArray("files");
			for (String id : ids) {
				files.addObject().put("id", id);
			}
		}
		return in;
	}

	/** Impronta SHA-256 del contenuto, traduzioni e immagini comprese. */
	public String hash() {
		StringBuilder sb = new StringBuilder();
		campo(sb, "codice", codice);
		campo(sb, "titolo", titolo);
		campo(sb, "descrizione", descrizioneHtml);
		campo(sb, "marca", marca);
		campo(sb, "tipo", tipo);
		campo(sb, "tag", String.join(",", tag));
		campo(sb, "seoTitolo", seoTitolo);
		campo(sb, "seoDescrizione", seoDescrizione);
		campo(sb, "obsoleto", String.valueOf(obsoleto));
		// traduzioni in ordine di lingua e poi di chiave
		for (Map.Entry<String, Map<String, String>> t : traduzioni.entrySet()) {
			campo(sb, "lingua", t.getKey());
			for (String chiave : TraduzioniShopify.CHIAVI) {
				campo(sb, "traduzione." + chiave, t.getValue().get(chiave));
			}
		}
		for (Opzione o : opzioni) {
			campo(sb, "opzione", o.nome + "=" + String.join(",", o.valori));
		}
		for (Variante v : varianti) {
			campo(sb, "variante", v.chiave);
			campo(sb, "sku", v.sku);
			campo(sb, "barcode", v.barcode);
			campo(sb, "prezzo", denaro(v.prezzo));
			campo(sb, "confronto", v.prezzoConfronto == null ? null : denaro(v.prezzoConfronto));
			campo(sb, "valori", String.join(",", v.valori));
			campo(sb, "peso", v.pesoKg == null ? null : v.pesoKg.setScale(3, RoundingMode.HALF_UP).toPlainString());
			campo(sb, "giacenza", String.valueOf(v.gestitaGiacenza));
			campo(sb, "iva", String.valueOf(v.soggettaIva));
			campo(sb, "immagineVariante", v.immagine == null ? null : v.immagine.toString());
		}
		for (Immagine i : immagini) {
			campo(sb, "immagine", i.codiceDocumento + "|" + i.impronta() + "|" + i.alt);
		}
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] d = md.digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : d) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Tag di un'aliquota, p. es. «IVA 10%». */
	public static String tagAliquota(BigDecimal aliquota) {
		return "IVA " + numeroAliquota(aliquota) + "%";
	}

	/** Handle della collezione di un'aliquota. */
	public static String handleAliquota(BigDecimal aliquota) {
		return "iva-" + numeroAliquota(aliquota).replace('.', '-');
	}

	/** Se un handle di collezione è quello di un'aliquota. */
	public static boolean isHandleAliquota(String handle) {
		return handle != null && handle.matches("iva-\\d+(-\\d+)?");
	}

	/**
	 * L'aliquota, arrotondata a due decimali, se positiva e diversa
	 * dall'ordinaria; altrimenti null.
	 */
	public static BigDecimal aliquotaEccezione(double aliquota, double ordinaria) {
		BigDecimal a = BigDecimal.valueOf(aliquota).setScale(2, RoundingMode.HALF_UP);
		if (a.signum() <= 0 || a.compareTo(BigDecimal.valueOf(ordinaria).setScale(2, RoundingMode.HALF_UP)) == 0) {
			return null;
		}
		return a;
	}

	/** CollectionInput della collezione di un'aliquota, senza regole. */
	public static ObjectNode inputCollezioneAliquota(ObjectMapper mapper, BigDecimal aliquota) {
		ObjectNode in = mapper.createObjectNode();
		in.put("title", tagAliquota(aliquota));
		in.put("handle", handleAliquota(aliquota));
		in.put("descriptionHtml", "Prodotti con aliquota " + numeroAliquota(aliquota)
				+ "%, gestita dal gestionale: impostare l'eccezione IVA su questa collezione.");
		return in;
	}

	/** Aliquota senza zeri finali inutili. */
	private static String numeroAliquota(BigDecimal aliquota) {
		BigDecimal a = aliquota.stripTrailingZeros();
		return (a.scale() < 0 ? a.setScale(0) : a).toPlainString();
	}

	/** Denaro in formato Shopify money: punto decimale, ogni scala ricondotta a 2. */
	public static String denaro(BigDecimal valore) {
		return (valore == null ? BigDecimal.ZERO : valore).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Accoda un campo con la sua lunghezza; null diventa un carattere nullo, distinto dal vuoto. */
	private static void campo(StringBuilder sb, String nome, String valore) {
		String v = valore == null ? "\u0000" : valore;
		sb.append(nome).append(':').append(v.length()).append(':').append(v).append('\n');
	}

	private static String nz(String s) {
		return s == null ? "" : s.trim();
	}
}
