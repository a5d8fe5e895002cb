/*
 * Sends stock quantities to Shopify for variants already linked to an inventory item, using one
 * location chosen in the site. Each public entry point first calls prepara, which checks the shop
 * and the site settings and fills the location, deposit, safety-stock and reference fields that
 * the later steps read. invia then reads the deposit balances for all the involved articles in one
 * pass and walks the links in key order, in batches of 100. For each batch, elabora reads the
 * Shopify levels and then either skips a variant, activates it, records it as unchanged, or adds
 * it to a single set-quantities mutation. Counts and errors build up in one Esito; progress goes
 * to the optional Avanzamento and every outcome is written through ShPrLog.
 */
package it.dao.atlantis.shopify.proc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.client.ShopifyGraphQLClient;
import it.dao.atlantis.shopify.data.entity.ShEnSito;
import it.dao.atlantis.shopify.sync.GiacenzeShopify;
import it.dao.atlantis.shopify.sync.ProdottoShopify;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Invia a Shopify la giacenza delle varianti gia' pubblicate, sulla location
 * impostata nel sito.
 *
 * La quantita' e' calcolata dal saldo dei depositi indicati nel sito e dalla
 * scorta, e viene confrontata con la quantita' disponibile su Shopify: si
 * inviano solo quelle che cambiano. Una variante non ancora stoccata nella
 * location viene attivata impostando subito la quantita'.
 */
public class ShPrInviaGiacenze {

	/* Esito di un invio: i numeri finali e l'errore per ogni riga rifiutata */
	public static class Esito {
		public int inviate;
		public int invariate;
		public int attivate;
		public int nonGestite;
		public int nonTrovate;
		public int errori;

		/**
		 * Keyed by variant key: a repeated key overwrites the earlier message while errori still
		 * grows, so errori can be larger than inErrore.size().
		 */
		public final Map<String, String> inErrore = new HashMap<String, String>();

		void errore(String chiave, String messaggio) {
			errori++;
			inErrore.put(chiave, messaggio);
		}

		@Override
		public String toString() {
			return "aggiornate " + inviate + ", stoccate nella location "
					+ attivate + ", invariate " + invariate
					+ ", senza gestione giacenza " + nonGestite
					+ ", non trovate su Shopify " + nonTrovate
					+ ", errori " + errori;
		}
	}

	private final java.sql.Connection p_conn;
	private final ShEnSito p_sito;
	private final ShopifyGraphQLClient p_client;
	private final ShPrPubblicaProdotti.Avanzamento p_avanzamento;
	private final ShPrLink p_link;
	/**
	 * Used only to build the JSON input node for the set-quantities mutation.
	 */
	private final ObjectMapper p_mapper = new ObjectMapper();

	/* Situazione della location di lavoro, verificata a inizio invio */
	private String p_location;
	/**
	 * Filled by prepara and passed with each balance to GiacenzeShopify.quantita; it is 0 when the
	 * site field is null.
	 */
	private double p_scorta;
	private List<String> p_depositi;
	/**
	 * One reference per run, because it ends with the current time in milliseconds; every
	 * set-quantities input of the run carries it.
	 */
	private String p_riferimento;

	public ShPrInviaGiacenze(java.sql.Connection conn,ShEnSito sito,
			ShopifyGraphQLClient client,ShPrPubblicaProdotti.Avanzamento avanzamento) {
		p_conn = conn;
		p_sito = sito;
		p_client = client;
		p_avanzamento = avanzamento;
		// Links are scoped to the company and the site code, so only this site's inventory items
		// are read and saved.
		p_link = new ShPrLink(conn,sito.getDitta(),sito.getCodice());
	}

	/* Giro completo: tutte le varianti collegate */
	public Esito inviaTutte() throws Exception {
		prepara();
		// Map keys are variant keys: invia derives article codes from them and sorts the batches
		// by them.
		return invia(p_link.elenco("INVENTORY_ITEM"));
	}

	/* Invio limitato alle varianti degli articoli indicati */
	public Esito inviaArticoli(Collection<String> codici) throws Exception {
		prepara();
		// A set, so repeated codes count once and each link is checked with one lookup.
		Set<String> richiesti = new HashSet<String>(codici);
		Map<String,ShPrLink.Link> link = new HashMap<String,ShPrLink.Link>();
		for (ShPrLink.Link l : p_link.elenco("INVENTORY_ITEM").values()) {
			// Article code is the part before the first '|', e.g. "A1|R|M" gives "A1".
			if (richiesti.contains(codiceArticolo(l.idLoc)))
				link.put(l.idLoc,l);
		}
		// Throws only when no requested article has a link; requested articles without a link are
		// skipped silently when at least one matches.
		if (link.isEmpty())
			throw new ShopifyException("Articolo non collegato a un prodotto Shopify: pubblicarlo prima di inviare la giacenza");
		return invia(link);
	}

