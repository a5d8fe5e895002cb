/*
 * Reads one article from the Atlantis database and turns it into a ProdottoShopify with title,
 * HTML description, brand, type, tags, translations, variants (price, compare-at price, barcode,
 * weight) and images. The constructor loads the site settings once: price list, its currency and
 * whether it includes VAT, the language mappings, the image categories and the CVAR mode and
 * separator. It then calls impostaLinguaNegozio, whose choice of primary and translated languages
 * governs every later leggi call. leggi drives the rest: texts and tags first, then translations,
 * then variants through either a single-variant path or leggiVarianti, then images. VAT rates,
 * brands and groups are cached in maps for the life of the instance. Most problems go into the
 * product's errori and avvisi lists instead of being thrown, and reading an article with a variant
 * structure can insert rows into ART_BCODE.
 */
package it.dao.atlantis.shopify.proc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.proc.doc.BaPrCalcUm;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.docu.util.DoStaticFunction;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloPesoDimensione;
import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.atlantis.maga.data.entity.MaEnStrutVarianti;
import it.dao.atlantis.shopify.data.entity.ShEnSito;
import it.dao.atlantis.shopify.sync.ProdottoShopify;
import it.dao.atlantis.shopify.sync.TraduzioniShopify;
import it.dao.atlantis.shopify.sync.TranscodificheShopify;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.io.FilenameUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;

/**
 * Legge da Atlantis un articolo e lo restituisce come {@link ProdottoShopify}.
 *
 * <h3>Varianti</h3>
 * Articolo senza struttura varianti: una sola variante con il codice articolo
 * come SKU. Articolo con struttura: gli SKU vengono dal CVAR dell'anagrafica
 * barcode, generato quando manca dal motore comune
 * ({@link MaEnArticolo#generaBarCode}) e scritto in ART_BCODE.
 */
public class ShPrLettoreArticoli {

	/** Le opzioni di un prodotto Shopify sono al massimo tre. */
	public static final int MAX_OPZIONI = 3;

	/** Lunghezza massima di uno SKU. */
	public static final int MAX_SKU = 255;

	/**
	 * Shared by every query of the instance; riga and each DaoQuery run on it.
	 */
	private final Connection p_conn;

	private final String p_ditta;

	private final ShEnSito p_sito;

	/**
	 * Whether the shop wants VAT-inclusive prices; prezzo compares it with p_listinoIvato to
	 * decide whether to add or remove VAT.
	 */
	private final boolean p_prezziIvati;

	private final String p_listino;

	/**
	 * Empty means no offer list; otherwise prezzo receives it as the personalised list and the
	 * plain list price can become the compare-at price.
	 */
	private final String p_listinoOfferte;

	/**
	 * Currency of the price list, passed to every price calculation and resolved to an ISO code by
	 * getValutaListinoIso.
	 */
	private final Integer p_valutaListino;

	private final boolean p_listinoIvato;

	/**
	 * Language from the fixed settings; it is the fallback primary language, and for it
	 * leggiTraduzioni fills missing texts from the article itself.
	 */
	private final String p_codLingua;

	/**
	 * La lingua Atlantis principale del negozio (v. impostaLinguaNegozio): da
	 * questa si leggono titolo, descrizione e gruppo merceologico.
	 */
	private String p_codLinguaPrincipale;

	/**
	 * Document category of main images; when it and p_catImgAltre are both empty, leggiImmagini
	 * reads no images.
	 */
	private final String p_catImgPrincipale;

	private final String p_catImgAltre;

	/**
	 * Root folder to which each document's DO_PATH and DO_FILENAME are appended.
	 */
	private final String p_cartellaDocumenti;

	/**
	 * Generation mode handed to MaEnArticolo.generaBarCode; "C" when the site option is empty.
	 */
	private final String p_modoCvar;

	private final String p_separatoreCvar;

	/**
	 * Standard VAT rate of the site; an article with a different rate gets an extra tag in leggi.
	 */
	private final double p_ivaOrdinaria;

	/**
	 * Cache of VAT code to percentage; unknown codes are stored as 0.0, so they are not queried
	 * again.
	 */
	private final Map<String, Double> p_aliquote = new HashMap<String, Double>();

	/**
	 * Cache of brand code to description; unknown codes are stored as an empty string.
	 */
	private final Map<String, String> p_marche = new HashMap<String, String>();

	/**
	 * Cache of group code to description in the article's own fields, filled by gruppo.
	 */
	private final Map<String, String> p_gruppi = new HashMap<String, String>();

	/**
	 * Abbinamento locale Shopify -> lingua Atlantis (tabella "lingue" del
	 * sito); p_lingue, qui sotto, contiene le sole lingue da tradurre.
	 */
	private final Map<String, String> p_abbinamenti = new TreeMap<String, String>();

	/** Le lingue da tradurre sul negozio: quelle abbinate tranne la principale. */
	private final Map<String, String> p_lingue = new TreeMap<String, String>();

	/** Gruppi merceologici tradotti: codGrp + codLingua -> descrizione. */
	private final Map<String, String> p_gruppiLingua = new HashMap<String, String>();

	/**
	 * Fails with an exception only when the site's price list row is missing; every other missing
	 * setting falls back to a default.
	 */
	public ShPrLettoreArticoli(Connection conn, ShEnSito sito, boolean prezziIvati) throws Exception {
		p_conn = conn;
		p_ditta = sito.getDitta();
		p_sito = sito;
		p_prezziIvati = prezziIvati;
		p_listino = sito.GetFieldString("SHY_CODLIST");
		p_listinoOfferte = sito.GetFieldString("SHY_CODLIST_OFF");
		// Currency and VAT flag come from the same LISTINI row, keyed by company and list code.
		Object[] ls = riga("SELECT LS_VALUTA, LS_LORDOIVA FROM LISTINI WHERE LS_FILTER = ? AND LS_CODICE = ?", p_ditta, p_listino);
		if (ls == null) {
			throw new Exception("Listino '" + p_listino + "' del sito non trovato");
		}
		p_valutaListino = DaoNumeric.toInteger(ls[0]);
		// Only "S" marks the list as VAT-inclusive; null or any other value counts as net.
		p_listinoIvato = DaoString.getNotNullString(ls[1]).trim().equals("S");
		p_codLingua = DaoString.getNotNullString(UtSingletonObjectProvider.fissoGet("FS2_CODLINGUA", "")).trim();
		p_catImgPrincipale = DaoString.getNotNullString(UtSingletonObjectProvider.fissoGet("FS_CODCAT_IMGPRI", "")).trim();
		p_catImgAltre = DaoString.getNotNullString(UtSingletonObjectProvider.fissoGet("FS_CODCAT_IMGALTRE", "")).trim();
		p_cartellaDocumenti = DoStaticFunction.getPathArchivioDocumenti(p_ditta);
		String modo = sito.getOpzione("cvar_modo");
		// An empty site option falls back to the default mode, so p_modoCvar is never empty.
		p_modoCvar = modo.length() == 0 ? "C" : modo;
		String sep = sito.getOpzione("cvar_separatore");
		p_separatoreCvar = sep.length() == 0 ? "-" : sep;
		p_ivaOrdinaria = TranscodificheShopify.ivaOrdinaria(sito.GetFieldString("SHY_OPZ"));
		// Locales are normalised first; entries whose locale does not normalise (null) or whose
		// language code is blank are dropped, and a later entry with the same normalised locale
		// replaces an earlier one.
		for (Map.Entry<String, String> e : sito.getTabella("lingue").entrySet()) {
			String locale = TraduzioniShopify.normalizzaLocale(e.getKey());
			String codLingua = e.getValue().trim();
			if (locale != null && codLingua.length() > 0) {
				p_abbinamenti.put(locale, codLingua);
			}
		}
		// Lingua principale iniziale: nessun locale del negozio indicato.
		impostaLinguaNegozio(null);
	}

