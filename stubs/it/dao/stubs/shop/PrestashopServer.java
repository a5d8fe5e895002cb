// Stand-in for the PrestaShop HTTP sync gateway (cmd=check_ref, getart, getcli, getcli_single, getord, getcateg, getcountry, getmanufacturers, getgiac, setqta; POST check=prestashop_gateway, plain or encrypted in "data"), on the JDK's HTTP server.
package it.dao.stubs.shop;

import it.dao.util.DaoSimpleCrypt;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

/**
 * Negozio PrestaShop in memoria: categorie (albero), paesi, marche, prodotti, clienti con i loro
 * indirizzi e ordini. Prodotti (con la loro giacenza "quantity") e clienti si aggiungono con
 * {@link #prodotto} e {@link #cliente},
 * gli ordini con {@link #ordina} come farebbe un acquirente (prezzi dal prodotto). Le chiamate
 * rispondono con le righe modificate negli ultimi "days" giorni; getgiac da' la giacenza di ogni
 * prodotto, setqta (prodref, prod_attr, qta) la cambia. Con plain_call=1 i parametri
 * arrivano in chiaro, altrimenti nel parametro "data" cifrato con la chiave (DaoSimpleCrypt); il
 * controllo check=prestashop_gateway e il site_id devono corrispondere.
 * Avvio: java -cp target/classes:target/lib/* it.dao.stubs.shop.PrestashopServer PORTA SITE_ID CHIAVE
 */
public class PrestashopServer extends ShopServer {

	public final ObjectMapper json = new ObjectMapper();
	/** la categoria radice del negozio, con i figli in "children" */
	public final ObjectNode categorie = json.createObjectNode();
	public final Map<String, String> paesi = new LinkedHashMap<>(Map.of("IT", "Italia"));
	public final Map<Integer, String> marche = new LinkedHashMap<>();
	public final Map<Integer, ObjectNode> prodotti = new LinkedHashMap<>();
	public final Map<Integer, ObjectNode> clienti = new LinkedHashMap<>();
	public final Map<Integer, ObjectNode> ordini = new LinkedHashMap<>();
	private final Map<ObjectNode, LocalDateTime> modificati = new IdentityHashMap<>();
	private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final String siteId, chiave;
	private int prossimoId = 1;

	public PrestashopServer(int porta, String siteId, String chiave) throws IOException {
		super(porta);
		this.siteId = siteId;
		this.chiave = chiave;
		categorie.put("id", prossimoId++).put("name", "Home").putArray("children");
		server.createContext("/", this::servi);
		server.createContext("/shop/", this::negozio);
	}