	/* Invio limitato alle singole varianti indicate */
	public Esito inviaVarianti(Collection<String> chiavi) throws Exception {
		prepara();
		Map<String,ShPrLink.Link> link = new HashMap<String,ShPrLink.Link>();
		// Keys with no link are dropped; if none remain, invia returns an empty Esito instead of
		// throwing.
		for (String chiave : chiavi) {
			ShPrLink.Link l = p_link.get("INVENTORY_ITEM",chiave);
			if (l != null) link.put(chiave,l);
		}
		return invia(link);
	}

	/* Verifica e prende i dati della location di lavoro */
	private void prepara() throws Exception {
		// Runs before any link is read, so a shop that fails the check stops the run before
		// Shopify levels are read or anything is sent.
		ShPrNegozio.verifica(p_conn,p_sito,p_client.execute("ShopInfo",null).path("shop"));
		if (!p_sito.GetFieldString("SHY_ALLINEATO").equals("S"))
			throw new ShopifyException("Primo allineamento non eseguito: eseguirlo prima di inviare le giacenze, per non sovrascrivere quelle dei prodotti gia' presenti sul negozio");
		p_location = p_sito.getLocationGid();
		if (p_location.length() == 0)
			throw new ShopifyException("Location Shopify non impostata: sceglierla con il test connessione del sito");
		p_depositi = p_sito.getDepositi();
		if (p_depositi.isEmpty())
			throw new ShopifyException("Nessun deposito indicato nel sito Shopify: impostare i depositi che formano la disponibilita' online");
		Double scorta = p_sito.GetFieldDouble("SHY_SCORTA");
		// A null SHY_SCORTA counts as 0.
		p_scorta = scorta == null ? 0 : scorta.doubleValue();
		p_riferimento = "atlantis://giacenze/" + p_sito.getDitta() + "/" + p_sito.getCodice()
				+ "/" + System.currentTimeMillis();
		messaggio("Location " + p_sito.GetFieldString("SHY_LOCATION_DESCR")
				+ ", depositi " + String.join(", ",p_depositi)
				+ (p_scorta > 0 ? ", scorta " + p_scorta : ""));
	}

	/* Legge i livelli di Shopify a blocchi e imposta quelli che cambiano */
	private Esito invia(Map<String,ShPrLink.Link> link) throws Exception {
		Esito esito = new Esito();
		// An empty map makes no database or Shopify call.
		if (link.isEmpty()) {
			messaggio("Nessuna variante pubblicata su Shopify");
			return esito;
		}
		Set<String> articoli = new HashSet<String>();
		for (String chiave : link.keySet())
			articoli.add(codiceArticolo(chiave));
		// Balances are read once for the whole run, before batching, so every batch uses the same
		// snapshot.
		Map<String,Double> saldi = leggiSaldi(p_conn,p_sito.getDitta(),p_depositi,articoli);
		messaggio("Varianti collegate: " + link.size());
		// TreeMap sorts by key. With 250 links the batches are 0-99, 100-199 and 200-249, shown as
		// [100/250], [200/250], [250/250].
		List<ShPrLink.Link> ordinati = new ArrayList<ShPrLink.Link>(new TreeMap<String,ShPrLink.Link>(link).values());
		for (int da = 0; da < ordinati.size(); da += 100) {
			List<ShPrLink.Link> lotto = ordinati.subList(da,Math.min(da + 100,ordinati.size()));
			messaggio("[" + (da + lotto.size()) + "/" + ordinati.size() + "]");
			try {
				elabora(lotto,saldi,esito,true);
			} catch (ShopifyException ex) {
				for (ShPrLink.Link l : lotto)
					esito.errore(l.idLoc,ex.getMessage());
				messaggio("  errore: " + ex.getMessage());
				log("ERRORE","","","Invio giacenze non riuscito",ex.getMessage());
			}
		}
		// The summary is AVVISO as soon as one error was counted.
		log(esito.errori > 0 ? "AVVISO" : "OK","","","Invio giacenze: " + esito,null);
		return esito;
	}

