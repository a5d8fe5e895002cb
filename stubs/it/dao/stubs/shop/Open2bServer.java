// Stand-in for the open2b API v8 (POST /api/v8/commerce.* with header X-Secret-Key: products, items, product images, price lists, producers, departments, units of measure, tax classes, suppliers), on the JDK's HTTP server.
package it.dao.stubs.shop;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

/**
 * Negozio open2b in memoria. Le tabelle del negozio (priceLists, producers, departments,
 * unitsOfMeasure, taxClasses, suppliers) sono codice -> id, riempite con {@link #aggiungi} o dalla
 * riga di comando; prodotti (con nome per lingua, reparti, classe d'imposta) e referenze (sku,
 * giacenza, prezzi per id di listino) si creano e si aggiornano con le chiamate del gestionale.
 * Avvio: java -cp target/classes:target/lib/* it.dao.stubs.shop.Open2bServer PORTA CHIAVE
 * [tabella=COD1,COD2 ...] (es. priceLists=L1 departments=G1 taxClasses=22)
 */
public class Open2bServer extends ShopServer {

	public final Map<String, Map<String, Integer>> tabelle = new LinkedHashMap<>();
	/** prodotti per id: il JSON del prodotto come l'ha mandato il gestionale, con "id" */
	public final Map<Integer, ObjectNode> prodotti = new LinkedHashMap<>();
	/** referenze per sku, con "product" (id del prodotto) */
	public final Map<String, ObjectNode> referenze = new LinkedHashMap<>();
	public final Map<String, ObjectNode> immagini = new LinkedHashMap<>();
	private final String chiave;
	private final ObjectMapper json = new ObjectMapper();
	private int prossimoId = 1;

	public Open2bServer(int porta, String chiave) throws IOException {
		super(porta);
		this.chiave = chiave;
		for (String t : new String[] { "priceLists", "producers", "departments", "unitsOfMeasure", "taxClasses", "suppliers" })
			tabelle.put(t, new LinkedHashMap<>());
		server.createContext("/api/v8/", this::servi);
	}

	/** Aggiunge un elemento a una tabella del negozio; restituisce il suo id. */
	public synchronized int aggiungi(String tabella, String codice) {
		return tabelle.get(tabella).computeIfAbsent(codice, c -> prossimoId++);
	}