	/** False se il sito non abbina lingue. */
	public boolean haLingue() {
		// Looks at p_abbinamenti, so nessunaTraduzione and escludiLingua, which only change
		// p_lingue, do not affect the result.
		return !p_abbinamenti.isEmpty();
	}

	/**
	 * Imposta la lingua principale del negozio dal suo locale: testi e gruppi
	 * merceologici si leggono in quella lingua, le altre lingue abbinate
	 * diventano traduzioni. Torna il codice lingua Atlantis abbinato al locale,
	 * o null se non e' abbinato (allora vale la lingua del fisso).
	 */
	public String impostaLinguaNegozio(String localePrincipale) {
		// Null when the locale is not mapped, including when localePrincipale is null.
		String cod = TraduzioniShopify.codiceLingua(p_abbinamenti, localePrincipale);
		// The fixed-settings language stands in when no mapping exists, so p_codLinguaPrincipale
		// is set whenever p_codLingua is.
		p_codLinguaPrincipale = cod != null ? cod : p_codLingua;
		// Rebuilt from scratch on each call, which undoes earlier escludiLingua or
		// nessunaTraduzione calls.
		p_lingue.clear();
		for (Map.Entry<String, String> e : p_abbinamenti.entrySet()) {
			// Skips the primary locale (case-insensitive) and any other locale mapped to the same
			// Atlantis language, whose texts would only repeat the primary ones. Example:
			// {en->ING, it->ITA} with "it" gives primary ITA and p_lingue {en->ING}; with null, ""
			// matches no key and only the language test filters.
			if (!e.getKey().equalsIgnoreCase(localePrincipale == null ? "" : localePrincipale)
					&& !e.getValue().equalsIgnoreCase(p_codLinguaPrincipale)) {
				p_lingue.put(e.getKey(), e.getValue());
			}
		}
		// Returns the mapped code, not the fallback, so a caller can tell that the locale had no
		// mapping.
		return cod;
	}

	public String getCodLinguaPrincipale() {
		return p_codLinguaPrincipale;
	}

	/** Niente traduzioni. */
	public void nessunaTraduzione() {
		// Only empties p_lingue; p_abbinamenti is kept, and a later impostaLinguaNegozio call
		// fills p_lingue again.
		p_lingue.clear();
	}

	/** Le lingue da tradurre (locale Shopify -> codice Atlantis). */
	public Map<String, String> getLingue() {
		// Read-only view of the live map, so later changes to p_lingue show through it.
		return Collections.unmodifiableMap(p_lingue);
	}

	/** Toglie una lingua da quelle da tradurre. */
	public void escludiLingua(String locale) {
		p_lingue.remove(locale);
	}

	/** Il codice ISO della valuta del listino del sito, in maiuscolo. */
	public String getValutaListinoIso() {
		// Empty string when the currency row is missing.
		Object[] r = riga("SELECT VA_CODISO FROM VALUTE WHERE VA_FILTER = ? AND VA_CODICE = ?", p_ditta, p_valutaListino);
		return r == null ? "" : DaoString.getNotNullString(r[0]).trim().toUpperCase();
	}