	/* Un lotto di al massimo 100 inventory item: legge i livelli, confronta, imposta */
	private void elabora(List<ShPrLink.Link> lotto,Map<String,Double> saldi,
			Esito esito,boolean riprova) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (ShPrLink.Link l : lotto) ids.add(l.gid);
		Map<String,Object> variabili = new HashMap<String,Object>();
		variabili.put("ids",ids);
		variabili.put("location",p_location);
		Map<String,GiacenzeShopify.Livello> livelli = GiacenzeShopify.leggiLivelli(
				p_client.execute("LivelliGiacenza",variabili),ids);
		List<GiacenzeShopify.Voce> voci = new ArrayList<GiacenzeShopify.Voce>();
		Map<String,ShPrLink.Link> perGid = new HashMap<String,ShPrLink.Link>();
		for (ShPrLink.Link l : lotto) {
			GiacenzeShopify.Livello livello = livelli.get(l.gid);
			Double saldo = saldi.get(l.idLoc);
			// A variant with no balance row is treated as balance 0.
			int quantita = GiacenzeShopify.quantita(saldo == null ? 0 : saldo.doubleValue(),p_scorta);
			// Checks run in this order: missing item, then no stock tracking, then not stocked at
			// the location, then unchanged; only what passes all four is sent.
			if (!livello.esiste) {
				esito.nonTrovate++;
				messaggio("  " + l.idLoc + ": variante non trovata su Shopify, ripubblicare l'articolo");
				log("AVVISO",l.idLoc,l.gid,"Inventory item non trovato su Shopify: ripubblicare l'articolo",null);
				continue;
			}
			if (!livello.gestito) {
				/* La variante non gestisce la giacenza su Shopify */
				esito.nonGestite++;
				continue;
			}
			if (!livello.stoccato) {
				attiva(l,quantita,esito);
				continue;
			}
			if (livello.disponibile == quantita) {
				esito.invariate++;
				// Nothing is sent, but the stored quantity is brought in line, e.g. stored 3,
				// Shopify 5, computed 5 saves 5.
				if (l.qta == null || l.qta.doubleValue() != quantita)
					p_link.salva("INVENTORY_ITEM",l.idLoc,l.gid,null,(double) quantita);
				continue;
			}
			// daQuantita keeps the Shopify value that was read, for the mutation input and the
			// progress text.
			voci.add(new GiacenzeShopify.Voce(l.idLoc,l.gid,quantita,livello.disponibile));
			// Lets a retry reprocess only the links that were about to be sent.
			perGid.put(l.gid,l);
		}
		if (voci.isEmpty())
			return;
		ObjectNode input = GiacenzeShopify.inputImposta(p_mapper,p_location,p_riferimento,voci);
		variabili = new HashMap<String,Object>();
		variabili.put("input",input);
		// A new key for each mutation, so a retry is a separate request.
		variabili.put("idempotencyKey",UUID.randomUUID().toString());
		JsonNode r = p_client.execute("InventorySetQuantities",variabili)
				.path("inventorySetQuantities");
		String errori = ShopifyGraphQLClient.userErrors(r);
		if (errori.length() > 0) {
			// On a quantity-changed error the pending links go through elabora again with riprova
			// false, so their levels are re-read and checked again; a second rejection is recorded
			// as errors.
			if (riprova && GiacenzeShopify.quantitaCambiata(r)) {
				/* Le quantita' su Shopify sono cambiate dopo la lettura:
				 * si rileggono e si riprova una sola volta */
				messaggio("  quantita' cambiate su Shopify nel frattempo: rilettura");
				List<ShPrLink.Link> daRileggere = new ArrayList<ShPrLink.Link>(perGid.values());
				elabora(daRileggere,saldi,esito,false);
				return;
			}
			// Every variant in the rejected mutation gets the same error text.
			for (GiacenzeShopify.Voce v : voci)
				esito.errore(v.chiave,errori);
			messaggio("  rifiutato da Shopify: " + errori);
			log("ERRORE","","","Giacenze rifiutate da Shopify",errori + "\n\n" + input.toString());
			return;
		}
		StringBuilder dettaglio = new StringBuilder();
		for (GiacenzeShopify.Voce v : voci) {
			// The local quantity is saved only after Shopify accepts the mutation.
			p_link.salva("INVENTORY_ITEM",v.chiave,v.gid,null,(double) v.quantita);
			esito.inviate++;
			messaggio("  " + v.chiave + ": " + v.daQuantita + " -> " + v.quantita);
			dettaglio.append(v.chiave).append(": ").append(v.daQuantita)
					.append(" -> ").append(v.quantita).append('\n');
		}
		log("OK","","","Giacenze aggiornate: " + voci.size(),dettaglio.toString());
	}

	/* Stocca la variante nella location impostando subito la quantita' */
	private void attiva(ShPrLink.Link l,int quantita,Esito esito) throws Exception {
		Map<String,Object> variabili = new HashMap<String,Object>();
		variabili.put("inventoryItemId",l.gid);
		variabili.put("locationId",p_location);
		// Activation sets the available quantity in the same call, so no separate set is needed.
		variabili.put("available",quantita);
		variabili.put("idempotencyKey",UUID.randomUUID().toString());
		JsonNode r = p_client.execute("InventoryActivate",variabili)
				.path("inventoryActivate");
		String errori = ShopifyGraphQLClient.userErrors(r);
		if (errori.length() > 0) {
			// A rejected activation is counted as an error without throwing, so the batch goes on.
			esito.errore(l.idLoc,errori);
			messaggio("  " + l.idLoc + ": stoccaggio nella location rifiutato: " + errori);
			log("ERRORE",l.idLoc,l.gid,"Stoccaggio nella location rifiutato da Shopify",errori);
			return;
		}
		p_link.salva("INVENTORY_ITEM",l.idLoc,l.gid,null,(double) quantita);
		esito.attivate++;
		messaggio("  " + l.idLoc + ": stoccato nella location con " + quantita);
		log("OK",l.idLoc,l.gid,"Variante stoccata nella location con quantita' " + quantita,null);
	}

	/**
	 * Saldo di ogni variante sui depositi indicati, letto a blocchi di 200
	 * articoli e sommato per variante.
	 */
	static Map<String,Double> leggiSaldi(java.sql.Connection conn,String ditta,
			List<String> depositi,Set<String> articoli) throws Exception {
		Map<String,Double> saldi = new HashMap<String,Double>();
		// Copied to a list so it can be sliced; each query binds 1 + deposit count + at most 200
		// parameters.
		List<String> elenco = new ArrayList<String>(articoli);
		StringBuilder dep = new StringBuilder();
		// One placeholder per deposit, e.g. three deposits give "?,?,?".
		for (int i = 0; i < depositi.size(); i++) dep.append(i == 0 ? "?" : ",?");
		for (int da = 0; da < elenco.size(); da += 200) {
			List<String> parte = elenco.subList(da,Math.min(da + 200,elenco.size()));
			StringBuilder art = new StringBuilder();
			for (int i = 0; i < parte.size(); i++) art.append(i == 0 ? "?" : ",?");
			// Null columns count as 0, and grouping by article and the four variant codes gives
			// one row per variant summed over the chosen deposits.
			String sql = "SELECT AS_CODART, AS_CODVAR1, AS_CODVAR2, AS_CODVAR3, AS_CODVAR4"
					+ ", SUM(COALESCE(AS_ESISTINI, 0) + COALESCE(AS_ESISTATT, 0) - COALESCE(AS_IMPCLI, 0))"
					+ " FROM ART_SALDI WHERE AS_FILTER = ? AND AS_CODDEP IN (" + dep
					+ ") AND AS_CODART IN (" + art + ")"
					+ " GROUP BY AS_CODART, AS_CODVAR1, AS_CODVAR2, AS_CODVAR3, AS_CODVAR4";
			try (PreparedStatement ps = conn.prepareStatement(sql)) {
				int n = 1;
				ps.setString(n++,ditta);
				for (String d : depositi) ps.setString(n++,d);
				for (String a : parte) ps.setString(n++,a);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						// Only the article code is trimmed; the key must match the link keys for
						// the balance to be found.
						String chiave = ProdottoShopify.chiaveVariante(rs.getString(1).trim(),
								rs.getString(2),rs.getString(3),rs.getString(4),rs.getString(5));
						double valore = rs.getDouble(6);
						Double prec = saldi.get(chiave);
						// Rows that map to the same key are added together, e.g. 4 and -1 give 3.
						saldi.put(chiave,prec == null ? valore : prec.doubleValue() + valore);
					}
				}
			}
		}
		return saldi;
	}

	private static String codiceArticolo(String chiaveVariante) {
		int i = chiaveVariante.indexOf('|');
		// A key without '|' is returned whole.
		return i < 0 ? chiaveVariante : chiaveVariante.substring(0,i);
	}

	private void messaggio(String testo) {
		// With no Avanzamento the progress text is dropped.
		if (p_avanzamento != null) p_avanzamento.messaggio(testo);
	}

	private void log(String esito,String idLoc,String gid,String messaggio,String dettaglio) {
		// Batch-level rows pass empty idLoc and gid; each row is tagged GIACENZE and
		// INVENTORY_ITEM.
		ShPrLog.scrivi(p_conn,p_sito.getDitta(),p_sito.getCodice(),
				"GIACENZE","INVENTORY_ITEM",idLoc,gid,esito,messaggio,dettaglio);
	}
}