	public static void main(String[] args) throws IOException {
		Open2bServer s = new Open2bServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "chiave");
		for (int i = 2; i < args.length; i++)
			for (String c : args[i].substring(args[i].indexOf('=') + 1).split(","))
				s.aggiungi(args[i].substring(0, args[i].indexOf('=')), c);
		s.start();
		System.out.println("open2b stand-in su http://127.0.0.1:" + s.getPort() + " " + s.tabelle);
	}

	private ObjectNode errore(String campo, String descrizione) {
		ObjectNode r = json.createObjectNode().put("status", "error");
		r.putObject("error").put("field", campo).put("type", "InvalidValue").put("description", descrizione);
		return r;
	}

	private synchronized void servi(HttpExchange ex) throws IOException {
		if (!chiave.equals(ex.getRequestHeaders().getFirst("X-Secret-Key"))) {
			rispondi(ex, 401, "application/json", json.writeValueAsString(errore("X-Secret-Key", "Chiave non valida")));
			return;
		}
		String metodo = ex.getRequestURI().getPath().substring("/api/v8/".length());
		JsonNode in = json.readTree(ex.getRequestBody());
		ObjectNode r = json.createObjectNode().put("status", "ok");
		switch (metodo) {
			case "commerce.price-lists.find":
			case "commerce.producers.find":
			case "commerce.departments.find":
			case "commerce.units-of-measure.find":
			case "commerce.tax-classes.find":
			case "commerce.suppliers.find":
				String tab = metodo.substring(9, metodo.length() - 5);
				tab = tab.equals("price-lists") ? "priceLists" : tab.equals("units-of-measure") ? "unitsOfMeasure" : tab.equals("tax-classes") ? "taxClasses" : tab;
				ArrayNode a = r.putArray(tab);
				tabelle.get(tab).forEach((codice, id) -> a.addObject().put("id", id).put("code", codice));
				break;
			case "commerce.products.find":
				ArrayNode p = r.putArray("products");
				prodotti.values().forEach(pr -> p.addObject().put("id", pr.get("id").asInt()).put("code", pr.path("code").asText()));
				break;
			case "commerce.products.create":
				r = creaProdotto((ObjectNode) in.get("product"));
				break;
			case "commerce.products.update":
				ObjectNode pr = prodotti.get(in.path("id").asInt());
				if (pr == null) {
					r = errore("id", "Prodotto inesistente");
					break;
				}
				String err = controlla((ObjectNode) in.get("product"));
				if (err != null)
					r = errore(err, "Valore non valido");
				else
					pr.setAll((ObjectNode) in.get("product"));
				break;
			case "commerce.products.delete":
				for (JsonNode id : in.path("ids")) {
					prodotti.remove(id.asInt());
					referenze.values().removeIf(i -> i.get("product").asInt() == id.asInt());
				}
				break;
			case "commerce.items.find":
				List<String> skus = new ArrayList<>();
				in.path("conditions").path("skus").forEach(s -> skus.add(s.asText()));
				ArrayNode it = r.putArray("items");
				referenze.values().stream().filter(i -> skus.isEmpty() || skus.contains(i.get("sku").asText()))
						.forEach(i -> it.addObject().put("sku", i.get("sku").asText()).put("product", i.get("product").asInt()));
				break;
			case "commerce.items.update":
				ObjectNode ref = referenze.get(in.path("sku").asText());
				if (ref == null)
					r = errore("sku", "Referenza inesistente");
				else
					ref.setAll((ObjectNode) in.get("item"));
				break;
			case "commerce.items.update-stock":
				for (Iterator<Map.Entry<String, JsonNode>> s = in.path("stock").fields(); s.hasNext();) {
					Map.Entry<String, JsonNode> e = s.next();
					if (referenze.containsKey(e.getKey()))
						referenze.get(e.getKey()).put("stock", e.getValue().decimalValue());
				}
				break;
			case "commerce.product-images.find":
				ArrayNode im = r.putArray("images");
				immagini.forEach((id, i) -> im.addObject().put("id", id).put("product", i.get("product").asInt()));
				break;
			case "commerce.product-images.create":
				ObjectNode i = (ObjectNode) in.get("image");
				if (!prodotti.containsKey(i.path("product").asInt()))
					r = errore("product", "Prodotto inesistente");
				else
					immagini.put(String.valueOf(prossimoId++), i);
				break;
			case "commerce.product-images.delete":
				in.path("ids").forEach(id -> immagini.remove(id.asText()));
				break;
			default:
				rispondi(ex, 404, "application/json", json.writeValueAsString(errore("method", "Metodo sconosciuto: " + metodo)));
				return;
		}
		rispondi(ex, 200, "application/json", json.writeValueAsString(r));
	}

	/** Il campo non valido del prodotto (reparti, classe d'imposta, listini inesistenti), o null. */
	private String controlla(ObjectNode p) {
		for (JsonNode d : p.path("departments"))
			if (!tabelle.get("departments").containsValue(d.asInt()))
				return "departments";
		if (p.has("taxClass") && !tabelle.get("taxClasses").containsValue(p.get("taxClass").asInt()))
			return "taxClass";
		for (JsonNode i : p.path("items"))
			for (Iterator<String> l = i.path("price").fieldNames(); l.hasNext();)
				if (!tabelle.get("priceLists").containsValue(Integer.valueOf(l.next())))
					return "price";
		return null;
	}

	private ObjectNode creaProdotto(ObjectNode p) {
		String err = p.path("departments").size() == 0 ? "departments" : controlla(p);
		for (JsonNode i : p.path("items"))
			if (referenze.containsKey(i.path("sku").asText()))
				err = "sku";
		if (err != null)
			return errore(err, "Valore non valido");
		int id = prossimoId++;
		p.put("id", id);
		for (JsonNode i : p.path("items")) {
			ObjectNode ref = ((ObjectNode) i).put("product", id);
			if (!ref.has("stock"))
				ref.put("stock", BigDecimal.ZERO);
			referenze.put(ref.get("sku").asText(), ref);
		}
		p.remove("items");
		prodotti.put(id, p);
		return json.createObjectNode().put("status", "ok").put("id", id);
	}
}