	/**
	 * Gli articoli da sincronizzare: unione delle liste abbinate, meno i codici
	 * delle liste di esclusione.
	 */
	public Set<String> elencoArticoli() {
		// TreeSet keeps the resulting codes sorted.
		Set<String> inclusi = new TreeSet<String>();
		Set<String> esclusi = new HashSet<String>();
		DaoQuery dq = new DaoQuery(p_conn, "SELECT SHYA_CODLISTA, SHYA_ESCLUDI FROM SITI_SHOPIFY_ART WHERE SHYA_FILTER = ? AND SHYA_CODICE = ?");
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, p_sito.getCodice());
		DaoList liste = dq.getDaoList();
		for (int z = 0; z < liste.size(); z++) {
			String codLista = DaoString.getNotNullString(liste.getValue(z, 0)).trim();
			// Only "S" makes a list an exclusion list.
			boolean escludi = DaoString.getNotNullString(liste.getValue(z, 1)).trim().equals("S");
			DaoList articoli = new MaEnListaArticoli(p_conn, p_ditta, codLista).Lista(false);
			for (int k = 0; k < articoli.size(); k++) {
				String cod = DaoString.getNotNullString(articoli.getValue(k, 0)).trim();
				// Blank article codes in a list are ignored.
				if (cod.length() > 0) {
					(escludi ? esclusi : inclusi).add(cod);
				}
			}
		}
		// Exclusions are applied after every list has been read, so an excluded code is dropped
		// even if an inclusion list comes later.
		inclusi.removeAll(esclusi);
		return inclusi;
	}

	/**
	 * A missing article yields a product with a single error and no variants, not an exception.
	 */
	public ProdottoShopify leggi(String codArt) throws Exception {
		ProdottoShopify p = new ProdottoShopify();
		p.codice = codArt;
		MaEnArticolo art = new MaEnArticolo(p_conn, p_ditta, codArt);
		if (!art.Exists()) {
			p.errori.add("articolo non trovato");
			return p;
		}
		// Either flag set to "S" marks the product as obsolete.
		p.obsoleto = art.GetFieldString("AR_OBSOLETO").equals("S") || art.GetFieldString("AR_ELIMINATO").equals("S");
		String titolo = art.GetFieldString("AR_DESCR");
		String html = null;
		String tagLingua = "";
		boolean titoloInLingua = false;
		// Texts in the primary language; when no row exists, title and description come from the
		// article and SEO fields stay unset.
		Object[] lingua = riga("SELECT AL_DESCR, AL_DESCR_EXT, AL_TITLE, AL_META_DESCR, AL_TAGS FROM ART_ANAG_WLANG WHERE AL_FILTER = ? AND AL_CODART = ? AND AL_CODLINGUA = ?", p_ditta, codArt, p_codLinguaPrincipale);
		if (lingua != null) {
			String d = DaoString.getNotNullString(lingua[0]).trim();
			if (d.length() > 0) {
				// Only a non-blank translated description replaces AR_DESCR as the title.
				titolo = d;
				titoloInLingua = true;
			}
			String ext = DaoString.getNotNullString(lingua[1]).trim();
			if (ext.length() > 0) {
				// Sanitizzazione: il campo e' testo libero, ma finisce in vetrina.
				html = Jsoup.clean(ext, Whitelist.relaxed());
			}
			String seoT = DaoString.getNotNullString(lingua[2]).trim();
			String seoD = DaoString.getNotNullString(lingua[3]).trim();
			// Blank SEO fields become null.
			p.seoTitolo = seoT.length() > 0 ? seoT : null;
			p.seoDescrizione = seoD.length() > 0 ? seoD : null;
			tagLingua = DaoString.getNotNullString(lingua[4]).trim();
		}
		// Lingua principale diversa dal fisso: i testi mancanti nella lingua si
		// prendono dall'articolo, con un avviso.
		boolean descrizioneInLingua = html != null;
		// Without a translated description, AR_DESCR2 is used; html stays null if that is empty
		// too.
		if (html == null) {
			html = descrizioneAggiuntiva(art);
		}
		// Warns only when the primary language differs from the fixed one and the title was not
		// translated or the description came from the article. Example: title translated, no
		// AL_DESCR_EXT but AR_DESCR2 set gives "la descrizione"; neither translated and AR_DESCR2
		// empty gives "il titolo".
		if (!p_codLinguaPrincipale.equalsIgnoreCase(p_codLingua) && (!titoloInLingua || (!descrizioneInLingua && html != null))) {
			p.avvisi.add("testi nella lingua " + p_codLinguaPrincipale + " (lingua principale del negozio) mancanti: usati quelli dell'articolo per "
					+ (!titoloInLingua && !descrizioneInLingua && html != null ? "titolo e descrizione" : !titoloInLingua ? "il titolo" : "la descrizione"));
		}
		// An empty title is recorded as an error but reading goes on, so the rest of the product
		// is still filled.
		if (titolo.length() == 0) {
			p.errori.add("descrizione vuota");
		}
		// Titles over 255 characters are cut to their first 255.
		p.titolo = titolo.length() > 255 ? titolo.substring(0, 255) : titolo;
		p.descrizioneHtml = html;
		p.marca = marca(art.GetFieldString("AR_IDMARCA"));
		// Con lingua principale diversa dal fisso si cerca prima il gruppo
		// merceologico tradotto, poi quello dell'anagrafica.
		String tipoInLingua = p_codLinguaPrincipale.equalsIgnoreCase(p_codLingua) ? "" : gruppoLingua(art.GetFieldString("AR_CODGRP"), p_codLinguaPrincipale);
		// The translated group wins when non-empty; otherwise the group description in the
		// article's own fields is used.
		p.tipo = tipoInLingua.length() > 0 ? tipoInLingua : gruppo(art.GetFieldString("AR_CODGRP"));
		Set<String> tag = new TreeSet<String>();
		// Tag names come from the article's TAG links; the TreeSet sorts them and drops
		// duplicates.
		DaoQuery dqTag = new DaoQuery(p_conn, "SELECT TA_NOME FROM ART_ANAG_TAG INNER JOIN TAG ON TA_FILTER = ATA_FILTER AND ATA_CODTAG = TA_CODICE WHERE ATA_FILTER = ? AND ATA_CODART = ?");
		dqTag.addParameter(1, p_ditta);
		dqTag.addParameter(2, codArt);
		DaoList dlTag = dqTag.getDaoList();
		for (int z = 0; z < dlTag.size(); z++) {
			String t = DaoString.getNotNullString(dlTag.getValue(z, 0)).trim();
			if (t.length() > 0) {
				tag.add(t);
			}
		}
		// I tag della lingua si uniscono a quelli dell'articolo.
		for (String t : tagLingua.split(",")) {
			// Language tags are comma-separated; an empty tagLingua splits into one empty piece,
			// which is skipped.
			if (t.trim().length() > 0) {
				tag.add(t.trim());
			}
		}
		// The rate is also used for the prices and the soggettaIva flag of every variant.
		double aliquota = aliquota(art.GetFieldString("AR_CODIVA"));
		// Aliquota diversa dall'ordinaria: diventa un tag.
		p.aliquotaEccezione = ProdottoShopify.aliquotaEccezione(aliquota, p_ivaOrdinaria);
		// A null result means the rate matches the standard one and no tag is added.
		if (p.aliquotaEccezione != null) {
			tag.add(ProdottoShopify.tagAliquota(p.aliquotaEccezione));
		}
		// Tags reach the product sorted and without duplicates.
		p.tag.addAll(tag);
		// Translations come before variants and images, and only for the languages now in
		// p_lingue.
		leggiTraduzioni(p, art, art.GetFieldString("AR_CODGRP"));
		// Stock is tracked unless AR_NOGIAC is "S".
		boolean gestitaGiacenza = !art.GetFieldString("AR_NOGIAC").equals("S");
		// The unit of measure is passed to every price calculation for the variants.
		String um = BaPrCalcUm.calcolaUm(p_conn, p_ditta, codArt, "V");
		String codStru = art.GetFieldString("AR_CODVAR");
		// With no variant structure there is a single variant with blank variant codes, and its
		// SKU is the article code.
		if (codStru.length() == 0) {
			ProdottoShopify.Variante v = variante(p, codArt, "", "", "", "", um, aliquota, gestitaGiacenza);
			v.sku = codArt;
			p.varianti.add(v);
		} else {
			// With a structure, SKUs come from the CVAR barcodes, and missing ones are generated
			// and written first.
			leggiVarianti(p, art, codStru, um, aliquota, gestitaGiacenza);
		}
		leggiImmagini(p, codArt);
		leggiImmaginiVarianti(p, codArt);
		return p;
	}

	/**
	 * Varianti dalla struttura: ogni dimensione effettivamente usata diventa
	 * un'opzione del prodotto.
	 */
	private void leggiVarianti(ProdottoShopify p, MaEnArticolo art, String codStru, String um, double aliquota, boolean gestitaGiacenza) throws Exception {
		// Reads the code from the product, which leggi has already set.
		String codArt = p.codice;
		MaEnStrutVarianti stru = new MaEnStrutVarianti(p_conn, p_ditta, codStru);
		// A missing structure leaves the product with no variants and one error.
		if (!stru.Exists()) {
			p.errori.add("struttura varianti '" + codStru + "' non trovata");
			return;
		}
		// Genera e scrive i CVAR mancanti
		generaCvarMancanti(art, codStru);
		// Rows come in structure-row order, with descriptions and CVAR already attached.
		DaoList dl = combinazioni(codArt);
		// Rows with an empty first dimension are filtered out by the query, so this also covers
		// articles whose combinations all lack it.
		if (dl.size() == 0) {
			p.errori.add("struttura varianti senza combinazioni in anagrafica (ART_VAR)");
			return;
		}
		// Dimensioni effettivamente usate
		boolean[] usata = new boolean[5];
		// Index 0 of usata stays unused, so indexes 1 to 4 match the VAR column numbers.
		for (int z = 0; z < dl.size(); z++) {
			for (int n = 1; n <= 4; n++) {
				if (DaoString.getNotNullString(dl.getValue(z, "VAR" + n)).trim().length() > 0) {
					usata[n] = true;
				}
			}
		}
		// Atlantis ne ha fino a 4, Shopify fino a 3: oltre, l'articolo si
		// segnala e si salta.
		List<Integer> dimensioni = new ArrayList<Integer>();
		// Keeps the used dimensions in order, so option i of the product maps to dimension
		// dimensioni.get(i).
		for (int n = 1; n <= 4; n++) {
			if (usata[n]) {
				dimensioni.add(n);
			}
		}
		// Example: dimensions 1, 2 and 4 used gives three options, which is allowed; all four used
		// is rejected before any variant is built.
		if (dimensioni.size() > MAX_OPZIONI) {
			p.errori.add("la struttura varianti usa " + dimensioni.size() + " dimensioni, Shopify ne ammette al massimo " + MAX_OPZIONI);
			return;
		}
		// The option name falls back to the dimension code when the structure has no description
		// for it.
		for (Integer n : dimensioni) {
			String nome = stru.GetFieldString("SV_DESVAR" + n);
			if (nome.length() == 0) {
				nome = stru.GetFieldString("SV_CODVAR" + n);
			}
			p.opzioni.add(new ProdottoShopify.Opzione(nome));
		}
		// Collects SKUs already assigned, to catch a CVAR shared by two variants.
		Set<String> skuVisti = new HashSet<String>();
		// Due codici diversi con la stessa descrizione nella stessa dimensione
		// sono un errore.
		Map<String, String> valoriVisti = new HashMap<String, String>();
		// Each combination row becomes one variant, even if it ends up with errors.
		for (int z = 0; z < dl.size(); z++) {
			String[] cod = new String[5];
			String[] des = new String[5];
			for (int n = 1; n <= 4; n++) {
				cod[n] = DaoString.getNotNullString(dl.getValue(z, "VAR" + n)).trim();
				des[n] = DaoString.getNotNullString(dl.getValue(z, "DESVAR" + n)).trim();
			}
			// Price, barcode and weight are looked up per combination.
			ProdottoShopify.Variante v = variante(p, codArt, cod[1], cod[2], cod[3], cod[4], um, aliquota, gestitaGiacenza);
			// CODBAR was filled by combinazioni; an empty value means no CVAR matched this
			// combination.
			v.sku = DaoString.getNotNullString(dl.getValue(z, "CODBAR")).trim();
			// A value is shown by its description, or by its code when it has none.
			for (int i = 0; i < dimensioni.size(); i++) {
				int n = dimensioni.get(i);
				String valore = des[n].length() > 0 ? des[n] : cod[n];
				// The key starts with the option position, so the same description in different
				// dimensions does not clash. Example: dimension 0 with code R1 then code R2, both
				// described "Rosso", gives an error.
				String chiaveValore = i + "|" + valore;
				String codiceGia = valoriVisti.get(chiaveValore);
				if (codiceGia != null && !codiceGia.equals(cod[n])) {
					p.errori.add("i valori '" + codiceGia + "' e '" + cod[n] + "' della dimensione " + p.opzioni.get(i).nome
							+ " hanno la stessa descrizione '" + valore + "'");
				}
				// Stores the latest code for the description, so later rows are compared with it.
				valoriVisti.put(chiaveValore, cod[n]);
				v.valori.add(valore);
				// Valori dell'opzione senza doppioni, nell'ordine di comparsa.
				List<String> valoriOpzione = p.opzioni.get(i).valori;
				// Option values keep the order of first appearance without repeats.
				if (!valoriOpzione.contains(valore)) {
					valoriOpzione.add(valore);
				}
			}
			// The three checks exclude one another, so each variant gets at most one SKU error.
			if (v.sku.length() == 0) {
				p.errori.add("variante " + v.chiave + " senza codice CVAR");
			} else if (v.sku.length() > MAX_SKU) {
				p.errori.add("codice CVAR della variante " + v.chiave + " piu' lungo di " + MAX_SKU + " caratteri");
			} else if (!skuVisti.add(v.sku)) {
				p.errori.add("codice CVAR '" + v.sku + "' usato da piu' varianti");
			}
			// The variant is added even with errors, so the caller sees all of them.
			p.varianti.add(v);
		}
	}

	/**
	 * Combinazioni dell'articolo nell'ordine delle righe della struttura, con
	 * le descrizioni dei valori e il CVAR di ciascuna.
	 */
	private DaoList combinazioni(String codArt) {
		// Left joins keep combinations whose value has no description row, with an empty
		// description; CODBAR is an empty placeholder column filled below.
		DaoQuery dq = new DaoQuery(p_conn,
				"SELECT COALESCE(AV_CODVARV1,'') VAR1, COALESCE(AV_CODVARV2,'') VAR2, COALESCE(AV_CODVARV3,'') VAR3, COALESCE(AV_CODVARV4,'') VAR4, " +
				"COALESCE(SV1_DESCRVAR,'') DESVAR1, COALESCE(SV2_DESCRVAR,'') DESVAR2, COALESCE(SV3_DESCRVAR,'') DESVAR3, COALESCE(SV4_DESCRVAR,'') DESVAR4, " +
				"CAST('' AS VARCHAR(50)) CODBAR FROM ART_VAR " +
				"INNER JOIN ART_ANAG ON AR_FILTER = AV_FILTER AND AR_CODICE = AV_CODART " +
				"LEFT JOIN STRUT_VAR_1 ON AV_FILTER = SV1_FILTER AND AR_CODVAR = SV1_CODSTRU AND AV_CODVARV1 = SV1_CODVAR " +
				"LEFT JOIN STRUT_VAR_2 ON AV_FILTER = SV2_FILTER AND AR_CODVAR = SV2_CODSTRU AND AV_CODVARV2 = SV2_CODVAR " +
				"LEFT JOIN STRUT_VAR_3 ON AV_FILTER = SV3_FILTER AND AR_CODVAR = SV3_CODSTRU AND AV_CODVARV3 = SV3_CODVAR " +
				"LEFT JOIN STRUT_VAR_4 ON AV_FILTER = SV4_FILTER AND AR_CODVAR = SV4_CODSTRU AND AV_CODVARV4 = SV4_CODVAR " +
				"WHERE AV_FILTER = ? AND AV_CODART = ? AND TRIM(COALESCE(AV_CODVARV1,'')) <> '' " +
				"ORDER BY AV_RIGAV1, AV_RIGAV2, AV_RIGAV3, AV_RIGAV4");
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, codArt);
		DaoList dl = dq.getDaoList();
		// CVAR per chiave variante: con piu' righe per la stessa variante vince
		// quella di riga minore.
		Map<String, String> cvar = new HashMap<String, String>();
		// Sorted by AB_RIGA descending so that, among rows with the same key, the lowest row is
		// written into the map last and wins. Example: rows 3 and 1 with the same codes leave row
		// 1's barcode.
		DaoQuery dqBc = new DaoQuery(p_conn, "SELECT COALESCE(AB_CODVAR1,''), COALESCE(AB_CODVAR2,''), COALESCE(AB_CODVAR3,''), COALESCE(AB_CODVAR4,''), AB_CODBAR FROM ART_BCODE WHERE AB_FILTER = ? AND AB_CODART = ? AND AB_CODTIPO = 'CVAR' ORDER BY AB_RIGA DESC");
		dqBc.addParameter(1, p_ditta);
		dqBc.addParameter(2, codArt);
		DaoList bc = dqBc.getDaoList();
		for (int z = 0; z < bc.size(); z++) {
			// The key is the four trimmed codes, each followed by "|", e.g. "R|M|||" for two
			// dimensions.
			String chiave = "";
			for (int n = 0; n < 4; n++) {
				chiave += DaoString.getNotNullString(bc.getValue(z, n)).trim() + "|";
			}
			cvar.put(chiave, DaoString.getNotNullString(bc.getValue(z, 4)).trim());
		}
		// The VAR values are trimmed in place so the map key and the values later read by
		// leggiVarianti agree.
		for (int z = 0; z < dl.size(); z++) {
			String chiave = "";
			for (int n = 1; n <= 4; n++) {
				String v = DaoString.getNotNullString(dl.getValue(z, "VAR" + n)).trim();
				dl.setValue(z, "VAR" + n, v);
				chiave += v + "|";
			}
			String codice = cvar.get(chiave);
			// An unmatched combination gets an empty CODBAR, which leggiVarianti reports as a
			// missing CVAR.
			dl.setValue(z, "CODBAR", codice == null ? "" : codice);
		}
		return dl;
	}

	/**
	 * Builds one variant: key, stock and VAT flags, price, compare-at price, barcode and weight.
	 */
	private ProdottoShopify.Variante variante(ProdottoShopify p, String codArt, String v1, String v2, String v3, String v4, String um, double aliquota, boolean gestitaGiacenza) {
		ProdottoShopify.Variante v = new ProdottoShopify.Variante();
		v.chiave = ProdottoShopify.chiaveVariante(codArt, v1, v2, v3, v4);
		v.gestitaGiacenza = gestitaGiacenza;
		// An unknown VAT code gives rate 0 and so a variant not subject to VAT.
		v.soggettaIva = aliquota > 0;
		BigDecimal prezzo;
		// Without an offer list, one price calculation is enough and there is no compare-at price.
		if (p_listinoOfferte.length() == 0) {
			prezzo = prezzo(p, codArt, v1, v2, v3, v4, um, p_listino, "", aliquota);
		} else {
			// The offer price is computed with the offer list as personalised list; a missing full
			// price adds its own error.
			prezzo = prezzo(p, codArt, v1, v2, v3, v4, um, p_listino, p_listinoOfferte, aliquota);
			// Prezzo pieno del listino come prezzo di confronto, se maggiore
			// di quello in offerta.
			BigDecimal pieno = prezzo(p, codArt, v1, v2, v3, v4, um, p_listino, "", aliquota);
			// The full price becomes the compare-at price only when it is strictly higher than the
			// offer price.
			if (pieno != null && prezzo != null && pieno.compareTo(prezzo) > 0) {
				v.prezzoConfronto = pieno;
			}
		}
		v.prezzo = prezzo;
		// Takes the lowest-row barcode flagged for the web that is not a CVAR; v.barcode stays
		// null when none exists.
		Object[] bc = riga("SELECT AB_CODBAR FROM ART_BCODE WHERE AB_FILTER = ? AND AB_CODART = ? AND COALESCE(AB_CODVAR1,'') = ? AND COALESCE(AB_CODVAR2,'') = ? AND COALESCE(AB_CODVAR3,'') = ? AND COALESCE(AB_CODVAR4,'') = ? AND AB_WEB = 'S' AND COALESCE(AB_CODTIPO,'') <> 'CVAR' ORDER BY AB_RIGA FETCH FIRST ROW ONLY", p_ditta, codArt, v1, v2, v3, v4);
		v.barcode = bc == null ? null : DaoString.getNotNullString(bc[0]).trim();
		// Peso della variante, con fallback alla riga base dell'articolo se la variante non ha dimensioni proprie
		MaEnArticoloPesoDimensione peso = new MaEnArticoloPesoDimensione(p_conn, p_ditta, codArt, v1, v2, v3, v4);
		// Only a real variant (v1 non-empty) falls back to the article's base row; the
		// single-variant case already queried it.
		if (!peso.Exists() && v1.length() > 0) {
			peso = new MaEnArticoloPesoDimensione(p_conn, p_ditta, codArt, "", "", "", "");
		}
		if (peso.Exists()) {
			// Gross weight is preferred, with net weight used when gross is zero or missing.
			double kg = DaoNumeric.toDouble(peso.GetField("AT_PESOLORDO", 0.0d));
			if (kg <= 0) {
				kg = DaoNumeric.toDouble(peso.GetField("AT_PESONETTO", 0.0d));
			}
			// The weight stays null when both are zero, or when no weight row exists at all.
			v.pesoKg = kg > 0 ? BigDecimal.valueOf(kg) : null;
		}
		return v;
	}

	/**
	 * Prezzo di listino scontato, portato a ivato o non ivato secondo il sito.
	 * Null, con errore sul prodotto, se il listino non ha prezzo.
	 */
	private BigDecimal prezzo(ProdottoShopify p, String codArt, String v1, String v2, String v3, String v4, String um, String listino, String listinoPers, double aliquota) {
		// Each price uses a fresh calculator on the shared connection.
		BaPrPrezzoListino calc = new BaPrPrezzoListino(p_conn, p_ditta, 2);
		// Price for quantity 1 at the current date, in the price list's currency.
		Hashtable<String, Object> ht = calc.calcolaPrezzo(listino, listinoPers, p_valutaListino, new Date(), codArt, v1, v2, v3, v4, um, 1.0, false, false, null);
		// Only FOUND equal to 1 counts as a price; anything else records an error naming the list,
		// the offer list if any, and the variant key.
		boolean trovato = DaoNumeric.toInteger(ht.get("FOUND")) == 1;
		double prz = DaoNumeric.toDouble(ht.get("PREZZO"));
		if (!trovato) {
			p.errori.add("prezzo non trovato nel listino " + listino + (listinoPers.length() > 0 ? "/" + listinoPers : "") + " per " + ProdottoShopify.chiaveVariante(codArt, v1, v2, v3, v4));
			return null;
		}
		// The three list discounts SC1 to SC3 are applied to the price through DaoMath.discount,
		// keeping four decimals.
		double[] sconti = new double[] { DaoNumeric.toDouble(ht.get("SC1")), DaoNumeric.toDouble(ht.get("SC2")), DaoNumeric.toDouble(ht.get("SC3")) };
		BigDecimal valore = BigDecimal.valueOf(DaoMath.discount(prz, sconti, 4));
		BigDecimal perc = BigDecimal.valueOf(aliquota);
		// Net list price but gross prices wanted: the value is taken at 100 plus the rate as a
		// percentage, e.g. 122 for a 22% rate.
		if (p_prezziIvati && !p_listinoIvato) {
			valore = DaoMath.percentage(valore, perc.add(new BigDecimal(100)), 2);
		} else if (!p_prezziIvati && p_listinoIvato) {
			// Gross list price but net prices wanted: VAT at the article's rate is removed.
			valore = DaoMath.scorpora(valore, perc, 2);
		}
		// In every case the result is rounded half-up to two decimals, including when no VAT
		// conversion happened.
		return valore.setScale(2, RoundingMode.HALF_UP);
	}

	/** Genera da struttura varianti i CVAR che non esistono ancora, nel modo configurato per il sito. */
	private void generaCvarMancanti(MaEnArticolo art, String codStru) throws Exception {
		// Inserts a CVAR row into ART_BCODE for each generated combination that has none yet, so
		// the database changes while the article is being read.
		String codArt = art.GetFieldString("AR_CODICE");
		// Each returned row carries VAR1 to VAR4 and the generated CODE.
		DaoList codici = MaEnArticolo.generaBarCode(p_conn, p_ditta, codArt, codStru, "CVAR", p_modoCvar, p_separatoreCvar);
		for (int z = 0; z < codici.size(); z++) {
			String[] v = new String[4];
			for (int n = 0; n < 4; n++) {
				v[n] = DaoString.getNotNullString(codici.getValue(z, "VAR" + (n + 1))).trim();
			}
			// An existing CVAR for the same four codes is left as it is and never regenerated.
			Object[] esiste = riga("SELECT AB_CODBAR FROM ART_BCODE WHERE AB_FILTER = ? AND AB_CODART = ? AND AB_CODTIPO = 'CVAR' AND COALESCE(AB_CODVAR1,'') = ? AND COALESCE(AB_CODVAR2,'') = ? AND COALESCE(AB_CODVAR3,'') = ? AND COALESCE(AB_CODVAR4,'') = ?", p_ditta, codArt, v[0], v[1], v[2], v[3]);
			if (esiste == null) {
				// The next row number counts barcodes of every type for the same combination; with
				// none present it starts at 1.
				Object[] riga = riga("SELECT MAX(AB_RIGA) FROM ART_BCODE WHERE AB_FILTER = ? AND AB_CODART = ? AND COALESCE(AB_CODVAR1,'') = ? AND COALESCE(AB_CODVAR2,'') = ? AND COALESCE(AB_CODVAR3,'') = ? AND COALESCE(AB_CODVAR4,'') = ?", p_ditta, codArt, v[0], v[1], v[2], v[3]);
				int prossima = (riga == null || riga[0] == null ? 0 : DaoNumeric.toInteger(riga[0])) + 1;
				// New rows are typed CVAR, not for printing, and flagged for the web.
				DaoQuery ins = new DaoQuery(p_conn, "INSERT INTO ART_BCODE (AB_FILTER, AB_CODART, AB_CODVAR1, AB_CODVAR2, AB_CODVAR3, AB_CODVAR4, AB_RIGA, AB_CODBAR, AB_UM, AB_CODTIPO, AB_STAMPA, AB_WEB) VALUES (?,?,?,?,?,?,?,?,?,'CVAR','N','S')");
				ins.addParameter(1, p_ditta);
				ins.addParameter(2, codArt);
				ins.addParameter(3, v[0]);
				ins.addParameter(4, v[1]);
				ins.addParameter(5, v[2]);
				ins.addParameter(6, v[3]);
				ins.addParameter(7, prossima);
				ins.addParameter(8, DaoString.getNotNullString(codici.getValue(z, "CODE")));
				// The barcode takes the article's unit of measure.
				ins.addParameter(9, art.GetFieldString("AR_UM"));
				ins.executeUpdate();
				ins.close();
			}
		}
	}

	/**
	 * Immagini dell'articolo: documenti collegati all'anagrafica articoli nelle
	 * categorie immagine principale e altre immagini del fisso. Prima le
	 * principali per codice documento, poi le altre per descrizione.
	 */
	private void leggiImmagini(ProdottoShopify p, String codArt) throws Exception {
		// With neither category configured, no image documents are read at all.
		if (p_catImgPrincipale.length() == 0 && p_catImgAltre.length() == 0) {
			return;
		}
		// The JSON key must equal DL_KEY exactly, so the LinkedHashMap order fixes "table" before
		// "keys" and AR_FILTER before AR_CODICE.
		LinkedHashMap<String, Object> chiave = new LinkedHashMap<String, Object>();
		chiave.put("table", "ART_ANAG");
		LinkedHashMap<String, String> k = new LinkedHashMap<String, String>();
		k.put("AR_FILTER", p_ditta);
		k.put("AR_CODICE", codArt);
		chiave.put("keys", k);
		String json = new ObjectMapper().writeValueAsString(chiave);
		DaoQuery dq = new DaoQuery(p_conn, "SELECT DO_CODICE, DO_CODCATEG, DO_DESCR, DO_FILENAME, DO_PATH FROM DOCU_DOCUMENTI INNER JOIN DOCU_LINK ON DO_FILTER = DL_FILTER AND DO_CODICE = DL_CODDOC WHERE DL_FILTER = ? AND DL_CLASS = ? AND DL_KEY = ?");
		dq.addParameter(1, p_ditta);
		// Links are looked up by the fully qualified name of the article archive class.
		dq.addParameter(2, "it.dao.atlantis.maga.archivi.MaAnArt"); // NOME classe
		dq.addParameter(3, json);
		DaoList dl = dq.getDaoList();
		List<ProdottoShopify.Immagine> principali = new ArrayList<ProdottoShopify.Immagine>();
		TreeMap<String, ProdottoShopify.Immagine> altre = new TreeMap<String, ProdottoShopify.Immagine>();
		for (int z = 0; z < dl.size(); z++) {
			String categoria = DaoString.getNotNullString(dl.getValue(z, "DO_CODCATEG")).trim();
			// An empty document category never matches, even when a configured category is empty;
			// if both categories are equal, the document counts as a main image.
			boolean principale = categoria.length() > 0 && categoria.equals(p_catImgPrincipale);
			boolean galleria = categoria.length() > 0 && categoria.equals(p_catImgAltre);
			if (!principale && !galleria) {
				continue;
			}
			String nomeFile = DaoString.getNotNullString(dl.getValue(z, "DO_FILENAME")).trim();
			// FilenameUtils.concat gives null when the path cannot be normalised, which is
			// reported as not found.
			String percorso = FilenameUtils.concat(p_cartellaDocumenti, FilenameUtils.concat(DaoString.getNotNullString(dl.getValue(z, "DO_PATH")).trim(), nomeFile));
			File f = percorso == null ? null : new File(percorso);
			// A missing file adds an error and the document is skipped.
			if (f == null || !f.isFile()) {
				p.errori.add("immagine non trovata su disco: " + percorso);
				continue;
			}
			ProdottoShopify.Immagine img = new ProdottoShopify.Immagine();
			img.codiceDocumento = DaoNumeric.toLong(dl.getValue(z, "DO_CODICE"));
			img.percorso = f.getAbsolutePath();
			img.nomeFile = nomeFile;
			img.alt = DaoString.getNotNullString(dl.getValue(z, "DO_DESCR")).trim();
			img.dimensione = f.length();
			img.modificata = f.lastModified();
			if (principale) {
				principali.add(img);
			} else {
				// Sorted by description with the document code breaking ties, so two images with
				// the same alt text are both kept.
				altre.put(img.alt + "|" + img.codiceDocumento, img);
			}
		}
		// Main images are sorted by document code and go first, followed by the others in
		// description order.
		Collections.sort(principali, (a, b) -> Long.compare(a.codiceDocumento, b.codiceDocumento));
		p.immagini.addAll(principali);
		p.immagini.addAll(altre.values());
	}

	/**
	 * Immagini collegate alle singole varianti: si aggiungono a quelle del
	 * prodotto se non ci sono gia', e la prima di ogni variante diventa la sua
	 * immagine.
	 */
	private void leggiImmaginiVarianti(ProdottoShopify p, String codArt) throws Exception {
		// Nothing to attach for a product without variants.
		if (p.isSenzaVarianti()) {
			return;
		}
		// Variants indexed by key so document links can be matched to them.
		Map<String, ProdottoShopify.Variante> perChiave = new HashMap<String, ProdottoShopify.Variante>();
		for (ProdottoShopify.Variante v : p.varianti) {
			perChiave.put(v.chiave, v);
		}
		DaoQuery dq = new DaoQuery(p_conn, "SELECT DO_CODICE, DO_DESCR, DO_FILENAME, DO_PATH, DL_KEY FROM DOCU_DOCUMENTI INNER JOIN DOCU_LINK ON DO_FILTER = DL_FILTER AND DO_CODICE = DL_CODDOC WHERE DL_FILTER = ? AND DL_CLASS = ? AND DL_KEY LIKE ? ORDER BY DO_CODICE");
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, "it.dao.atlantis.maga.archivi.MaAnVariantiArticolo");
		// The LIKE pattern narrows by the JSON-quoted article code, but it can also match other
		// articles' keys, hence the exact check after parsing.
		dq.addParameter(3, "%" + new ObjectMapper().writeValueAsString(codArt) + "%");
		DaoList dl = dq.getDaoList();
		// Documenti gia' presenti fra le immagini del prodotto
		Set<Long> presenti = new HashSet<Long>();
		// Seeded with the product images so a document is never added twice.
		for (ProdottoShopify.Immagine img : p.immagini) {
			presenti.add(img.codiceDocumento);
		}
		ObjectMapper mapper = new ObjectMapper();
		for (int z = 0; z < dl.size(); z++) {
			JsonNode k = mapper.readTree(DaoString.getNotNullString(dl.getValue(z, "DL_KEY"))).path("keys");
			// Skips links that belong to another article.
			if (!codArt.equals(k.path("AV_CODART").asText("").trim())) {
				continue;
			}
			String chiave = ProdottoShopify.chiaveVariante(codArt,
					k.path("AV_CODVARV1").asText(""),
					k.path("AV_CODVARV2").asText(""),
					k.path("AV_CODVARV3").asText(""),
					k.path("AV_CODVARV4").asText(""));
			// Links to combinations that produced no variant are ignored.
			ProdottoShopify.Variante v = perChiave.get(chiave);
			if (v == null) {
				continue;
			}
			String nomeFile = DaoString.getNotNullString(dl.getValue(z, "DO_FILENAME")).trim();
			// Only files with an image extension are considered.
			if (!isImmagine(nomeFile)) {
				continue;
			}
			long codDoc = DaoNumeric.toLong(dl.getValue(z, "DO_CODICE"));
			// The file is added to the product images once; later links to the same document only
			// set the variant image.
			if (!presenti.contains(codDoc)) {
				String percorso = FilenameUtils.concat(p_cartellaDocumenti, FilenameUtils.concat(DaoString.getNotNullString(dl.getValue(z, "DO_PATH")).trim(), nomeFile));
				File f = percorso == null ? null : new File(percorso);
				if (f == null || !f.isFile()) {
					p.errori.add("immagine della variante " + v.sku + " non trovata su disco: " + percorso);
					continue;
				}
				ProdottoShopify.Immagine img = new ProdottoShopify.Immagine();
				img.codiceDocumento = codDoc;
				img.percorso = f.getAbsolutePath();
				img.nomeFile = nomeFile;
				img.alt = DaoString.getNotNullString(dl.getValue(z, "DO_DESCR")).trim();
				img.dimensione = f.length();
				img.modificata = f.lastModified();
				p.immagini.add(img);
				presenti.add(codDoc);
			}
			// Rows are ordered by DO_CODICE, so each variant gets its lowest-numbered image, even
			// one already among the product images.
			if (v.immagine == null) {
				v.immagine = codDoc;
			}
		}
	}

	/** Estensioni di file accettate come immagine. */
	private static boolean isImmagine(String nomeFile) {
		// The extension check ignores case, so "JPG" is accepted.
		String est = FilenameUtils.getExtension(nomeFile).toLowerCase();
		return est.equals("jpg") || est.equals("jpeg") || est.equals("png")
				|| est.equals("gif") || est.equals("webp");
	}

	/**
	 * Returns 0.0 for an unknown code, which callers treat as not subject to VAT.
	 */
	private double aliquota(String codIva) {
		Double a = p_aliquote.get(codIva);
		if (a == null) {
			Object[] r = riga("SELECT CI_PERC FROM COD_IVA WHERE CI_FILTER = ? AND CI_CODICE = ?", p_ditta, codIva);
			a = r == null ? 0.0 : DaoNumeric.toDouble(r[0]);
			p_aliquote.put(codIva, a);
		}
		return a;
	}

	/**
	 * An empty code returns an empty brand without a query.
	 */
	private String marca(String codMarca) {
		if (codMarca.length() == 0) {
			return "";
		}
		String m = p_marche.get(codMarca);
		if (m == null) {
			Object[] r = riga("SELECT MR_DESCR FROM MARCHE WHERE MR_FILTER = ? AND MR_CODICE = ?", p_ditta, codMarca);
			m = r == null ? "" : DaoString.getNotNullString(r[0]).trim();
			p_marche.put(codMarca, m);
		}
		return m;
	}

	/**
	 * Testi tradotti da ART_ANAG_WLANG e GRUPPI_MERC_WLANG per ogni lingua da
	 * tradurre. Per ogni lingua si tengono solo i campi non vuoti.
	 */
	private void leggiTraduzioni(ProdottoShopify p, MaEnArticolo art, String codGrp) {
		// Fills one map per locale in p_lingue, keyed by Shopify field names.
		String codArt = art.GetFieldString("AR_CODICE");
		// Each language gets an entry in p.traduzioni even when all its fields are empty.
		for (Map.Entry<String, String> l : p_lingue.entrySet()) {
			Map<String, String> valori = new LinkedHashMap<String, String>();
			Object[] r = riga("SELECT AL_DESCR, AL_DESCR_EXT, AL_TITLE, AL_META_DESCR FROM ART_ANAG_WLANG WHERE AL_FILTER = ? AND AL_CODART = ? AND AL_CODLINGUA = ?", p_ditta, codArt, l.getValue());
			if (r != null) {
				// Titolo troncato a 255 caratteri come nella lingua principale.
				String titolo = DaoString.getNotNullString(r[0]).trim();
				// Titles are cut to 255 characters here too, to match the primary language.
				aggiungi(valori, "title", titolo.length() > 255 ? titolo.substring(0, 255) : titolo);
				String ext = DaoString.getNotNullString(r[1]).trim();
				// The translated description is cleaned with the same relaxed whitelist as the
				// primary text.
				aggiungi(valori, "body_html", ext.length() == 0 ? "" : Jsoup.clean(ext, Whitelist.relaxed()));
				aggiungi(valori, "meta_title", DaoString.getNotNullString(r[2]).trim());
				aggiungi(valori, "meta_description", DaoString.getNotNullString(r[3]).trim());
			}
			// The group is taken from the translated group table whether or not an article text
			// row exists.
			aggiungi(valori, "product_type", gruppoLingua(codGrp, l.getValue()));
			// Per la lingua del fisso i testi mancanti si prendono dall'articolo.
			if (l.getValue().equalsIgnoreCase(p_codLingua)) {
				// Only fields still missing are filled, because aggiungi never stores blank
				// values.
				if (!valori.containsKey("title")) {
					String titolo = art.GetFieldString("AR_DESCR");
					aggiungi(valori, "title", titolo.length() > 255 ? titolo.substring(0, 255) : titolo);
				}
				if (!valori.containsKey("body_html")) {
					aggiungi(valori, "body_html", descrizioneAggiuntiva(art));
				}
				if (!valori.containsKey("product_type")) {
					aggiungi(valori, "product_type", gruppo(codGrp));
				}
			}
			// Keyed by Shopify locale, not by Atlantis language code.
			p.traduzioni.put(l.getKey(), valori);
		}
	}

	/**
	 * ART_ANAG.AR_DESCR2 come testo semplice: si preserva il ritorno a capo
	 * come <br>, e si scarta il resto.
	 */
	private static String descrizioneAggiuntiva(MaEnArticolo art) {
		// Whitelist.none strips all markup, and prettyPrint off keeps newlines so they can become
		// <br>. Example: "a\nb" gives "<p>a<br>b</p>"; an empty AR_DESCR2 gives null.
		String d2 = art.GetFieldString("AR_DESCR2");
		return d2.length() == 0 ? null : "<p>" + Jsoup.clean(d2, "", Whitelist.none(), new Document.OutputSettings().prettyPrint(false)).replace("\n", "<br>") + "</p>";
	}

	private static void aggiungi(Map<String, String> valori, String chiave, String valore) {
		// Null or blank values are not stored, so containsKey tells whether a real value was
		// found.
		if (valore != null && valore.trim().length() > 0) {
			valori.put(chiave, valore.trim());
		}
	}

	/**
	 * Cached per group and language, with a missing translation cached as an empty string.
	 */
	private String gruppoLingua(String codGrp, String codLingua) {
		if (codGrp.length() == 0) {
			return "";
		}
		// The "|" keeps code and language apart in the cache key.
		String chiave = codGrp + "|" + codLingua;
		String g = p_gruppiLingua.get(chiave);
		if (g == null) {
			Object[] r = riga("SELECT GL_DESCR FROM GRUPPI_MERC_WLANG WHERE GL_FILTER = ? AND GL_CODGRP = ? AND GL_CODLINGUA = ?", p_ditta, codGrp, codLingua);
			g = r == null ? "" : DaoString.getNotNullString(r[0]).trim();
			p_gruppiLingua.put(chiave, g);
		}
		return g;
	}

	/**
	 * An empty group code returns an empty string without a query.
	 */
	private String gruppo(String codGrp) {
		if (codGrp.length() == 0) {
			return "";
		}
		String g = p_gruppi.get(codGrp);
		if (g == null) {
			Object[] r = riga("SELECT GR_DESCR FROM GRUPPI_MERC WHERE GR_FILTER = ? AND GR_CODICE = ?", p_ditta, codGrp);
			g = r == null ? "" : DaoString.getNotNullString(r[0]).trim();
			p_gruppi.put(codGrp, g);
		}
		return g;
	}

	/**
	 * Binds the parameters in order from position 1 and returns the first row, or null when the
	 * query returns none; the query is closed before returning.
	 */
	private Object[] riga(String sql, Object... parametri) {
		DaoQuery dq = new DaoQuery(p_conn, sql);
		for (int i = 0; i < parametri.length; i++) {
			dq.addParameter(i + 1, parametri[i]);
		}
		Object[] r = dq.getRow();
		dq.close();
		return r;
	}
}
