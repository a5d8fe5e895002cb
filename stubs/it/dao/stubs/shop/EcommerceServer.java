// Stand-in for the E-commerce site's client protocol (index.php?route=atlantis/client&cmd=test, getStore, getStockstatus, getTaxClass, getLingue, getWeightcls, getLengthcls, postFeed with products and deleted products, postFeedPriceQta), on the JDK's HTTP server.
package it.dao.stubs.shop;

import it.dao.util.DaoSimpleCrypt;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

/**
 * Negozio in memoria del client e-commerce: un punto vendita, gli stati di magazzino, le classi di
 * tasse, peso e lunghezza, le lingue; prodotti e categorie creati dai feed con i loro id. I feed
 * arrivano nel parametro "data" cifrato con la chiave del sito (DaoSimpleCrypt): un feed non
 * decifrabile o senza check=atlantis e' rifiutato.
 * Avvio: java -cp target/classes:target/lib/* it.dao.stubs.shop.EcommerceServer PORTA CHIAVE
 */
public class EcommerceServer extends ShopServer {

	/** Un prodotto del negozio. */
	public static class Prodotto {
		public int id;
		public String codice, nome = "", categoria = "";
		public BigDecimal iva = BigDecimal.ZERO, prezzo = BigDecimal.ZERO, quantita = BigDecimal.ZERO;
	}

	public final Map<String, Prodotto> prodotti = new LinkedHashMap<>();
	/** categorie: codice del gestionale -> id del negozio */
	public final Map<String, Integer> categorie = new LinkedHashMap<>();
	private final Map<Integer, String> classiIva = new LinkedHashMap<>(Map.of(9, "Aliquota ordinaria", 10, "Aliquota ridotta"));
	private final String chiave;
	private final ObjectMapper json = new ObjectMapper();
	private int prossimoId = 1;

	public EcommerceServer(int porta, String chiave) throws IOException {
		super(porta);
		this.chiave = chiave;
		server.createContext("/index.php", this::servi);
	}