	public static void main(String[] args) throws IOException {
		PrestashopServer s = new PrestashopServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "1", args.length > 2 ? args[2] : "");
		s.start();
		System.out.println("PrestaShop stand-in su http://127.0.0.1:" + s.getPort() + "/");
	}

	private ObjectNode tocca(ObjectNode n) {
		modificati.put(n, LocalDateTime.now());
		return n;
	}

	/** Una categoria sotto il padre (null: la radice); restituisce il suo id. */
	public synchronized int categoria(ObjectNode padre, String nome) {
		ObjectNode c = ((ArrayNode) (padre == null ? categorie : padre).get("children")).addObject();
		c.put("id", prossimoId++).put("name", nome).putArray("children");
		return c.get("id").asInt();
	}

	/** Un prodotto del negozio (prezzo senza imposta, aliquota in %). */
	public synchronized ObjectNode prodotto(String riferimento, String descrizione, BigDecimal prezzo, BigDecimal aliquota, int... categorieId) {
		ObjectNode p = json.createObjectNode().put("id", prossimoId++).put("reference", riferimento).put("ean", "").put("img_url", "")
				.put("descr", descrizione).put("price", prezzo).put("price_wtax", prezzo.multiply(aliquota.add(BigDecimal.valueOf(100))).movePointLeft(2))
				.put("manufacturer", "").put("tax_group", aliquota.intValue()).put("quantity", 0);
		ArrayNode c = p.putArray("categories");
		for (int id : categorieId)
			c.add(id);
		prodotti.put(p.get("id").asInt(), tocca(p));
		return p;
	}

	/** Un cliente registrato con il suo indirizzo. */
	public synchronized ObjectNode cliente(String nome, String cognome, String email, String indirizzo, String cap, String citta) {
		ObjectNode c = json.createObjectNode().put("id", prossimoId++).put("email", email).put("firstname", nome).put("lastname", cognome)
				.put("active", 1).put("note", "");
		c.putArray("groups").add(3);
		c.putArray("addresses").addObject().put("id_address", prossimoId++).put("alias", "Casa").put("address1", indirizzo).put("address2", "")
				.put("postcode", cap).put("city", citta).put("state_iso", "").put("country_iso", "IT").put("phone", "").put("phone_mobile", "")
				.put("dni", "").put("vat_number", "");
		clienti.put(c.get("id").asInt(), tocca(c));
		return c;
	}

	/** Un ordine del cliente: righe "idProdotto:quantita'", prezzi e totali dai prodotti. */
	public synchronized ObjectNode ordina(int idCliente, String pagamento, String... righe) {
		ObjectNode cli = clienti.get(idCliente);
		ObjectNode adr = ((ObjectNode) cli.get("addresses").get(0)).deepCopy().put("id", cli.get("addresses").get(0).get("id_address").asInt());
		int id = prossimoId++;
		ObjectNode o = json.createObjectNode().put("id", id).put("reference", "WEB" + id).put("id_customer", idCliente).put("state", 2)
				.put("date", LocalDateTime.now().format(DATA)).put("payment", pagamento).put("carrier_name", "Corriere")
				.put("discount", "0").put("discount_tax_incl", "0");
		o.putObject("shipping").put("total_tax_incl", "0").put("total_tax_excl", "0");
		o.set("addr_invoice", adr);
		o.set("addr_delivery", adr);
		o.put("addr_delivery_state_iso", adr.get("state_iso").asText()).put("addr_delivery_country_iso", adr.get("country_iso").asText());
		ArrayNode r = o.putArray("rows");
		for (String riga : righe) {
			ObjectNode p = prodotti.get(Integer.valueOf(riga.split(":")[0]));
			r.addObject().put("reference", p.get("reference").asText()).put("product_reference", p.get("reference").asText()).put("product_attribute_id", 0)
					.put("product_name", p.get("descr").asText()).put("product_quantity", new BigDecimal(riga.split(":")[1]))
					.put("unit_price_tax_excl", p.get("price").decimalValue()).put("unit_price_tax_incl", p.get("price_wtax").decimalValue());
		}
		ordini.put(id, tocca(o));
		return o;
	}

	/**
	 * Il negozio usato da una persona: POST /shop/categoria (nome), /shop/prodotto (reference, descr,
	 * price, tax, category), /shop/cliente (firstname, lastname, email, address, postcode, city),
	 * /shop/ordine (customer, payment, rows=idProdotto:quantita',...); risponde con l'id creato.
	 */
	private synchronized void negozio(HttpExchange ex) throws IOException {
		Map<String, String> p = parametri(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		int id;
		try {
			switch (ex.getRequestURI().getPath()) {
				case "/shop/categoria":
					id = categoria(null, p.get("nome"));
					break;
				case "/shop/prodotto":
					id = prodotto(p.get("reference"), p.get("descr"), new BigDecimal(p.get("price")), new BigDecimal(p.getOrDefault("tax", "22")),
							Integer.parseInt(p.getOrDefault("category", String.valueOf(categorie.get("id").asInt())))).get("id").asInt();
					break;
				case "/shop/cliente":
					id = cliente(p.get("firstname"), p.get("lastname"), p.get("email"), p.get("address"), p.get("postcode"), p.get("city")).get("id").asInt();
					break;
				case "/shop/ordine":
					id = ordina(Integer.parseInt(p.get("customer")), p.getOrDefault("payment", ""), p.get("rows").split(",")).get("id").asInt();
					break;
				default:
					rispondi(ex, 404, "text/plain", "Pagina non trovata");
					return;
			}
		} catch (RuntimeException e) {
			rispondi(ex, 400, "text/plain", String.valueOf(e));
			return;
		}
		rispondi(ex, 200, "text/plain", String.valueOf(id));
	}

	private ArrayNode recenti(ObjectNode r, String nome, Map<Integer, ObjectNode> righe, int giorni) {
		ArrayNode a = r.putArray(nome);
		LocalDateTime dal = LocalDateTime.now().toLocalDate().minusDays(giorni).atStartOfDay();
		righe.values().stream().filter(n -> !modificati.get(n).isBefore(dal)).forEach(a::add);
		return a;
	}

	private synchronized void servi(HttpExchange ex) throws IOException {
		Map<String, String> get = parametri(ex.getRequestURI().getRawQuery());
		Map<String, String> post = parametri(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		if (!"1".equals(get.get("plain_call"))) {
			String chiaro = DaoSimpleCrypt.decryptString(post.get("data"), chiave);
			post = chiaro == null ? Map.of() : parametri(chiaro);
		}
		ObjectNode r = json.createObjectNode().put("success", true);
		int giorni = Integer.parseInt(get.getOrDefault("days", "0"));
		if (!"prestashop_gateway".equals(post.get("check")) || !siteId.equals(get.get("site_id"))) {
			r.put("success", false).put("msg", "Accesso non consentito");
		} else {
			switch (get.getOrDefault("cmd", "")) {
				case "check_ref":
					Map<String, Integer> conta = new LinkedHashMap<>();
					prodotti.values().forEach(p -> conta.merge(p.get("reference").asText(), 1, Integer::sum));
					ArrayNode d = r.putArray("data");
					conta.forEach((ref, n) -> {
						if (n > 1)
							d.addObject().put("reference", ref).put("num", n);
					});
					break;
				case "getart":
					recenti(r, "products", prodotti, giorni);
					break;
				case "getcli":
					recenti(r, "customers", clienti, giorni);
					break;
				case "getcli_single":
					ArrayNode c = r.putArray("customers");
					ObjectNode cli = clienti.get(Integer.valueOf(get.getOrDefault("idcli", "0")));
					if (cli != null)
						c.add(cli);
					break;
				case "getord":
					recenti(r, "orders", ordini, giorni);
					break;
				case "getcateg":
					r.set("categories", categorie);
					break;
				case "getcountry":
					ArrayNode pa = r.putArray("countries");
					paesi.forEach((iso, nome) -> pa.addObject().put("iso_code", iso).put("name", nome));
					break;
				case "getgiac":
					ArrayNode g = r.putArray("data");
					prodotti.values().forEach(p -> g.addObject().put("reference", p.get("reference").asText()).put("id_product_attribute", 0)
							.put("name", p.get("descr").asText()).put("quantity", p.get("quantity").asInt()));
					break;
				case "setqta":
					// il negozio non ha combinazioni: solo il prodotto base (prod_attr 0)
					ObjectNode prod = prodotti.values().stream().filter(p -> p.get("reference").asText().equalsIgnoreCase(get.getOrDefault("prodref", ""))
							&& "0".equals(get.getOrDefault("prod_attr", "0"))).findFirst().orElse(null);
					if (prod == null)
						r.put("success", false).put("msg", "Prodotto non trovato: " + get.get("prodref"));
					else
						tocca(prod).put("quantity", new BigDecimal(get.getOrDefault("qta", "0")).intValue());
					break;
				case "getmanufacturers":
					ArrayNode m = r.putArray("manufacturers");
					marche.forEach((id, nome) -> m.addObject().put("id_manufacturer", id).put("name", nome));
					break;
				default:
					r.put("success", false).put("msg", "Comando sconosciuto: " + get.get("cmd"));
			}
		}
		rispondi(ex, 200, "application/json", json.writeValueAsString(r));
	}
}
