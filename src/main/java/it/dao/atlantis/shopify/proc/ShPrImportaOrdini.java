package it.dao.atlantis.shopify.proc;

import com.fasterxml.jackson.databind.JsonNode;

import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnSpesa;
import it.dao.atlantis.base.data.entity.BaEnValuta;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.ord.data.OrDaImpCli;
import it.dao.atlantis.ord.data.OrDaImpCliCorpo;
import it.dao.atlantis.ord.data.entity.OrEnImpCli;
import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.client.ShopifyGraphQLClient;
import it.dao.atlantis.shopify.data.entity.ShEnSito;
import it.dao.atlantis.shopify.sync.AllineamentoShopify;
import it.dao.atlantis.shopify.sync.OrdineShopify;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.banche.CalcBanca;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Import degli ordini del sito Shopify nel gestionale come ordini cliente
 * (documenti IMP_CLI).
 * <p>
 * Si leggono gli ordini in coda errori e quelli modificati dopo il cursore
 * salvato, creati a partire dalla data 'Ordini dal' del sito. Ogni riga deve
 * corrispondere a un articolo del gestionale (collegamento della variante o
 * SKU), altrimenti l'ordine resta in coda. Un ordine gia' importato si
 * aggiorna, salvo che sia gia' evaso o fatturato: in quel caso le modifiche
 * non si importano e i rimborsi si segnalano nel log e nelle note interne.
 * Un ordine annullato su Shopify viene cancellato dal gestionale. Se il
 * totale ricalcolato non coincide con quello di Shopify l'ordine si importa
 * comunque, da verificare. Un errore su un ordine non blocca gli altri.
 * </p>
 */
public class ShPrImportaOrdini {

	/** chiave del cursore sull'aggiornato */
	public static final String CURSORE = "ORDINI_AGGIORNATI";

	/** tipo della coda errori per gli ordini */
	public static final String TIPO_CODA = "ORDINE";

	/** tentativi massimi sugli errori: oltre l'ordine non si ritenta piu' */
	public static final int TENTATIVI_MAX = 20;

	/** chiave della tabella stati per gli ordini da verificare */
	public static final String STATO_DA_VERIFICARE = "VER";

	// -------------------------------------------------------------
	// Variabili interne
	// -------------------------------------------------------------
	private final Connection p_conn;
	private final ShEnSito p_sito;
	private final String p_ditta;
	private final ShopifyGraphQLClient p_client;
	private final ShPrPubblicaProdotti.Avanzamento p_avanzamento;
	private final ShPrLink p_link;
	private final ShPrStato p_stato;
	private final ShPrCercaSku p_sku;
	private final ShPrClienti p_clienti;
	private final ZoneId p_zona = ZoneId.systemDefault();
	private String p_causale;
	private String p_serie;
	private String p_cauMag;
	private String p_scaMag;
	private String p_causTrasp;
	private String p_deposito;
	private String p_deposito2;
	private Map<String, String> p_codPag;
	private Map<String, String> p_codIva;
	private Map<String, String> p_stati;
	private int p_decimali;
	private int p_decimaliPrezzi;
	private final StringBuilder p_scontiNelPrezzo = new StringBuilder();
	/** dettaglio IVA riga per riga (dati Shopify -> codice del gestionale), riportato nel log */
	private final StringBuilder p_dettaglioIva = new StringBuilder();
	private LocalDate p_dataInizio;

	/**
	 * Esito dell'import.
	 */
	public static class Esito {
		public int importati;
		public int aggiornati;
		public int annullati;
		public int invariati;
		public int esclusi;
		public int giaLavorati;
		public int daVerificare;
		public int errori;
		public int rimborsi;
		/** chiave (esercizio|serie|numero) dell'ordine reimportato, se presente nel gestionale */
		public String chiaveOrdine;

		@Override
		public String toString() {
			return "importati " + importati + ", aggiornati " + aggiornati
					+ ", cancellati perche' annullati " + annullati
					+ ", invariati " + invariati
					+ ", esclusi " + esclusi
					+ ", gia' lavorati " + giaLavorati
					+ ", da verificare " + daVerificare
					+ ", in coda per errori " + errori
					+ (rimborsi > 0 ? ", rimborsi da gestire " + rimborsi : "");
		}
	}

	/**
	 * @param conn       connessione
	 * @param sito       sito Shopify
	 * @param client     client GraphQL
	 * @param avanzamento ascoltatore dei messaggi di avanzamento (puo' essere null)
	 */
	public ShPrImportaOrdini(Connection conn, ShEnSito sito, ShopifyGraphQLClient client,
			ShPrPubblicaProdotti.Avanzamento avanzamento) {
		p_conn = conn;
		p_sito = sito;
		p_ditta = sito.getDitta();
		p_client = client;
		p_avanzamento = avanzamento;
		p_link = new ShPrLink(conn, p_ditta, sito.getCodice());
		p_stato = new ShPrStato(conn, p_ditta, sito.getCodice());
		p_sku = new ShPrCercaSku(conn, p_ditta);
		p_clienti = new ShPrClienti(conn, sito, p_link);
	}

	/** @return il cursore salvato (null o vuoto se non ancora salvato) */
	public String getCursore() throws SQLException {
		return p_stato.get(CURSORE);
	}

	// -------------------------------------------------------------
	// Import: coda errori e ordini modificati/aggiornati
	// -------------------------------------------------------------

	/**
	 * Importa (o aggiorna) gli ordini della coda errori e quelli modificati
	 * dopo il cursore salvato. Il cursore e' la data di aggiornamento, cosi'
	 * arrivano anche le modifiche successive (annullamenti compresi).
	 *
	 * @return contatori per ciascun esito
	 */
	public Esito importa() throws Exception {
		prepara();
		Esito esito = new Esito();
		Set<String> ritentati = new HashSet<>();
		// 1) coda errori: gli ordini vengono riletti da Shopify con il loro id
		for (String gid : coda()) {
			ritentati.add(gid);
			messaggio("Ordine in coda " + gid);
			// An order in the queue is fetched again by its gid, so its current state on Shopify
			// is what gets processed, not the state at the time of the error.
			OrdineShopify o;
			try {
				JsonNode n = p_client.execute("OrdinePerId", variabili("id", gid)).path("order");
				// An order deleted on Shopify would otherwise stay in the queue until TENTATIVI_MAX.
				if (n.isMissingNode() || n.isNull()) {
					togliDallaCoda(gid);
					log("AVVISO", "", gid, "Ordine in coda non piu' presente su Shopify: tolto dalla coda", null);
					continue;
				}
				o = OrdineShopify.leggi(n, p_zona);
			} catch (Exception ex) {
				esito.errori++;
				String testo = ex instanceof ShopifyException ? ex.getMessage() : ex.toString();
				messaggio("  " + gid + ": " + testo);
				log("ERRORE", "", gid, "Ordine " + gid + " non importato", testo);
				try {
					accoda(gid, testo);
				} catch (SQLException ex2) {
					log("ERRORE", "", gid, "Ordine " + gid + " non messo in coda", ex2.toString());
				}
				continue;
			}
			elabora(o, esito);
		}
		// 2) ordini aggiornati dopo il cursore, creati dalla data inizio
		String inizio = p_dataInizio.atStartOfDay(p_zona).toInstant().toString();
		String cursore = p_stato.get(CURSORE);
		if (cursore == null || cursore.length() == 0) {
			// alla prima esecuzione il cursore parte dalla data inizio
			cursore = inizio;
		}
		messaggio("Ordini del " + p_dataInizio.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
				+ " e successivi, modificati dal " + cursore);
		// Orders are selected by last update, not by creation, so cancellations and later edits of
		// older orders come in. The processed_at bound keeps out orders created before the 'Ordini
		// dal' date.
		String query = "updated_at:>='" + cursore + "' AND processed_at:>='" + inizio + "'";
		String dopo = null;
		while (true) {
			Map<String, Object> v = variabili("query", query);
			v.put("dopo", dopo);
			JsonNode conn = p_client.execute("OrdiniAggiornati", v).path("orders");
			for (JsonNode n : conn.path("nodes")) {
				OrdineShopify o = OrdineShopify.leggi(n, p_zona);
				// Orders already handled from the queue in this run are skipped here, so they are
				// not processed twice. The cursor still advances past them.
				if (!ritentati.contains(o.id)) { // gia' visto dalla coda
					elabora(o, esito);
				}
				// The cursor is saved after every order, whether it was imported or failed. A
				// failed order is not lost, because elabora has already put it in the queue. A run
				// that stops midway resumes from the last order it saw.
				if (o.aggiornato.length() > 0) {
					p_stato.salva(CURSORE, o.aggiornato);
				}
			}
			if (!conn.path("pageInfo").path("hasNextPage").asBoolean(false)) {
				break;
			}
			dopo = conn.path("pageInfo").path("endCursor").asText();
		}
		log(esito.errori > 0 || esito.daVerificare > 0 || esito.rimborsi > 0 ? "AVVISO" : "OK", "",
				"", "Import ordini: " + esito, null);
		return esito;
	}