	public static void main(String[] args) throws IOException {
		EcommerceServer s = new EcommerceServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "chiave");
		s.start();
		System.out.println("E-commerce stand-in su http://127.0.0.1:" + s.getPort());
	}

	private ArrayNode elenco(ObjectNode r, String nome, String campoId, String campoNome, Map<Integer, String> valori) {
		ArrayNode a = r.putArray(nome);
		valori.forEach((id, testo) -> a.addObject().put(campoId, id).put(campoNome, testo));
		return a;
	}

	private synchronized void servi(HttpExchange ex) throws IOException {
		Map<String, String> get = parametri(ex.getRequestURI().getRawQuery());
		Map<String, String> post = parametri(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		ObjectNode r = json.createObjectNode();
		r.put("success", true);
		try {
			if (!"atlantis/client".equals(get.get("route"))) {
				rispondi(ex, 404, "text/plain", "Pagina non trovata");
				return;
			}
			String cmd = get.getOrDefault("cmd", "");
			switch (cmd) {
				case "test":
					r.put("ver", 1);
					break;
				case "getStore":
					r.putArray("stores").addObject().put("store_id", 0).put("name", "Negozio").put("url", "http://127.0.0.1:" + getPort() + "/");
					break;
				case "getStockstatus":
					elenco(r, "stock", "stock_status_id", "name", Map.of(5, "Esaurito", 7, "Disponibile"));
					break;
				case "getTaxClass":
					elenco(r, "tax", "tax_class_id", "title", classiIva);
					break;
				case "getLingue":
					elenco(r, "lingue", "language_id", "name", Map.of(1, "Italiano"));
					break;
				case "getWeightcls":
					elenco(r, "weight", "weight_class_id", "title", Map.of(1, "Chilogrammi"));
					break;
				case "getLengthcls":
					elenco(r, "length", "length_class_id", "title", Map.of(1, "Centimetri"));
					break;
				case "postFeed":
				case "postFeedPriceQta":
					String chiaro = DaoSimpleCrypt.decryptString(post.get("data"), chiave);
					Map<String, String> dati = chiaro == null ? Map.of() : parametri(chiaro);
					if (!"atlantis".equals(dati.get("check")))
						throw new IllegalArgumentException("Dati non validi: chiave errata");
					Document feed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(dati.get("feed"))));
					if (cmd.equals("postFeed"))
						prodotti(feed, r.putObject("data"));
					else
						prezziQta(feed);
					break;
				default:
					throw new IllegalArgumentException("Comando sconosciuto: " + cmd);
			}
		} catch (Exception e) {
			r.removeAll();
			r.put("success", false).put("msg", String.valueOf(e.getMessage()));
		}
		rispondi(ex, 200, "application/json", json.writeValueAsString(r));
	}

	private static String testo(Element e, String tag) {
		NodeList nl = e.getElementsByTagName(tag);
		return nl.getLength() == 0 ? "" : nl.item(0).getTextContent().trim();
	}

	private static BigDecimal numero(Element e, String tag, BigDecimal def) {
		String t = testo(e, tag);
		return t.isEmpty() ? def : new BigDecimal(t);
	}

	/**
	 * Crea o aggiorna i prodotti (e le categorie con id 0) e risponde con le coppie codice/id; toglie
	 * i prodotti elencati in DeletedProducts (Code con l'attributo Id).
	 */
	private void prodotti(Document feed, ObjectNode data) {
		ArrayNode prod = data.putArray("products");
		ArrayNode grp = data.putArray("groups");
		NodeList del = feed.getElementsByTagName("DeletedProducts");
		for (int i = 0; i < del.getLength(); i++) {
			NodeList codici = ((Element) del.item(i)).getElementsByTagName("Code");
			for (int j = 0; j < codici.getLength(); j++) {
				Element c = (Element) codici.item(j);
				Prodotto p = prodotti.get(c.getTextContent().trim());
				if (p != null && String.valueOf(p.id).equals(c.getAttribute("Id")))
					prodotti.remove(p.codice);
			}
		}
		NodeList nl = feed.getElementsByTagName("Product");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			String codice = testo(e, "Code");
			Prodotto p = prodotti.get(codice);
			if (p == null || Integer.parseInt(testo(e, "InternalID").isEmpty() ? "0" : testo(e, "InternalID")) != p.id) {
				p = new Prodotto();
				p.id = prossimoId++;
				p.codice = codice;
				prodotti.put(codice, p);
			}
			p.nome = testo(e, "Description");
			Element vat = (Element) e.getElementsByTagName("Vat").item(0);
			if (vat != null && !classiIva.containsKey(Integer.parseInt(vat.getAttribute("Class"))))
				throw new IllegalArgumentException("Classe di tasse inesistente: " + vat.getAttribute("Class"));
			p.iva = vat == null ? BigDecimal.ZERO : new BigDecimal(vat.getAttribute("Perc"));
			p.prezzo = numero(e, "NetPrice1", p.prezzo);
			p.quantita = numero(e, "AvailableQty", p.quantita);
			for (String tag : new String[] { "Category", "Subcategory1", "Subcategory2", "Subcategory3", "Subcategory4", "Subcategory5" }) {
				Element c = (Element) e.getElementsByTagName(tag).item(0);
				if (c == null)
					continue;
				String codGrp = c.getAttribute("Code");
				if (!categorie.containsKey(codGrp))
					categorie.put(codGrp, prossimoId++);
				grp.addArray().add(codGrp).add(categorie.get(codGrp));
				p.categoria = codGrp;
			}
			prod.addArray().add(codice).add(p.id);
		}
	}

	/** Aggiorna prezzo e quantita' dei prodotti per id. */
	private void prezziQta(Document feed) {
		NodeList nl = feed.getElementsByTagName("PriceQty");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			Prodotto p = prodotti.get(testo(e, "Code"));
			if (p == null || p.id != Integer.parseInt(testo(e, "InternalID")))
				throw new IllegalArgumentException("Prodotto inesistente: " + testo(e, "Code") + " id " + testo(e, "InternalID"));
			p.prezzo = numero(e, "NetPrice1", p.prezzo);
			p.quantita = numero(e, "AvailableQty", p.quantita);
		}
	}
}