	/**
	 * Reimporta un singolo ordine cercandolo per numero (il nome Shopify,
	 * es. "1234" o "#1234"), anche se non risulta modificato. Se l'ordine e'
	 * gia' evaso o fatturato le modifiche non si importano e resta il
	 * messaggio nel log, come nell'import automatico.
	 *
	 * @param numero numero dell'ordine su Shopify, con o senza cancelletto
	 * @see Esito#chiaveOrdine per aprire l'ordine Atlantis all'esito
	 */
	public Esito reimporta(String numero) throws Exception {
		String n = numero == null ? "" : numero.trim();
		// Every leading '#' is stripped, so "##1234" and "# 1234" both become "1234".
		while (n.startsWith("#")) {
			n = n.substring(1).trim();
		}
		// il numero finisce nella query di Shopify: niente spazi o virgolette
		if (n.length() == 0 || n.contains("'") || n.contains("\"") || n.contains(" ")) {
			throw new ShopifyException("Numero d'ordine Shopify non valido: " + numero);
		}
		prepara();
		Esito esito = new Esito();
		// si provano entrambe le forme del filtro sul nome, in ordine, e si
		// elabora solo l'ordine con il numero esatto, senza distinzione di
		// maiuscole: la ricerca di Shopify puo' restituire anche altri ordini
		boolean trovato = false;
		// The bare name filter is tried first, then the quoted "#n" form, which matches names
		// stored with the hash. The loop stops at the first filter that yields the exact order.
		for (String filtro : new String[]{"name:" + n, "name:\"#" + n + "\""}) {
			Map<String, Object> v = variabili("query", filtro);
			v.put("dopo", null);
			JsonNode conn = p_client.execute("OrdiniAggiornati", v).path("orders");
			for (JsonNode nodo : conn.path("nodes")) {
				OrdineShopify o = OrdineShopify.leggi(nodo, p_zona);
				// Only the first exact match is processed. Search results can contain other orders
				// whose names merely contain the number.
				if (!trovato && o.nome.replace("#", "").trim().equalsIgnoreCase(n)) {
					trovato = true;
					messaggio("Ordine " + o.nome);
					// forza=true skips the "unchanged" check, so the document is rebuilt even when
					// the update stamp equals the one stored in the link.
					elabora(o, esito, true);
					// chiave dell'ordine collegato, se esiste nel gestionale
					ShPrLink.Link link = p_link.getByGid(TIPO_CODA, o.id);
					if (link != null) {
						// The key is esercizio|serie|numero. The -1 keeps empty trailing fields,
						// so a malformed key fails the length check instead of shifting positions.
						String[] c = link.idLoc.split("\\|", -1);
						// The constructor takes numero before serie, while the link key stores
						// serie before numero.
						if (c.length == 3 && new OrEnImpCli(p_conn, p_ditta, c[0], c[2], c[1]).Exists()) {
							esito.chiaveOrdine = link.idLoc;
						}
					}
				}
			}
			if (trovato) {
				break;
			}
		}
		if (!trovato) {
			throw new ShopifyException("Ordine #" + n + " non trovato su Shopify");
		}
		log(esito.errori > 0 || esito.daVerificare > 0 || esito.rimborsi > 0 ? "AVVISO" : "OK", "",
				"", "Reimport ordine #" + n + ": " + esito, null);
		return esito;
	}

	private void prepara() throws Exception {
		Date inizio = p_sito.GetFieldDate("SHY_ORDINI_DAL");
		if (inizio == null) {
			throw new ShopifyException("Impostare nel sito Shopify la data 'Ordini dal' (scheda Ordini e clienti):"
					+ " gli ordini creati prima non vengono importati");
		}
		// The setting may come back as a java.util.Date with a time part. Going through
		// java.sql.Date keeps only the local calendar day.
		p_dataInizio = new java.sql.Date(inizio.getTime()).toLocalDate();
		// il negozio deve essere quello del sito
		ShPrNegozio.verifica(p_conn, p_sito, p_client.execute("ShopInfo", null).path("shop"));
		p_causale = p_sito.GetFieldString("SHY_CAUDOC_IMP");
		if (p_causale.length() == 0) {
			throw new ShopifyException("Causale degli ordini non impostata nel sito Shopify");
		}
		// serie, trasporto, causale di magazzino e depositi dalla causale
		// degli ordini cliente
		try (PreparedStatement ps = p_conn.prepareStatement(
				"SELECT CDC.CDC_CODSERIE, CDC.CDC_CODCAUTRASP, CDC.CDC_CODCAUMAG, CDC.CDC_CODDEP1,"
				+ " CDC.CDC_CODDEP2, D.CD_IMP_SCAMAG"
				+ " FROM CAUSALI_DOC_IMP_CLI D"
				+ " INNER JOIN CAUSALI_DOC_C CDC ON CDC.CDC_FILTER = D.CD_IMP_FILTER"
				+ " AND CDC.CDC_TIPDOC = D.CD_IMP_TIPDOC AND CDC.CDC_CODICE = D.CD_IMP_CODICE"
				+ " WHERE D.CD_IMP_FILTER = ? AND D.CD_IMP_TIPDOC = 'IMP_CLI' AND D.CD_IMP_CODICE = ?")) {
			ps.setString(1, p_ditta);
			ps.setString(2, p_causale);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					throw new ShopifyException("Causale degli ordini '" + p_causale
							+ "' non trovata fra le causali degli ordini cliente");
				}
				p_serie = DaoString.getNotNullString(rs.getString(1)).trim();
				p_causTrasp = DaoString.getNotNullString(rs.getString(2)).trim();
				p_cauMag = DaoString.getNotNullString(rs.getString(3)).trim();
				p_deposito = DaoString.getNotNullString(rs.getString(4)).trim();
				p_deposito2 = DaoString.getNotNullString(rs.getString(5)).trim();
				p_scaMag = DaoString.getNotNullString(rs.getString(6)).trim();
			}
		}
		// A series set on the site overrides the one from the document reason. The check below
		// requires at least one of them.
		String serie = p_sito.GetFieldString("SHY_SERIEDOC");
		if (serie.length() > 0) {
			p_serie = serie;
		}
		if (p_serie.length() == 0) {
			throw new ShopifyException("Serie degli ordini non impostata (sito o causale)");
		}
		// The warehouse comes from the document reason, then from the site's first warehouse, then
		// from the fixed data. Only the first warehouse is filled from these fallbacks. The second
		// one may stay empty.
		if (p_deposito.length() == 0) {
			// primo deposito del sito, altrimenti quello dei dati fissi
			java.util.List<String> dep = p_sito.getDepositi();
			p_deposito = dep.isEmpty()
					? DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODDEP", "")).trim()
					: dep.get(0);
		}
		String manca = p_clienti.verificaConfigurazione();
		if (manca.length() > 0) {
			throw new ShopifyException("Impostare nel sito Shopify: " + manca);
		}
		p_codPag = p_sito.getTabella("cod_pag");
		p_codIva = p_sito.getTabella("cod_iva");
		p_stati = p_sito.getTabella("stati");
		// Amount decimals drive the document calculation. Price decimals round the unit net price
		// of each row.
		p_decimali = DaoSingletonObjectProvider.getSysSetupProvider(p_conn, p_ditta).getNumDecimalAmount();
		p_decimaliPrezzi = DaoSingletonObjectProvider.getSysSetupProvider(p_conn, p_ditta).getNumDecimalPrice();
	}

	// -------------------------------------------------------------
	// Import di un ordine
	// -------------------------------------------------------------

	/** Elabora un ordine senza forzare il reimport. */
	private void elabora(OrdineShopify o, Esito esito) {
		elabora(o, esito, false);
	}

	private void elabora(OrdineShopify o, Esito esito, boolean forza) {
		String etichetta = o.nome.length() > 0 ? o.nome : o.id;
		try {
			// Orders dated before 'Ordini dal' are also removed from the queue, so they are never
			// retried. An order with no date passes this check, but chiaveNuova rejects it later.
			if (o.data != null && o.data.isBefore(p_dataInizio)) {
				esito.esclusi++;
				togliDallaCoda(o.id);
				messaggio("  " + etichetta
						+ ": del " + o.data.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
						+ ", precedente alla data 'Ordini dal' del sito: non importato");
				return;
			}
			// ordini di prova esclusi, salvo che il sito li ammetta
			if (o.prova && !"N".equals(p_sito.GetFieldString("SHY_ESCLUDI_TEST"))) {
				esito.esclusi++;
				togliDallaCoda(o.id);
				return;
			}
			// righe restanti: lettura a blocchi
			while (o.altreRighe) {
				Map<String, Object> v = variabili("id", o.id);
				v.put("dopo", o.cursoreRighe);
				OrdineShopify.aggiungiRighe(o, p_client.execute("RigheOrdine", v).path("order").path("lineItems"));
			}
			// chiave dal link dell'ordine, altrimenti nuova dal numero Shopify
			ShPrLink.Link link = p_link.getByGid(TIPO_CODA, o.id);
			// A linked order keeps its original key even if its date or the site series changes
			// later. Only unlinked orders get a new key from the Shopify number.
			String[] chiave = link != null ? link.idLoc.split("\\|", -1) : chiaveNuova(o);
			String eserc = chiave[0];
			String serie = chiave[1];
			String numDoc = chiave[2];
			OrEnImpCli esistente = new OrEnImpCli(p_conn, p_ditta, eserc, numDoc, serie);
			// un ordine gia' importato e non piu' presente nel gestionale si reimporta
			boolean esiste = esistente.Exists();
			// ordine invariato dall'ultimo import (aggiornamento uguale a
			// quello registrato): niente da fare, salvo reimport forzato
			if (link != null && esiste && !forza && o.aggiornato.equals(link.hash)) {
				esito.invariati++;
				togliDallaCoda(o.id);
				return;
			}
			if (link != null && !esiste && !o.annullato) {
				messaggio("  " + etichetta
						+ ": ordine " + numDoc + "/" + serie + " non piu' presente nel gestionale, si reimporta");
			}
			// serie riservata: se il numero e' occupato e non e' nostro non
			// si sovrascrive nulla
			if (esiste && link == null) {
				throw new ShopifyException("il numero " + numDoc + "/" + serie
						+ " e' gia' usato da un altro ordine: la serie deve essere riservata agli ordini Shopify");
			}
			// ordine gia' lavorato nel gestionale (evaso o fatturato): le
			// modifiche da Shopify non si importano, resta il messaggio
			if (esiste && lavorato(esistente, eserc, serie, numDoc)) {
				esito.giaLavorati++;
				// The new update stamp is saved, so the same change is not reported again on every
				// run. It only comes back when Shopify changes the order again.
				p_link.salva(TIPO_CODA, link.idLoc, o.id, o.aggiornato, null); // registra l'aggiornamento visto
				togliDallaCoda(o.id);
				messaggio("  " + etichetta
						+ ": gia' evaso o fatturato, modifiche non importate");
				log("AVVISO", link.idLoc, o.id,
						"Ordine " + etichetta + " gia' evaso o fatturato: modifiche su Shopify non importate", null);
				// Refunds are reported only for orders that were already processed. For other
				// orders, the reimport rewrites the rows and totals instead.
				segnalaRimborsi(o, link.idLoc, etichetta, esito);
				return;
			}
			// annullato su Shopify: si cancellano l'ordine cliente importato e i link
			if (o.annullato) {
				if (esiste) {
					// The document and its order and row links are removed together. A failure in
					// any of them rolls back all three.
					transazione(() -> {
						OrDaImpCli doc = new OrDaImpCli(p_conn, p_ditta);
						doc.setInteractiveMode(false);
						if (!doc.recDelete(numDoc, serie, eserc)) {
							throw new ShopifyException("cancellazione dell'ordine " + numDoc + "/" + serie
									+ " non riuscita");
						}
						p_link.elimina(TIPO_CODA, link.idLoc);
						p_link.eliminaPrefisso("RIGA_ORDINE", link.idLoc + "|");
					});
					esito.annullati++;
					messaggio("  " + etichetta
							+ ": annullato su Shopify, ordine "
							+ numDoc + "/" + serie + " cancellato");
					log("OK", link.idLoc, o.id,
							"Ordine " + etichetta + " annullato su Shopify: ordine cliente cancellato", null);
				} else {
					// non presente nel gestionale: si tolgono solo i link
					if (link != null) {
						p_link.elimina(TIPO_CODA, link.idLoc);
						p_link.eliminaPrefisso("RIGA_ORDINE", link.idLoc + "|");
					}
					// A cancelled order that never reached the system, or was already deleted,
					// counts as excluded.
					esito.esclusi++;
				}
				togliDallaCoda(o.id);
				return;
			}
			// ogni riga deve diventare un articolo, altrimenti l'ordine resta in coda
			List<AllineamentoShopify.Abbinamento> articoli = new ArrayList<>();
			List<String> senzaSku = new ArrayList<>();
			List<String> skuSconosciuti = new ArrayList<>();
			for (OrdineShopify.Riga r : o.righe) {
				AllineamentoShopify.Abbinamento a = articolo(r);
				if (a == null) {
					// nel messaggio lo SKU della variante, se c'e', altrimenti quello della riga
					String sku = r.skuVariante.length() > 0 ? r.skuVariante : r.sku;
					if (sku.length() > 0) {
						skuSconosciuti.add(sku + " (" + r.descrizione + ")");
					}
					else {
						senzaSku.add("'" + r.descrizione + "'");
					}
				}
				// A null is added as well. This keeps the list aligned index by index with
				// o.righe, which documento relies on. Any null causes an error just below.
				articoli.add(a);
			}
			// Every row is checked before any error is raised, so one message lists all the
			// missing articles.
			if (!senzaSku.isEmpty() || !skuSconosciuti.isEmpty()) {
				// due casi diversi, due rimedi diversi
				StringBuilder sb = new StringBuilder("articoli non trovati nel gestionale, l'ordine resta in coda.");
				if (!senzaSku.isEmpty()) {
					sb.append(" Prodotti senza SKU e non collegati: ").append(String.join(", ", senzaSku))
					  .append(": indicare su Shopify lo SKU (codice articolo o CVAR del gestionale).");
				}
				if (!skuSconosciuti.isEmpty()) {
					sb.append(" SKU senza articolo: ").append(String.join(", ", skuSconosciuti))
					  .append(": creare l'articolo o il CVAR con quel codice.");
				}
				sb.append(" Poi ritentare l'ordine dal Log (scheda Code).");
				throw new ShopifyException(sb.toString());
			}
			// This check comes after article mapping, so an order with unmapped rows always
			// reports those rows first.
			if (o.righe.isEmpty()) {
				throw new ShopifyException("ordine senza righe");
			}
			final boolean[] verificare = {false};
			// These buffers are instance fields filled by documento. They are reset for each order
			// so the details of one order never end up in the log of another.
			p_dettaglioIva.setLength(0);
			p_scontiNelPrezzo.setLength(0);
			// The customer, the destination and the document are written in one transaction. If
			// saving the document fails, no new customer is left behind.
			transazione(() -> {
				String codCli = p_clienti.cliente(o);
				p_clienti.destinazione(codCli, o);
				verificare[0] = documento(o, codCli, eserc, serie, numDoc, articoli, esiste);
			});
			if (esiste) {
				esito.aggiornati++;
			} else {
				esito.importati++;
			}
			if (verificare[0]) {
				esito.daVerificare++;
			}
			togliDallaCoda(o.id);
			messaggio("  " + etichetta
					+ " -> ordine " + numDoc + "/" + serie + (esiste ? " aggiornato" : " importato")
					+ (verificare[0] ? " (da verificare)" : ""));
			log(verificare[0] ? "AVVISO" : "OK", eserc + "|" + serie + "|" + numDoc, o.id,
					"Ordine " + etichetta + (esiste ? " aggiornato" : " importato")
					+ (verificare[0] ? ": totale diverso da Shopify, da verificare" : ""),
					// dettaglio IVA riga per riga, con i dati Shopify
					"IVA delle righe (dati Shopify -> codice del gestionale):\n" + p_dettaglioIva);
		} catch (Exception ex) {
			esito.errori++;
			// The message of a ShopifyException is already meant for the user. Any other exception
			// is shown with its class name.
			String testo = ex instanceof ShopifyException ? ex.getMessage() : ex.toString();
			messaggio("  " + etichetta + ": " + testo);
			log("ERRORE", "", o.id, "Ordine " + etichetta + " non importato", testo);
			// If putting the order in the queue fails, the entry is lost from the retry list, but
			// the error is still written to the log.
			try {
				accoda(o.id, testo);
			} catch (SQLException ex2) {
				// registrazione in coda fallita: ne resta traccia nel log
				log("ERRORE", "", o.id, "Ordine " + etichetta + " non messo in coda", ex2.toString());
			}
		}
	}

	/** Chiave nuova: esercizio della data ordine, serie degli ordini, numero Shopify su 7 cifre. */
	private String[] chiaveNuova(OrdineShopify o) throws ShopifyException {
		if (o.data == null) {
			throw new ShopifyException("data dell'ordine mancante");
		}
		String eserc = BaEnEsercizio.getEsercizioByDate(p_conn, p_ditta, java.sql.Date.valueOf(o.data), "", null);
		if (eserc == null || eserc.length() == 0) {
			throw new ShopifyException("nessun esercizio per la data " + o.data);
		}
		// The Shopify number is left-padded with zeros to 7 digits. For example, order 42 becomes
		// "0000042". Numbers with more than 7 digits depend on what padl does.
		return new String[]{eserc, p_serie, DaoString.padl(String.valueOf(o.numero), 7, '0')};
	}

	/**
	 * Segnala i rimborsi di un ordine gia' lavorato nel log e nelle note
	 * interne dell'ordine, da gestire a mano (nota di credito o reso). Ogni
	 * rimborso si registra nei link con chiave ordine|id rimborso, cosi' si
	 * segnala una volta sola.
	 */
	private void segnalaRimborsi(OrdineShopify o, String chiaveOrdine, String etichetta, Esito esito) {
		for (OrdineShopify.Rimborso r : o.rimborsi) {
			try {
				// The RIMBORSO link marks a refund as already reported. It is written only after
				// the log and the note, so a failure before that point reports the refund again on
				// the next run.
				if (p_link.getByGid("RIMBORSO", r.id) != null) {
					continue;
				}
				// righe del rimborso: articoli, quantita' e rientro a magazzino su Shopify
				StringBuilder righe = new StringBuilder();
				// Failing to read the refund lines does not stop the report. The order and the
				// amount are enough for manual handling.
				try {
					JsonNode rb = p_client.execute("RimborsoDettaglio", variabili("id", r.id)).path("refund");
					for (JsonNode ri : rb.path("refundLineItems").path("nodes")) {
						String sku = ri.path("lineItem").path("sku").asText("").trim();
						righe.append(righe.length() > 0 ? "; " : "")
								.append(ri.path("quantity").asInt(0)).append(" x ")
								.append(ri.path("lineItem").path("name").asText("").trim())
								.append(sku.length() > 0 ? " (" + sku + ")" : "")
								.append(ri.path("restocked").asBoolean(false) ? ", rimesso a magazzino su Shopify" : "");
					}
				} catch (ShopifyException ex) {
					// il dettaglio e' accessorio: si segnala lo stesso, ma lo si
					// dice nel messaggio
					righe.append("righe non lette: ").append(ex.getMessage());
				}
				String testo = "Ordine " + etichetta + " gia' evaso o fatturato: rimborsato su Shopify"
						+ (r.data == null ? "" : " il "
								+ r.data.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
						+ " per " + String.format(Locale.ITALY, "%.2f", r.importo) + " " + o.valuta
						+ ": valutare nota di credito o reso nel gestionale";
				String dettaglio = (righe.length() > 0 ? "Righe rimborsate: " + righe : "Rimborso senza righe (solo importo)")
						+ (r.nota.length() > 0 ? "\nNota: " + r.nota : "") + "\nRimborso " + r.id;
				// lo stesso promemoria nelle note interne dell'ordine, se
				// l'ordine si trova; altrimenti resta solo il log
				String nota = "Rimborso Shopify"
						+ (r.data == null ? "" : " del " + r.data.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
						+ ": " + String.format(Locale.ITALY, "%.2f", r.importo) + " " + o.valuta
						+ (righe.length() > 0 ? " (" + righe + ")" : "")
						+ (r.nota.length() > 0 ? " - nota: " + r.nota : "");
				if (!accodaNotaInterna(chiaveOrdine, nota)) {
					dettaglio += "\nNote interne dell'ordine non aggiornate (ordine non trovato)";
				}
				messaggio("  " + testo);
				log("AVVISO", chiaveOrdine, o.id, testo, dettaglio);
				// The key is order key|refund id, and the gid is the refund id. The check above
				// looks it up by the gid alone.
				p_link.salva("RIMBORSO", chiaveOrdine + "|" + r.id, r.id, null, null);
				esito.rimborsi++;
			} catch (SQLException ex) {
				log("ERRORE", chiaveOrdine, o.id,
						"Segnalazione del rimborso " + r.id + " non registrata", ex.toString());
			}
		}
	}

	/**
	 * Aggiunge una riga in fondo alle note interne dell'ordine nel gestionale
	 * (separata da ritorno a capo, col tetto di 2048 caratteri del campo).
	 * Torna false se l'ordine non si trova, e allora non tocca nulla.
	 */
	private boolean accodaNotaInterna(String chiaveOrdine, String nota) throws SQLException {
		// The key is split the same way as in reimporta, in the order esercizio, serie, numero.
		String[] k = chiaveOrdine.split("\\|", -1);
		String vecchie;
		try (PreparedStatement ps = p_conn.prepareStatement(
				"SELECT DC_NOTEINTERNE FROM IMP_CLI WHERE DC_FILTER = ? AND DC_ESERCIZIO = ?"
				+ " AND DC_SERIEDOC = ? AND DC_NUMDOC = ?")) {
			ps.setString(1, p_ditta);
			ps.setString(2, k[0]);
			ps.setString(3, k[1]);
			ps.setString(4, k[2]);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return false;
				}
				vecchie = DaoString.getNotNullString(rs.getString(1));
			}
		}
		// The new note alone is cut to the 2048-character limit of the field.
		String nuova = DaoString.cutTo(nota, 2048);
		String testo;
		if (vecchie.trim().length() == 0) {
			testo = nuova;
		} else {
			// se le note sono quasi al tetto dei 2048 si tagliano le vecchie
			// per far stare quella nuova
			int spazio = 2048 - nuova.length() - 1;
			// When there is no useful room left, the old notes are dropped and only the new note
			// is written.
			String base = vecchie.length() <= spazio ? vecchie : (spazio > 3 ? vecchie.substring(0, spazio - 3) + "..." : "");
			testo = base.length() > 0 ? base + "\n" + nuova : nuova;
		}
		try (PreparedStatement ps = p_conn.prepareStatement(
				"UPDATE IMP_CLI SET DC_NOTEINTERNE = ? WHERE DC_FILTER = ? AND DC_ESERCIZIO = ?"
				+ " AND DC_SERIEDOC = ? AND DC_NUMDOC = ?")) {
			ps.setString(1, testo);
			ps.setString(2, p_ditta);
			ps.setString(3, k[0]);
			ps.setString(4, k[1]);
			ps.setString(5, k[2]);
			ps.executeUpdate();
		}
		return true;
	}

	/** Ordine gia' evaso o fatturato nel gestionale: non si tocca. */
	private boolean lavorato(OrEnImpCli doc, String eserc, String serie, String numDoc) {
		// A non-empty invoice number is enough to count the order as invoiced.
		if (doc.Specifici() != null
				&& DaoString.getNotNullString(doc.Specifici().GetField("DCS_NUMFATT", "")).trim().length() > 0) {
			return true; // fatturato
		}
		// ci sono dettagli di evasione: anche l'evasione parziale blocca il
		// rifacimento automatico del documento
		return !new BaPrGestoreEvasioneRighe(p_conn, p_ditta).getDettagliEvasione(numDoc, serie, eserc, "IMP_CLI").isEmpty();
	}

	/**
	 * Articolo corrispondente alla riga Shopify: collegamento registrato
	 * della variante, poi SKU della riga, poi SKU della variante.
	 */
	private AllineamentoShopify.Abbinamento articolo(OrdineShopify.Riga r) throws SQLException {
		// The link of the variant comes first, so an article linked from the product publication
		// wins over any SKU.
		if (r.varianteId.length() > 0) {
			ShPrLink.Link l = p_link.getByGid("VARIANTE", r.varianteId);
			if (l != null) {
				return AllineamentoShopify.Abbinamento.daChiave(l.idLoc);
			}
		}
		// buono regalo senza collegamento: nessun articolo, non si cerca per SKU
		if (r.giftCard) {
			return null;
		}
		AllineamentoShopify.Abbinamento a = r.sku.length() > 0 ? p_sku.cerca(r.sku) : null;
		// SKU della variante, se diverso da quello gia' cercato
		if (a == null && r.skuVariante.length() > 0 && !r.skuVariante.equalsIgnoreCase(r.sku)) {
			a = p_sku.cerca(r.skuVariante);
		}
		return a;
	}

	// -------------------------------------------------------------
	// Documento IMP_CLI
	// -------------------------------------------------------------

	/**
	 * @return true se il documento si importa come "Da verificare"
	 *         (totale diverso da quello di Shopify)
	 */
	private boolean documento(OrdineShopify o, String codCli, String eserc, String serie, String numDoc,
			List<AllineamentoShopify.Abbinamento> articoli, boolean esiste) throws Exception {
		// o.data is never null here, because chiaveNuova or an existing link has already supplied
		// the key. A linked order with no date would fail at this point.
		Date dtDoc = java.sql.Date.valueOf(o.data);
		Integer valuta = BaEnValuta.getByDate(p_conn, dtDoc, p_ditta);
		BaEnCliente cli = new BaEnCliente(p_conn, p_ditta, codCli);
		OrDaImpCli doc = new OrDaImpCli(p_conn, p_ditta);
		doc.setInteractiveMode(false);
		// spesa di spedizione, con il codice IVA dall'aliquota di Shopify
		if (o.speseSpedizione.signum() != 0) {
			String codSpesa = p_sito.GetFieldString("SHY_CODSPESA_SPED");
			if (codSpesa.length() == 0) {
				throw new ShopifyException("codice spesa di spedizione non impostato nel sito Shopify");
			}
			BaEnSpesa spesa = new BaEnSpesa(p_conn, p_ditta, codSpesa);
			// With no rate from Shopify, the code for rate 0 is looked up, so an untaxed shipping
			// cost needs a zero-rate mapping.
			String ivaSpesa = codiceIva(o.aliquotaSpedizione == null ? BigDecimal.ZERO : o.aliquotaSpedizione,
					spesa.GetFieldString("SP_CODIVA"));
			p_dettaglioIva.append("spedizione: importo ").append(o.speseSpedizione.toPlainString())
					.append(", aliquota ").append(o.aliquotaSpedizione == null ? "nessuna" : o.aliquotaSpedizione.stripTrailingZeros().toPlainString() + "%")
					.append(", IVA ").append(o.ivaSpedizione.toPlainString())
					.append(" -> ").append(ivaSpesa).append('\n');
			Hashtable<String, Object> s = new Hashtable<>();
			s.put("DCSP_CODICE", codSpesa);
			s.put("DCSP_IMPORTO", o.speseSpedizione.doubleValue());
			s.put("DCSP_IMPORTOV", o.speseSpedizione.doubleValue());
			s.put("DCSP_CONTO", spesa.GetFieldString("SP_CONTO"));
			s.put("DCSP_CODIVA", ivaSpesa);
			s.put("DCSP_SPESAPAG", "N");
			doc.rowAddSpese(s);
		}
		// testa del documento
		Hashtable<String, Object> t = new Hashtable<>();
		t.put("DC_NUMDOC", numDoc);
		t.put("DC_SERIEDOC", serie);
		t.put("DC_ESERCIZIO", eserc);
		t.put("DC_DATDOC", dtDoc);
		t.put("DC_CODCAU", p_causale);
		t.put("DC_TIPOANA", "C");
		t.put("DC_SOGGETTO", codCli);
		t.put("DC_VALUTA", valuta);
		t.put("DC_CAMBIOFISSO", "N");
		t.put("DC_CAMBIO", new BaPrCalcCambio(p_conn, p_ditta, valuta, dtDoc).getCambio());
		if (cli.GetField("SO_LINGUA") != null) {
			t.put("DC_LINGUA", cli.GetField("SO_LINGUA"));
		}
		String controp = cli.GetFieldString("CL_CODCONTROP").trim();
		t.put("DC_CODCONTROP", controp.length() > 0 ? controp
				: DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCONTROP", "")).trim());
		String codPag = pagamento(o, cli);
		if (codPag.length() > 0) {
			t.put("DC_CODPAG", codPag);
			// banca dal codice pagamento
			Hashtable ht = new CalcBanca(p_conn, p_ditta).getDatiBanca("O", 0, codCli, codPag, false);
			if (ht != null) {
				t.put("DC_BANCAAZI", DaoString.getNotNullString(ht.get("TIPO")));
			}
		}
		// sconto d'ordine: in percentuale se Shopify la indica, altrimenti a valore
		BigDecimal percOrdine = o.percentualeOrdine();
		double scontoValore = percOrdine == null ? o.scontoOrdine().doubleValue() : 0.0;
		t.put("DC_SCONTOPAG", percOrdine == null ? 0.0 : percOrdine.doubleValue());
		t.put("DC_NOSPESEPAG", cli.GetFieldString("CL_NOSPESEPAG"));
		t.put("DC_ACCONTO", 0.0);
		t.put("DC_ACCONTOV", 0.0);
		t.put("DC_CODLIST", p_sito.GetFieldString("SHY_CODLIST"));
		for (String[] c : new String[][]{{"CL_CODLISTPERS", "DC_CODLISTPERS"}, {"CL_CODSCON", "DC_CODSCON"}, {"CL_CODSCONPERS", "DC_CODSCONPERS"}, {"CL_CODAGE1", "DC_CODAGE1"}, {"CL_CODAGE2", "DC_CODAGE2"}}) {
			if (cli.GetField(c[0]) != null) {
				t.put(c[1], cli.GetField(c[0]));
			}
		}
		for (String c : new String[]{"CODABI", "CODCAB", "NUMCC", "CIN", "PREFIBAN", "BBAN", "IBAN", "IBANEST", "CODTRASP", "CODPORTO"}) {
			t.put("DC_" + c, cli.GetFieldString("CL_" + c));
		}
		t.put("DC_CODASPETTO", "");
		t.put("DC_CODCAUTRASP", p_causTrasp);
		t.put("DC_CODCAUMAG", p_cauMag);
		t.put("DC_CODDEP1", p_deposito);
		t.put("DC_CODDEP2", p_deposito2);
		t.put("DC_PESO", 0.0);
		t.put("DC_PESONETTO", 0.0);
		t.put("DC_VOLUME", 0.0);
		t.put("DC_NOTETRASP", "");
		t.put("DC_NOTESTAMPA", "");
		// The internal notes are built from scratch on every import, so text typed into the
		// document by hand is replaced on reimport. Refund notes are added only to orders that
		// were already processed, which are never rebuilt.
		t.put("DC_NOTEINTERNE", DaoString.cutTo(note(o), 2048));
		// scorporo IVA se su Shopify i prezzi sono ivati
		t.put("DC_SCORPOROIVA", o.prezziIvati ? "S" : "N");
		t.put("DC_SCORPMONOF", "N");
		t.put("DC_SCONTOVAL", scontoValore);
		t.put("DC_SCONTOVALV", scontoValore);
		// stato interno per stato di pagamento Shopify, se mappato
		String stato = p_stati.get(o.statoPagamento);
		if (stato != null && stato.length() > 0) {
			t.put("DC_CODSTATO", stato);
		}
		doc.setTesta(t);
		Vector<FieldValue> spec = new Vector<>();
		spec.add(new FieldValue("DCS_SCAMAG", Types.VARCHAR, p_scaMag));
		// Only a paid order is saved as confirmed.
		spec.add(new FieldValue("DCS_CONFERMATO", Types.VARCHAR, o.pagato ? "S" : "N"));
		spec.add(new FieldValue("DCS_DTCONS", Types.DATE, dtDoc));
		spec.add(new FieldValue("DCS_RIFCLI", Types.VARCHAR, DaoString.cutTo(o.nome, 100)));
		doc.setDatiTestaSpecifici(spec);
		// corpo: una riga per riga Shopify
		Vector<Hashtable> corpo = new Vector<>();
		String chiaveDoc = eserc + "|" + serie + "|" + numDoc;
		Map<String, String> uidRighe = new HashMap<>();
		for (int i = 0; i < o.righe.size(); i++) {
			OrdineShopify.Riga r = o.righe.get(i);
			AllineamentoShopify.Abbinamento a = articoli.get(i);
			MaEnArticolo art = new MaEnArticolo(p_conn, p_ditta, a.codArt);
			if (!art.Exists()) {
				throw new ShopifyException("articolo " + a.codArt + " non trovato");
			}
			Double qta = (double) r.quantita;
			double sc1 = r.percentualeRiga == null ? 0.0 : r.percentualeRiga.doubleValue();
			// prezzo netto dall'importo della riga
			Double netto = r.quantita == 0
					? r.prezzoUnitario.doubleValue()
					: DaoMath.round(r.importo.doubleValue() / r.quantita, p_decimaliPrezzi);
			// sconto di riga a valore senza percentuale: prezzo lordo = netto,
			// lo sconto resta nelle note interne
			Double lordo = r.scontoRiga.signum() != 0 && r.percentualeRiga == null
					? netto : r.prezzoUnitario.doubleValue();
			if (r.scontoRiga.signum() != 0 && r.percentualeRiga == null) {
				p_scontiNelPrezzo.append(a.codArt).append(' ')
						.append(r.scontoRiga.toPlainString()).append("; ");
			}
			Double importo = r.importo.doubleValue();
			Double importoFisc = r.importoFiscale.doubleValue();
			Double nettoFisc = r.prezzoNettoFiscale().doubleValue();
			// Each save generates a new row uid, and the row links are rewritten below to point to
			// the new uids.
			String uid = DaoString.getAlfaNumUid(18);
			uidRighe.put(r.id, uid);
			Hashtable<String, Object> row = new Hashtable<>();
			row.put("DCCO_CODART", a.codArt);
			row.put("DCCO_DESCR", DaoString.cutTo(r.descrizione.length() > 0 ? r.descrizione : art.GetFieldString("AR_DESCR"), 1024));
			row.put("DCCO_UM", art.GetFieldString("AR_UM"));
			row.put("DCCO_QTA", qta);
			row.put("DCCO_UM_UMB", art.GetFieldString("AR_UM"));
			row.put("DCCO_QTA_UMB", qta);
			row.put("DCCO_CODSTRUVAR", art.GetFieldString("AR_CODVAR"));
			for (int n = 0; n < 4; n++) {
				row.put("DCCO_CODVAR" + (n + 1), a.var[n]);
			}
			row.put("DCCO_PRZ_LORDO", lordo);
			row.put("DCCO_PRZ_LORDOV", lordo);
			row.put("DCCO_PRZMANUALE", "N");
			row.put("DCCO_SC1", sc1);
			row.put("DCCO_SC2", 0.0);
			row.put("DCCO_SC3", 0.0);
			row.put("DCCO_SC4", 0.0);
			row.put("DCCO_SC5", 0.0);
			row.put("DCCO_SCONTOMANUALE", "N");
			row.put("DCCO_PRZ_NETTO", netto);
			row.put("DCCO_PRZ_NETTOV", netto);
			row.put("DCCO_IMPORTO", importo);
			row.put("DCCO_IMPORTOV", importo);
			row.put("DCCO_IMPORTOFISC", importoFisc);
			row.put("DCCO_IMPORTOFISCV", importoFisc);
			row.put("DCCO_PRZNETTOFISC", nettoFisc);
			row.put("DCCO_PRZNETTOFISCV", nettoFisc);
			// IVA dall'aliquota della riga su Shopify
			String codIva = codiceIva(r.aliquota == null ? BigDecimal.ZERO : r.aliquota,
					art.GetFieldString("AR_CODIVA"));
			row.put("DCCO_CODIVA", codIva);
			p_dettaglioIva.append(a.codArt).append(" x").append(r.quantita)
					.append(": importo ").append(r.importo.toPlainString())
					.append(", imposte ").append(r.soggettaImposte ? "si" : "no (esente su Shopify)")
					.append(", aliquota ").append(r.aliquota == null ? "nessuna" : r.aliquota.stripTrailingZeros().toPlainString() + "%")
					.append(", IVA ").append(r.iva.toPlainString())
					.append(" -> ").append(codIva).append('\n');
			row.put("DCCO_CODMONO", art.GetFieldString("AR_CODMONO"));
			// The revenue account is derived from the header counterpart already set on the
			// document, so setTesta must come before the rows.
			row.put("DCCO_CONTO", UtDocUtil.calcolaContropartitaVendita(p_conn, p_ditta,
					DaoString.getNotNullString(doc.getCampoTestata("DC_CODCONTROP")),
					(Integer) DaoNumeric.getNotNullNumber(art.GetField("AR_IDCONTR"), 0)));
			// listino e sconti della testa anche sulla riga
			row.put("DCCO_CODLIST", DaoString.getNotNullString(doc.getCampoTestata("DC_CODLIST")));
			row.put("DCCO_CODSCON", DaoString.getNotNullString(doc.getCampoTestata("DC_CODSCON")));
			row.put("DCCO_NOTESTAMPA", "");
			row.put("DCCO_NOTEINTERNE", "");
			row.put("DCCO_OMAGGIO", "N");
			row.put("DCCO_CODCAUMAG", p_cauMag);
			row.put("DCCO_CODDEP", p_deposito);
			row.put("DCCO_CODDEPCOL", p_deposito2);
			row.put("DCCO_MUOVIMAG", p_scaMag);
			row.put("DCCO_RIF", "");
			row.put("DCCO_UID_RIGA", uid);
			row.put("DCCO_DATDOC", dtDoc);
			row.put("DCCO_SCORPIVA", "N");
			row.put("DCCO_EVASO", "N");
			row.put("DCCO_EVADI_OR", "N");
			row.put("DCCO_DTCONS", dtDoc);
			row.put("DCCO_LOTTOCREATO", "N");
			row.put("DCCO_MANUAL_PROV1", "N");
			row.put("DCCO_MANUAL_PROV2", "N");
			row.put("DCCO_RITENUTA", "N");
			String lotto = art.GetFieldString("AR_CODLOTTO").trim();
			if (lotto.length() > 0) {
				row.put("DCCO_TIPOLOTTO", lotto);
			}
			doc.rowAddCorpo(row);
			corpo.add(row);
		}
		// The last "; " separator is dropped. The list is added after the header notes and the
		// whole text is cut to 2048 characters.
		if (p_scontiNelPrezzo.length() > 0) {
			String nota = "Sconti di riga a valore compresi nel prezzo: "
					+ p_scontiNelPrezzo.substring(0, p_scontiNelPrezzo.length() - 2);
			doc.setCampoTestata("DC_NOTEINTERNE", DaoString.cutTo(
					DaoString.getNotNullString(doc.getCampoTestata("DC_NOTEINTERNE")) + "\n" + nota, 2048));
		}
		// ricalcolo e confronto col totale di Shopify: se non torna il
		// documento si importa da verificare
		boolean verificare = false;
		// The calculation uses only the header fields that affect totals, plus the same rows and
		// expenses given to the document, so its totals are the ones stored.
		BaPrCalcDoc calc = new BaPrCalcDoc(p_conn, p_ditta, valuta, p_decimali);
		Hashtable<String, Object> tp = new Hashtable<>();
		for (String c : new String[]{"DC_CAMBIO", "DC_VALUTA", "DC_ACCONTO", "DC_ACCONTOV",
				"DC_SCORPOROIVA", "DC_SCONTOVAL", "DC_SCONTOVALV"}) {
			tp.put(c, doc.getCampoTestata(c));
		}
		tp.put("DC_SCONTOPAG", DaoNumeric.toDouble(doc.getCampoTestata("DC_SCONTOPAG")).doubleValue());
		calc.setTestaPiede(tp);
		calc.setCorpo(corpo);
		calc.setSpese(doc.getSpese());
		calc.setUsaMonofase(false);
		// If the calculation fails, no totals or VAT summary are set and the total check is
		// skipped, so the order is not marked for review.
		if (calc.calcola()) {
			// totali dal calcolo
			Vector<FieldValue> tot = new Vector<>();
			tot.add(new FieldValue("DCTT_TOTMERCE", Types.DOUBLE, calc.getTotMerce(true)));
			tot.add(new FieldValue("DCTT_TOTMERCEV", Types.DOUBLE, calc.getTotMerce(false)));
			tot.add(new FieldValue("DCTT_TOTSPESE", Types.DOUBLE, calc.getTotSpese(true)));
			tot.add(new FieldValue("DCTT_TOTSPESEV", Types.DOUBLE, calc.getTotSpese(false)));
			tot.add(new FieldValue("DCTT_TOTIMP", Types.DOUBLE, calc.getTotImponibile(true)));
			tot.add(new FieldValue("DCTT_TOTIMPV", Types.DOUBLE, calc.getTotImponibile(false)));
			tot.add(new FieldValue("DCTT_TOTIVA", Types.DOUBLE, calc.getTotIva(true)));
			tot.add(new FieldValue("DCTT_TOTIVAV", Types.DOUBLE, calc.getTotIva(false)));
			tot.add(new FieldValue("DCTT_SCONTO", Types.DOUBLE, calc.getTotSconto(true)));
			tot.add(new FieldValue("DCTT_SCONTOV", Types.DOUBLE, calc.getTotSconto(false)));
			tot.add(new FieldValue("DCTT_TOTDOC", Types.DOUBLE, calc.getTotDocumento(true)));
			tot.add(new FieldValue("DCTT_TOTDOCV", Types.DOUBLE, calc.getTotDocumento(false)));
			tot.add(new FieldValue("DCTT_ACCONTI", Types.DOUBLE, calc.getAcconto(true)));
			tot.add(new FieldValue("DCTT_ACCONTIV", Types.DOUBLE, calc.getAcconto(false)));
			tot.add(new FieldValue("DCTT_TOTPAG", Types.DOUBLE, calc.getTotAPagare(true)));
			tot.add(new FieldValue("DCTT_TOTPAGV", Types.DOUBLE, calc.getTotAPagare(false)));
			tot.add(new FieldValue("DCTT_TOTOMAGGI", Types.DOUBLE, calc.getTotOmaggi(true)));
			tot.add(new FieldValue("DCTT_TOTOMAGGIV", Types.DOUBLE, calc.getTotOmaggi(false)));
			tot.add(new FieldValue("DCTT_IVAOMAGGI", Types.DOUBLE, calc.getIvaOmaggi(true)));
			tot.add(new FieldValue("DCTT_IVAOMAGGIV", Types.DOUBLE, calc.getIvaOmaggi(false)));
			doc.setTotali(tot);
			// imponibile e imposta per codice IVA
			Hashtable impon = calc.getImponibiliImposta();
			Hashtable imponV = calc.getImponibiliImpostaV();
			Iterator it = impon.keySet().iterator();
			while (it.hasNext()) {
				String codIva = (String) it.next();
				Double[] riga = (Double[]) impon.get(codIva);
				Double[] rigaV = (Double[]) imponV.get(codIva);
				Hashtable<String, Object> ri = new Hashtable<>();
				ri.put("DCIM_CODIVA", codIva);
				ri.put("DCIM_IMPON", riga[0]);
				ri.put("DCIM_IVA", riga[1]);
				ri.put("DCIM_IMPONV", rigaV[0]);
				ri.put("DCIM_IVAV", rigaV[1]);
				doc.rowAddImponibili(ri);
			}
			// Differences up to 0.01 are accepted as rounding. For example, 100.01 against 100.00
			// passes, while 100.02 is flagged.
			BigDecimal differenza = BigDecimal.valueOf(calc.getTotDocumento(true)).subtract(o.totale).abs();
			if (differenza.compareTo(new BigDecimal("0.01")) > 0) {
				verificare = true;
				String nota = "Totale diverso da Shopify: gestionale " + calc.getTotDocumento(true)
						+ ", Shopify " + o.totale;
				// The mismatch note goes first, so it survives when the notes are cut to 2048
				// characters.
				doc.setCampoTestata("DC_NOTEINTERNE", DaoString.cutTo(
						nota + "\n" + DaoString.getNotNullString(doc.getCampoTestata("DC_NOTEINTERNE")), 2048));
				// stato "da verificare", prevale su quello del pagamento
				String ver = p_stati.get(STATO_DA_VERIFICARE);
				if (ver != null && ver.length() > 0) {
					doc.setCampoTestata("DC_CODSTATO", ver);
				}
			}
		}
		// indirizzo di consegna diverso dalla fatturazione, se c'e'
		if (o.spedizioneDiversa()) {
			OrdineShopify.Indirizzo sp = o.spedizione;
			String naz = "";
			try {
				// An unknown country code leaves the destination country empty instead of stopping
				// the import.
				naz = BaEnNazione.getByCodIso(p_conn, p_ditta, sp.nazione).GetFieldString("NA_CODICE");
			} catch (Exception ex) {
				naz = "";
			}
			Vector<FieldValue> d = new Vector<>();
			d.add(new FieldValue("DCDE_DESTNOME", Types.VARCHAR, DaoString.cutTo(sp.nomeCompleto(), 80)));
			d.add(new FieldValue("DCDE_DESTINDIR", Types.VARCHAR, DaoString.cutTo(sp.via(), 80)));
			d.add(new FieldValue("DCDE_DESTCAP", Types.VARCHAR, DaoString.cutTo(sp.cap, 10)));
			d.add(new FieldValue("DCDE_DESTCITTA", Types.VARCHAR, DaoString.cutTo(sp.citta, 30)));
			d.add(new FieldValue("DCDE_DESTPROV", Types.VARCHAR, DaoString.cutTo(sp.provincia, 3)));
			d.add(new FieldValue("DCDE_DESTNAZIONE", Types.VARCHAR, DaoString.cutTo(naz, 3)));
			d.add(new FieldValue("DCDE_DESTTELEFONO", Types.VARCHAR, DaoString.cutTo(sp.telefono, 25)));
			d.add(new FieldValue("DCDE_DESTFAX", Types.VARCHAR, ""));
			doc.setDatiDest(d);
		}
		Vector<KeyValue> k = new Vector<>();
		k.add(new KeyValue("DC_FILTER", Types.VARCHAR, p_ditta));
		k.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, numDoc));
		k.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, serie));
		k.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, eserc));
		// documento esistente: si carica per l'aggiornamento
		boolean caricato = doc.recLoad(
				"DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? AND DC_ESERCIZIO=? ", k);
		// soggetto dei movimenti di magazzino del corpo
		if (doc.getDaoDataChild("IMP_CLI_CORPO") != null) {
			((OrDaImpCliCorpo) doc.getDaoDataChild("IMP_CLI_CORPO")).setSoggettoMovimentiMagazzino(codCli);
		}
		if (!doc.recAdd(caricato ? 2 : 3)) {
			throw new ShopifyException("ordine " + numDoc + "/" + serie + " non salvato");
		}
		// link dell'ordine e delle righe, rifatti a ogni salvataggio nella
		// stessa transazione del documento
		p_link.salva(TIPO_CODA, chiaveDoc, o.id, o.aggiornato, null);
		// The old row links point to uids that no longer exist after the save. They are removed
		// before the new ones are written.
		p_link.eliminaPrefisso("RIGA_ORDINE", chiaveDoc + "|");
		for (Map.Entry<String, String> e : uidRighe.entrySet()) {
			p_link.salva("RIGA_ORDINE", chiaveDoc + "|" + e.getValue(), e.getKey(), null, null);
		}
		return verificare;
	}

	/** Codice pagamento del gateway, poi quello di default del sito, poi quello del cliente. */
	private String pagamento(OrdineShopify o, BaEnCliente cli) {
		// The first payment method with a mapping wins, in the order given by Shopify.
		for (String m : o.metodiPagamento) {
			String c = p_codPag.get(m);
			if (c != null && c.length() > 0) {
				return c;
			}
		}
		String def = p_sito.GetFieldString("SHY_CODPAG_DEF");
		if (def.length() > 0) {
			return def;
		}
		return cli.GetFieldString("CL_CODPAG").trim();
	}

	/**
	 * Codice IVA per un'aliquota di Shopify: transcodifica del sito, poi il
	 * codice proposto se ha la stessa percentuale; altrimenti errore.
	 */
	private String codiceIva(BigDecimal aliquota, String proposto) throws Exception {
		// The lookup key drops trailing zeros, so an aliquota of 22.00 looks up "22" and 0.000
		// looks up "0". The keys in the "cod_iva" table must use that same form.
		String chiave = aliquota.stripTrailingZeros().toPlainString();
		String c = p_codIva.get(chiave);
		if (c != null && c.length() > 0) {
			return c;
		}
		if (proposto.length() > 0) {
			try (PreparedStatement ps = p_conn.prepareStatement(
					"SELECT CI_PERC FROM COD_IVA WHERE CI_FILTER = ? AND CI_CODICE = ?")) {
				ps.setString(1, p_ditta);
				ps.setString(2, proposto);
				try (ResultSet rs = ps.executeQuery()) {
					// The percentage is read as a double and compared with compareTo, which
					// ignores scale, so 22.0 matches an aliquota of 22. A percentage stored with
					// binary noise, such as 21.999999, fails the match and falls through to the
					// error.
					if (rs.next() && BigDecimal.valueOf(rs.getDouble(1)).compareTo(aliquota) == 0) {
						return proposto;
					}
				}
			}
		}
		// A zero rate gets its own message, because the proposed code from the article or expense
		// usually carries a non-zero percentage and can never match a zero aliquota.
		if (aliquota.signum() == 0) {
			throw new ShopifyException("riga senza IVA su Shopify: indicare nelle transcodifiche del sito"
					+ " (scheda Aliquote IVA) il codice IVA per l'aliquota 0 (esente o non imponibile)");
		}
		throw new ShopifyException("aliquota " + chiave + "% senza codice IVA: indicare nelle transcodifiche del sito"
				+ " (scheda Aliquote IVA) il codice per " + chiave);
	}

	private String note(OrdineShopify o) {
		StringBuilder sb = new StringBuilder("Ordine Shopify ").append(o.nome);
		if (!o.metodiPagamento.isEmpty()) {
			sb.append("\nPagamento Shopify: ").append(String.join(", ", o.metodiPagamento));
		}
		// totale degli sconti delle righe, con la parte d'ordine e i codici sconto
		BigDecimal scontoTotale = BigDecimal.ZERO;
		for (OrdineShopify.Riga r : o.righe) {
			scontoTotale = scontoTotale.add(r.sconto);
		}
		if (scontoTotale.signum() != 0) {
			BigDecimal percOrdine = o.percentualeOrdine();
			sb.append("\nSconti Shopify: ").append(scontoTotale.toPlainString())
					.append(o.scontoOrdine().signum() != 0
							? ", di cui sull'ordine " + o.scontoOrdine().toPlainString()
									+ (percOrdine != null ? " (" + percOrdine.toPlainString() + "%)" : "")
							: "")
					.append(o.codiciSconto.isEmpty() ? "" : "; codici " + String.join(", ", o.codiciSconto));
		}
		if (o.note.length() > 0) {
			sb.append('\n').append(o.note);
		}
		// attributi dell'ordine, tranne quello del codice destinatario SDI
		String attrSdi = p_sito.GetFieldString("SHY_ATTR_SDI");
		// The SDI recipient attribute is left out, and so is any attribute with an empty value.
		for (Map.Entry<String, String> a : o.attributi.entrySet()) {
			if (!a.getKey().equals(attrSdi) && a.getValue().length() > 0) {
				sb.append('\n').append(a.getKey()).append(": ").append(a.getValue());
			}
		}
		return sb.toString();
	}

	// -------------------------------------------------------------
	// Supporto
	// -------------------------------------------------------------

	private interface Operazione {
		void esegui() throws Exception;
	}

	/** Esegue l'operazione in una transazione, annullata in caso di errore. */
	private void transazione(Operazione op) throws Exception {
		// The previous auto-commit setting is restored even after a rollback, so the caller's
		// connection keeps its original mode.
		boolean autoCommit = p_conn.getAutoCommit();
		p_conn.setAutoCommit(false);
		try {
			op.esegui();
			p_conn.commit();
		} catch (Exception ex) {
			p_conn.rollback();
			// The exception is thrown again so that elabora counts the order and puts it in the
			// queue.
			throw ex;
		} finally {
			p_conn.setAutoCommit(autoCommit);
		}
	}

	// -------------------------------------------------------------
	// Coda errori
	// -------------------------------------------------------------

	private List<String> coda() throws SQLException {
		List<String> result = new ArrayList<>();
		try (PreparedStatement ps = p_conn.prepareStatement(
				"SELECT SHQ_IDLOC FROM SHOPIFY_CODA"
				+ " WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ? AND SHQ_TENTATIVI < ?"
				+ " ORDER BY SHQ_DTINS, SHQ_ORAINS")) {
			ps.setString(1, p_ditta);
			ps.setInt(2, p_sito.getCodice());
			ps.setString(3, TIPO_CODA);
			ps.setInt(4, TENTATIVI_MAX);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					result.add(rs.getString(1).trim());
				}
			}
		}
		return result;
	}

	/** Numero di ordini in coda errori per questo sito. */
	public static int contaCoda(Connection conn, String ditta, int sito) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(
				"SELECT COUNT(*) FROM SHOPIFY_CODA"
				+ " WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ?")) {
			ps.setString(1, ditta);
			ps.setInt(2, sito);
			ps.setString(3, TIPO_CODA);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getInt(1) : 0;
			}
		}
	}

	private void accoda(String gid, String errore) throws SQLException {
		long adesso = System.currentTimeMillis();
		// The error text is cut to 1024 characters before it is stored.
		String msg = errore == null ? "" : (errore.length() > 1024 ? errore.substring(0, 1024) : errore);
		try (PreparedStatement ps = p_conn.prepareStatement(
				"UPDATE SHOPIFY_CODA SET SHQ_STATO = 'ERRORE',"
				+ " SHQ_TENTATIVI = SHQ_TENTATIVI + 1, SHQ_ERRORE = ?"
				+ " WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ? AND SHQ_IDLOC = ?")) {
			ps.setString(1, msg);
			ps.setString(2, p_ditta);
			ps.setInt(3, p_sito.getCodice());
			ps.setString(4, TIPO_CODA);
			ps.setString(5, gid);
			// An order already in the queue only gets its attempt count raised. It is inserted
			// only when no row was updated, and it keeps its original insertion time, which sets
			// the retry order.
			if (ps.executeUpdate() > 0) {
				return;
			}
		}
		try (PreparedStatement ps = p_conn.prepareStatement(
				"INSERT INTO SHOPIFY_CODA (SHQ_FILTER, SHQ_SITO, SHQ_TIPO, SHQ_IDLOC,"
				+ " SHQ_STATO, SHQ_TENTATIVI, SHQ_ERRORE, SHQ_DTINS, SHQ_ORAINS)"
				+ " VALUES (?,?,?,?,'ERRORE',1,?,?,?)")) {
			ps.setString(1, p_ditta);
			ps.setInt(2, p_sito.getCodice());
			ps.setString(3, TIPO_CODA);
			ps.setString(4, gid);
			ps.setString(5, msg);
			ps.setDate(6, new java.sql.Date(adesso));
			ps.setTime(7, new Time(adesso));
			ps.executeUpdate();
		}
	}

	/**
	 * Removing an order that is not in the queue has no effect, so this is called after every
	 * final outcome.
	 */
	private void togliDallaCoda(String gid) throws SQLException {
		try (PreparedStatement ps = p_conn.prepareStatement(
				"DELETE FROM SHOPIFY_CODA"
				+ " WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ? AND SHQ_IDLOC = ?")) {
			ps.setString(1, p_ditta);
			ps.setInt(2, p_sito.getCodice());
			ps.setString(3, TIPO_CODA);
			ps.setString(4, gid);
			ps.executeUpdate();
		}
	}

	// -------------------------------------------------------------
	// Supporto
	// -------------------------------------------------------------

	private static Map<String, Object> variabili(String nome, Object valore) {
		Map<String, Object> v = new HashMap<>();
		v.put(nome, valore);
		return v;
	}

	private void messaggio(String testo) {
		if (p_avanzamento != null) {
			p_avanzamento.messaggio(testo);
		}
	}

	private void log(String esito, String idLoc, String gid, String messaggio, String dettaglio) {
		ShPrLog.scrivi(p_conn, p_ditta, p_sito.getCodice(), "ORDINI", TIPO_CODA,
				idLoc, gid, esito, messaggio, dettaglio);
	}
}
