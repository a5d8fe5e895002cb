// Stand-in for a Shopify shop's Admin API as it.dao.atlantis.shopify.* calls it: the client-credentials token
// (POST /admin/oauth/access_token) and the GraphQL operations of it/dao/atlantis/shopify/client/graphql/*.graphql
// (POST /admin/api/<version>/graphql.json with X-Shopify-Access-Token), each known by its operation name and
// answered from its variables on an in-memory shop; no general GraphQL engine, and the answers carry the fields
// the program reads. The code fixes the host (<shop>.myshopify.com): start it on 443 over HTTPS with a key store,
// map the host to its address with -Djdk.net.hosts.file and trust the certificate (README, "Shop stand-ins").
package it.dao.stubs.shop;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Negozio Shopify in memoria: prodotti con varianti, prezzi e inventory item, giacenze nell'unica location,
 * collezioni, canali, traduzioni, file, clienti e ordini con i loro fulfillment order. I prodotti e le giacenze
 * arrivano dal gestionale (productSet, inventorySetQuantities); gli ordini si inseriscono come farebbe un
 * acquirente con {@link #ordina} o con POST /shop/order (email, firstName, lastName, address1, zip, city,
 * provinceCode, country, items=SKU:QTA,SKU:QTA): prezzi dalle varianti, IVA al 22% per le varianti soggette,
 * giacenza scalata.
 * Avvio: java -Djavax.net.ssl.keyStore=... -cp target/classes:target/lib/* it.dao.stubs.shop.ShopifyServer
 * [INDIRIZZO:]443 NEGOZIO.myshopify.com CLIENT_ID CLIENT_SECRET
 */
public class ShopifyServer extends ShopServer {

	static final String SCOPE = "write_products,write_inventory,read_locations,read_orders,read_customers,"
			+ "write_merchant_managed_fulfillment_orders,write_publications,read_locales,write_translations,write_files";
	private static final BigDecimal IVA = new BigDecimal("0.22");
	private static final Pattern OPERAZIONE = Pattern.compile("\\b(?:query|mutation)\\s+(\\w+)");
	private static final Pattern FILTRO = Pattern.compile("(\\w+):(>=)?(?:'([^']*)'|\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+))");

	private final ObjectMapper json = new ObjectMapper();
	private final String dominio, clientId, clientSecret;
	private final Set<String> token = new HashSet<>();
	private final ObjectNode negozio, location;
	public final Map<String, ObjectNode> prodotti = new LinkedHashMap<>();
	public final Map<String, ObjectNode> ordini = new LinkedHashMap<>();
	public final Map<String, ObjectNode> clienti = new LinkedHashMap<>();
	/** Giacenza disponibile per inventory item stoccato nella location. */
	public final Map<String, Integer> giacenze = new HashMap<>();
	private final Map<String, ObjectNode> collezioni = new LinkedHashMap<>();
	private final Map<String, ObjectNode> file = new HashMap<>();
	private final Map<String, byte[]> caricati = new HashMap<>();
	private final Map<String, ObjectNode> evasioni = new HashMap<>();
	/** Traduzioni: id prodotto|locale -> chiave -> valore. */
	private final Map<String, Map<String, String>> traduzioni = new HashMap<>();
	private int contatore = 1000;

	public ShopifyServer(InetSocketAddress indirizzo, SSLContext ssl, String dominio, String clientId, String clientSecret)
			throws IOException {
		super(https(indirizzo, ssl));
		this.dominio = dominio;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		negozio = json.createObjectNode().put("id", "gid://shopify/Shop/1").put("name", dominio.replace(".myshopify.com", ""))
				.put("myshopifyDomain", dominio).put("email", "negozio@" + dominio).put("currencyCode", "EUR")
				.put("taxesIncluded", true).put("ianaTimezone", "Europe/Rome");
		negozio.putObject("plan").put("publicDisplayName", "Development").put("partnerDevelopment", true).put("shopifyPlus", false);
		location = json.createObjectNode().put("id", "gid://shopify/Location/1").put("name", "Magazzino").put("isActive", true)
				.put("fulfillsOnlineOrders", true);
		location.putObject("address").putArray("formatted").add("Via Roma 1").add("00100 Roma").add("Italia");
		server.createContext("/admin/oauth/access_token", this::tokenHttp);
		server.createContext("/admin/api/", this::graphqlHttp);
		server.createContext("/staged/", this::caricamentoHttp);
		server.createContext("/shop/order", this::ordineHttp);
	}

	private static HttpsServer https(InetSocketAddress indirizzo, SSLContext ssl) throws IOException {
		HttpsServer s = HttpsServer.create(indirizzo, 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		return s;
	}

	public static void main(String[] args) throws Exception {
		String[] at = (args[0].contains(":") ? args[0] : "127.0.0.1:" + args[0]).split(":");
		ShopifyServer s = new ShopifyServer(new InetSocketAddress(at[0], Integer.parseInt(at[1])), SSLContext.getDefault(),
				args[1], args[2], args[3]);
		s.start();
		System.out.println("Shopify Admin API stand-in for " + args[1] + " on " + at[0] + ":" + s.getPort());
	}

	private String gid(String tipo) {
		return "gid://shopify/" + tipo + "/" + (++contatore);
	}

	private static String adesso() {
		return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
	}

	private ObjectNode denaro(BigDecimal importo) {
		ObjectNode m = json.createObjectNode();
		m.putObject("shopMoney").put("amount", importo.setScale(2, RoundingMode.HALF_UP).toPlainString()).put("currencyCode", "EUR");
		return m;
	}

	private static ObjectNode errore(ObjectNode payload, String messaggio, String codice, Object... campo) {
		ObjectNode e = payload.withArray("userErrors").addObject();
		ArrayNode f = e.putArray("field");
		for (Object c : campo)
			f.add(String.valueOf(c));
		e.put("message", messaggio);
		if (codice != null)
			e.put("code", codice);
		return payload;
	}

	private static ObjectNode payload(ObjectNode data, String nome) {
		ObjectNode p = data.putObject(nome);
		p.putArray("userErrors");
		return p;
	}

	private static String testo(JsonNode n) {
		return n == null || n.isNull() || n.isMissingNode() ? "" : n.asText();
	}

	/* --- token --- */

	private synchronized void tokenHttp(HttpExchange ex) throws IOException {
		Map<String, String> p = parametri(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		ObjectNode r = json.createObjectNode();
		if (!"client_credentials".equals(p.get("grant_type"))) {
			r.put("error", "unsupported_grant_type");
			rispondi(ex, 400, "application/json", r.toString());
		} else if (!clientId.equals(p.get("client_id")) || !clientSecret.equals(p.get("client_secret"))) {
			r.put("error", "invalid_client").put("error_description", "Client authentication failed");
			rispondi(ex, 400, "application/json", r.toString());
		} else {
			String t = "shpat_" + UUID.randomUUID().toString().replace("-", "");
			token.add(t);
			// The answer announces an expiry, but tokens are only ever added to the set and never
			// removed. A token issued here therefore keeps working for as long as the server runs,
			// unlike Shopify, where a client-credentials token stops working once expires_in has
			// passed.
			r.put("access_token", t).put("scope", SCOPE).put("expires_in", 86399);
			rispondi(ex, 200, "application/json", r.toString());
		}
	}

	/* --- GraphQL --- */

	private synchronized void graphqlHttp(HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().endsWith("/graphql.json")) {
			rispondi(ex, 404, "application/json", "{\"errors\":\"Not Found\"}");
			return;
		}
		if (!token.contains(ex.getRequestHeaders().getFirst("X-Shopify-Access-Token"))) {
			rispondi(ex, 401, "application/json", "{\"errors\":\"[API] Invalid API key or access token (unrecognized login or wrong password)\"}");
			return;
		}
		JsonNode corpo = json.readTree(ex.getRequestBody());
		Matcher m = OPERAZIONE.matcher(testo(corpo.path("query")));
		ObjectNode risposta = json.createObjectNode();
		ObjectNode data = risposta.putObject("data");
		// Only the operation name after query or mutation is read; the selection set is ignored.
		// Each answer therefore carries every stored field of a node whatever was selected, unlike
		// Shopify's GraphQL endpoint, which returns only the selected fields. A name missing from
		// the switch gets an UNKNOWN_OPERATION error, where Shopify would execute any valid query.
		String nome = m.find() ? m.group(1) : "";
		if (!esegui(nome, corpo.path("variables"), data)) {
			risposta.remove("data");
			risposta.putArray("errors").addObject().put("message", "Operazione non gestita dal sostituto: " + nome)
					.putObject("extensions").put("code", "UNKNOWN_OPERATION");
		}
		rispondi(ex, 200, "application/json", risposta.toString());
	}

	private boolean esegui(String nome, JsonNode v, ObjectNode data) {
		switch (nome) {
		case "ShopInfo":
			data.set("shop", negozio);
			return true;
		case "TestConnessione":
			data.set("shop", negozio);
			data.putObject("locations").putArray("nodes").add(location);
			return true;
		case "LingueNegozio":
			data.putArray("shopLocales").addObject().put("locale", "it").put("name", "Italiano").put("primary", true).put("published", true);
			return true;
		case "CanaliVendita":
			data.putObject("publications").putArray("nodes").addObject().put("id", "gid://shopify/Publication/1").put("name", "Online Store")
					.putObject("catalog").put("id", "gid://shopify/AppCatalog/1").put("title", "Online Store");
			return true;
		case "ProductSet":
			productSet(v, payload(data, "productSet"));
			return true;
		case "ProdottoVarianti":
		case "VariantiAllineamento":
			ObjectNode pv = prodotti.get(testo(v.path("id")));
			data.set("product", pv == null ? NullNode.instance : json.createObjectNode().put("id", testo(v.path("id"))).set("variants", pv.get("variants")));
			return true;
		case "ProdottiAllineamento":
			ArrayNode tutti = connessione(data.putObject("products"));
			prodotti.values().forEach(tutti::add);
			return true;
		case "VariantiPerSku":
			varianti(v, data.putObject("productVariants").putArray("nodes"));
			return true;
		case "ProductUpdateCollezioni":
		case "ProductUpdateStato":
			productUpdate(v.path("product"), payload(data, "productUpdate"));
			return true;
		case "CollezionePerHandle":
			ObjectNode c = collezioni.get(testo(v.path("handle")));
			data.set("collectionByIdentifier", c == null ? NullNode.instance : c);
			return true;
		case "CollectionCreate":
			collectionCreate(v.path("input"), payload(data, "collectionCreate"));
			return true;
		case "PublishablePublish":
			publishablePublish(v, payload(data, "publishablePublish"));
			return true;
		case "TraduzioniProdotto":
			traducibile(testo(v.path("id")), testo(v.path("locale")), data);
			return true;
		case "TranslationsRegister":
			translationsRegister(v, payload(data, "translationsRegister"));
			return true;
		case "TranslationsRemove":
			translationsRemove(v, payload(data, "translationsRemove"));
			return true;
		case "LivelliGiacenza":
			livelli(v, data.putArray("nodes"));
			return true;
		case "InventorySetQuantities":
			inventorySet(v.path("input"), payload(data, "inventorySetQuantities"));
			return true;
		case "InventoryActivate":
			inventoryActivate(v, payload(data, "inventoryActivate"));
			return true;
		case "StagedUploadsCreate":
			staged(v.path("input"), payload(data, "stagedUploadsCreate"));
			return true;
		case "FileCreate":
			fileCreate(v.path("files"), payload(data, "fileCreate"));
			return true;
		case "OrdiniAggiornati":
			ArrayNode trovati = connessione(data.putObject("orders"));
			for (ObjectNode o : ordini.values())
				if (soddisfa(o, testo(v.path("query"))))
					trovati.add(o);
			return true;
		case "OrdinePerId":
		case "OrdineEvasioni":
			ObjectNode o = ordini.get(testo(v.path("id")));
			data.set("order", o == null ? NullNode.instance : o);
			return true;
		case "RigheOrdine":
			ObjectNode or = ordini.get(testo(v.path("id")));
			data.set("order", or == null ? NullNode.instance : json.createObjectNode().put("id", testo(v.path("id"))).set("lineItems", or.get("lineItems")));
			return true;
		case "RimborsoDettaglio":
			// il negozio sostituto non fa rimborsi: nessun rimborso con quell'id
			data.putNull("refund");
			return true;
		case "FulfillmentCreate":
			fulfillmentCreate(v.path("fulfillment"), payload(data, "fulfillmentCreate"));
			return true;
		case "FulfillmentTrackingInfoUpdate":
			ObjectNode p = payload(data, "fulfillmentTrackingInfoUpdate");
			ObjectNode f = evasioni.get(testo(v.path("fulfillmentId")));
			if (f == null)
				errore(p, "Fulfillment does not exist", null, "fulfillmentId");
			else
				p.set("fulfillment", f.set("trackingInfo", json.createArrayNode().add(v.path("trackingInfoInput"))));
			return true;
		default:
			return false;
		}
	}

	/** Una connessione di una sola pagina; restituisce l'array dei nodi da riempire. */
	private static ArrayNode connessione(ObjectNode conn) {
		// Every connection built here is a single page: first, after and similar variables are
		// never read, and hasNextPage is always false. So all matching nodes come back at once,
		// unlike Shopify, which splits connections into pages and needs the cursor to fetch the
		// rest.
		conn.putObject("pageInfo").put("hasNextPage", false).putNull("endCursor");
		return conn.putArray("nodes");
	}

	/* --- prodotti --- */

	private void productSet(JsonNode v, ObjectNode p) {
		JsonNode in = v.path("input");
		String id = testo(v.path("identifier").path("id"));
		ObjectNode prodotto;
		if (id.length() > 0) {
			prodotto = prodotti.get(id);
			if (prodotto == null) {
				errore(p, "Product does not exist", "PRODUCT_DOES_NOT_EXIST", "identifier", "id");
				return;
			}
		} else {
			String titolo = testo(in.path("title"));
			if (titolo.trim().isEmpty()) {
				errore(p, "Title can't be blank", "BLANK", "input", "title");
				return;
			}
			prodotto = json.createObjectNode().put("id", gid("Product")).put("handle", handle(titolo)).put("status", "ACTIVE")
					.put("isGiftCard", false);
			prodotto.putObject("collections").putArray("nodes");
			prodotto.putArray("canali");
		}
		for (String campo : new String[] { "title", "descriptionHtml", "vendor", "productType", "status" })
			if (in.has(campo))
				prodotto.set(campo, in.get(campo));
		if (in.has("tags"))
			prodotto.set("tags", in.get("tags"));
		if (in.has("seo"))
			prodotto.set("seo", in.get("seo"));
		ArrayNode opzioni = prodotto.putArray("options");
		for (JsonNode o : in.path("productOptions"))
			opzioni.addObject().put("name", testo(o.path("name")));
		ArrayNode media = prodotto.putObject("media").putArray("nodes");
		for (JsonNode f : in.path("files")) {
			ObjectNode fl = file.get(testo(f.path("id")));
			if (fl == null) {
				errore(p, "File id " + testo(f.path("id")) + " does not exist", "INVALID", "input", "files");
				return;
			}
			media.add(fl);
		}
		Map<String, ObjectNode> prima = new HashMap<>();
		if (prodotto.has("variants"))
			for (JsonNode x : prodotto.path("variants").path("nodes"))
				prima.put(testo(x.path("sku")), (ObjectNode) x);
		ObjectNode varianti = json.createObjectNode();
		ArrayNode nodi = connessione(varianti);
		for (JsonNode iv : in.path("variants")) {
			ObjectNode old = prima.get(testo(iv.path("sku")));
			ObjectNode n = json.createObjectNode().put("id", old == null ? gid("ProductVariant") : testo(old.path("id")));
			n.put("sku", testo(iv.path("sku"))).put("barcode", testo(iv.path("barcode"))).put("price", testo(iv.path("price")));
			n.set("compareAtPrice", iv.has("compareAtPrice") ? iv.get("compareAtPrice") : NullNode.instance);
			n.put("taxable", iv.path("taxable").asBoolean(true));
			ArrayNode sel = n.putArray("selectedOptions");
			for (JsonNode ov : iv.path("optionValues"))
				sel.addObject().put("name", testo(ov.path("optionName"))).put("value", testo(ov.path("name")));
			ObjectNode inv = n.putObject("inventoryItem")
					.put("id", old == null ? gid("InventoryItem") : testo(old.path("inventoryItem").path("id")));
			inv.put("tracked", iv.path("inventoryItem").path("tracked").asBoolean(true));
			if (iv.path("inventoryItem").has("measurement"))
				inv.set("measurement", iv.path("inventoryItem").get("measurement"));
			ArrayNode mv = n.putObject("media").putArray("nodes");
			if (iv.has("file"))
				mv.addObject().put("id", testo(iv.path("file").path("id")));
			n.putObject("product").put("id", testo(prodotto.path("id")));
			nodi.add(n);
		}
		prodotto.set("variants", varianti);
		prodotto.put("updatedAt", adesso());
		prodotti.put(testo(prodotto.path("id")), prodotto);
		p.set("product", prodotto);
	}

	private static String handle(String titolo) {
		return titolo.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
	}

	private void varianti(JsonNode v, ArrayNode nodi) {
		Matcher m = FILTRO.matcher(testo(v.path("query")));
		String sku = null;
		// Of the search query only the sku term is used, and if it appears more than once the last
		// one wins. Other terms are skipped. Without an sku term nothing matches, since no stored
		// sku equals null. Shopify's product variant search applies the other terms as well.
		while (m.find())
			if (m.group(1).equals("sku"))
				sku = m.group(4) != null ? m.group(4).replaceAll("\\\\(.)", "$1") : m.group(3) != null ? m.group(3) : m.group(5);
		for (ObjectNode p : prodotti.values())
			for (JsonNode x : p.path("variants").path("nodes"))
				if (testo(x.path("sku")).equals(sku))
					nodi.add(x);
	}

	private void productUpdate(JsonNode in, ObjectNode p) {
		ObjectNode prodotto = prodotti.get(testo(in.path("id")));
		if (prodotto == null) {
			errore(p, "Product does not exist", null, "id");
			return;
		}
		if (in.has("status"))
			prodotto.set("status", in.get("status"));
		ArrayNode nodi = (ArrayNode) prodotto.path("collections").path("nodes");
		for (JsonNode c : in.path("collectionsToJoin"))
			for (ObjectNode col : collezioni.values())
				if (testo(col.path("id")).equals(c.asText()))
					nodi.addObject().put("id", c.asText()).put("handle", testo(col.path("handle")));
		for (JsonNode c : in.path("collectionsToLeave"))
			for (Iterator<JsonNode> i = nodi.iterator(); i.hasNext();)
				if (testo(i.next().path("id")).equals(c.asText()))
					i.remove();
		prodotto.put("updatedAt", adesso());
		p.set("product", prodotto);
	}

	private void collectionCreate(JsonNode in, ObjectNode p) {
		String handle = in.has("handle") ? testo(in.path("handle")) : handle(testo(in.path("title")));
		if (collezioni.containsKey(handle)) {
			errore(p, "Handle '" + handle + "' already in use", null, "input", "handle");
			return;
		}
		ObjectNode c = json.createObjectNode().put("id", gid("Collection")).put("title", testo(in.path("title"))).put("handle", handle);
		c.putNull("ruleSet");
		collezioni.put(handle, c);
		p.set("collection", c);
	}

	private void publishablePublish(JsonNode v, ObjectNode p) {
		ObjectNode prodotto = prodotti.get(testo(v.path("id")));
		if (prodotto == null) {
			errore(p, "Product does not exist", null, "id");
			return;
		}
		for (JsonNode c : v.path("input"))
			if (!"gid://shopify/Publication/1".equals(testo(c.path("publicationId"))))
				errore(p, "Publication does not exist", null, "input", "publicationId");
			else
				prodotto.withArray("canali").add(testo(c.path("publicationId")));
	}

	/* --- traduzioni --- */

	private Map<String, String> originali(ObjectNode prodotto) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("title", testo(prodotto.path("title")));
		m.put("body_html", testo(prodotto.path("descriptionHtml")));
		m.put("product_type", testo(prodotto.path("productType")));
		m.put("meta_title", testo(prodotto.path("seo").path("title")));
		m.put("meta_description", testo(prodotto.path("seo").path("description")));
		return m;
	}

	private static String digest(String valore) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(valore.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private void traducibile(String id, String locale, ObjectNode data) {
		ObjectNode prodotto = prodotti.get(id);
		if (prodotto == null) {
			data.putNull("translatableResource");
			return;
		}
		ObjectNode r = data.putObject("translatableResource").put("resourceId", id);
		ArrayNode contenuto = r.putArray("translatableContent");
		for (Map.Entry<String, String> e : originali(prodotto).entrySet())
			contenuto.addObject().put("key", e.getKey()).put("value", e.getValue()).put("digest", digest(e.getValue())).put("locale", "it");
		ArrayNode tr = r.putArray("translations");
		traduzioni.getOrDefault(id + "|" + locale, Map.of()).forEach(
				(k, val) -> tr.addObject().put("key", k).put("value", val).put("locale", locale).put("outdated", false));
	}

	private void translationsRegister(JsonNode v, ObjectNode p) {
		String id = testo(v.path("resourceId"));
		ObjectNode prodotto = prodotti.get(id);
		if (prodotto == null) {
			errore(p, "Resource does not exist", "RESOURCE_NOT_FOUND", "resourceId");
			return;
		}
		Map<String, String> orig = originali(prodotto);
		ArrayNode fatte = p.putArray("translations");
		int i = 0;
		for (JsonNode t : v.path("translations")) {
			String chiave = testo(t.path("key"));
			if (!orig.containsKey(chiave) || !digest(orig.get(chiave)).equals(testo(t.path("translatableContentDigest"))))
				errore(p, "Translatable content hash is invalid", "INVALID_TRANSLATABLE_CONTENT", "translations", i, "translatableContentDigest");
			else {
				traduzioni.computeIfAbsent(id + "|" + testo(t.path("locale")), k -> new LinkedHashMap<>()).put(chiave, testo(t.path("value")));
				fatte.add(t);
			}
			i++;
		}
	}

	private void translationsRemove(JsonNode v, ObjectNode p) {
		ArrayNode tolte = p.putArray("translations");
		for (JsonNode l : v.path("locales")) {
			Map<String, String> m = traduzioni.getOrDefault(testo(v.path("resourceId")) + "|" + l.asText(), new HashMap<>());
			for (JsonNode k : v.path("translationKeys"))
				if (m.remove(k.asText()) != null)
					tolte.addObject().put("key", k.asText()).put("locale", l.asText());
		}
	}

	/* --- giacenze e file --- */

	private ObjectNode variantePerItem(String item) {
		for (ObjectNode p : prodotti.values())
			for (JsonNode x : p.path("variants").path("nodes"))
				if (testo(x.path("inventoryItem").path("id")).equals(item))
					return (ObjectNode) x;
		return null;
	}

	private void livelli(JsonNode v, ArrayNode nodi) {
		for (JsonNode id : v.path("ids")) {
			ObjectNode var = variantePerItem(id.asText());
			if (var == null || !testo(v.path("location")).equals(testo(location.path("id")))) {
				nodi.addNull();
				continue;
			}
			ObjectNode n = nodi.addObject().put("id", id.asText()).put("tracked", var.path("inventoryItem").path("tracked").asBoolean());
			Integer q = giacenze.get(id.asText());
			if (q == null)
				n.putNull("inventoryLevel");
			else
				n.putObject("inventoryLevel").put("id", "gid://shopify/InventoryLevel/" + id.asText().replaceAll("\\D", ""))
						.putArray("quantities").addObject().put("name", "available").put("quantity", q);
		}
	}

	private void inventorySet(JsonNode in, ObjectNode p) {
		int i = 0;
		for (JsonNode q : in.path("quantities")) {
			String item = testo(q.path("inventoryItemId"));
			if (!"available".equals(testo(in.path("name"))))
				errore(p, "Quantity name is not valid", "INVALID_NAME", "input", "name");
			else if (!testo(q.path("locationId")).equals(testo(location.path("id"))))
				errore(p, "The specified location could not be found", "INVALID_LOCATION", "input", "quantities", i, "locationId");
			else if (!giacenze.containsKey(item))
				errore(p, "The specified inventory item is not stocked at the location", "ITEM_NOT_STOCKED_AT_LOCATION", "input", "quantities", i,
						"inventoryItemId");
			else if (q.has("changeFromQuantity") && q.path("changeFromQuantity").asInt() != giacenze.get(item))
				errore(p, "The changeFromQuantity is stale", "CHANGE_FROM_QUANTITY_STALE", "input", "quantities", i, "changeFromQuantity");
			i++;
		}
		if (p.path("userErrors").size() > 0)
			return;
		for (JsonNode q : in.path("quantities"))
			giacenze.put(testo(q.path("inventoryItemId")), q.path("quantity").asInt());
		p.putObject("inventoryAdjustmentGroup").put("id", gid("InventoryAdjustmentGroup"));
	}

	private void inventoryActivate(JsonNode v, ObjectNode p) {
		String item = testo(v.path("inventoryItemId"));
		if (variantePerItem(item) == null || !testo(v.path("locationId")).equals(testo(location.path("id")))) {
			errore(p, "Inventory item or location not found", null, "inventoryItemId");
			return;
		}
		giacenze.put(item, v.path("available").asInt(giacenze.getOrDefault(item, 0)));
		p.putObject("inventoryLevel").put("id", "gid://shopify/InventoryLevel/" + item.replaceAll("\\D", ""));
	}

	private void staged(JsonNode input, ObjectNode p) {
		ArrayNode target = p.putArray("stagedTargets");
		for (JsonNode in : input) {
			String url = "https://" + dominio + "/staged/" + (++contatore) + "/" + testo(in.path("filename"));
			target.addObject().put("url", url).put("resourceUrl", url).putArray("parameters");
			caricati.put(url, null);
		}
	}

	private synchronized void caricamentoHttp(HttpExchange ex) throws IOException {
		String url = "https://" + dominio + ex.getRequestURI().getPath();
		if (!"PUT".equals(ex.getRequestMethod()) || !caricati.containsKey(url)) {
			rispondi(ex, 404, "text/plain", "Not Found");
			return;
		}
		caricati.put(url, ex.getRequestBody().readAllBytes());
		rispondi(ex, 200, "text/plain", "");
	}

	private void fileCreate(JsonNode files, ObjectNode p) {
		ArrayNode fatti = p.putArray("files");
		for (JsonNode f : files) {
			String origine = testo(f.path("originalSource"));
			if (caricati.get(origine) == null) {
				errore(p, "File upload not found: " + origine, "INVALID", "files", "originalSource");
				continue;
			}
			// The file is READY at once and points straight at the staged URL. In Shopify,
			// fileCreate processes files asynchronously, so a new file is not yet ready in the
			// mutation's answer.
			ObjectNode n = json.createObjectNode().put("id", gid("MediaImage")).put("alt", testo(f.path("alt"))).put("fileStatus", "READY");
			n.putObject("image").put("url", origine);
			file.put(testo(n.path("id")), n);
			fatti.add(n);
		}
	}

	/* --- ordini --- */

	/** Il filtro di ricerca degli ordini: updated_at:>='...', processed_at:>='...', name:... */
	private static boolean soddisfa(ObjectNode o, String query) {
		Matcher m = FILTRO.matcher(query);
		while (m.find()) {
			String valore = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
			switch (m.group(1)) {
			case "updated_at":
			case "processed_at":
				Instant quando = Instant.parse(testo(o.path(m.group(1).equals("updated_at") ? "updatedAt" : "processedAt")));
				if (quando.isBefore(Instant.parse(valore)))
					return false;
				break;
			case "name":
				String nome = testo(o.path("name"));
				if (!nome.equals(valore) && !nome.equals("#" + valore))
					return false;
				break;
			// Terms other than updated_at, processed_at and name are skipped, and the remaining
			// terms must all hold, as if joined by AND. Shopify's order search also filters on
			// those other fields and accepts OR. A date term is always treated as at-or-after,
			// whether or not it carries >=.
			default:
				break;
			}
		}
		return true;
	}

	/** Un ordine come lo farebbe un acquirente: righe SKU -> quantita', prezzi dalle varianti. */
	public synchronized ObjectNode ordina(Map<String, String> dati, Map<String, Integer> righe) {
		ObjectNode cliente = clienti.get(dati.getOrDefault("email", ""));
		if (cliente == null) {
			cliente = json.createObjectNode().put("id", gid("Customer"));
			cliente.put("legacyResourceId", testo(cliente.path("id")).replaceAll("\\D", ""))
					.put("firstName", dati.getOrDefault("firstName", "")).put("lastName", dati.getOrDefault("lastName", ""));
			cliente.putObject("defaultEmailAddress").put("emailAddress", dati.getOrDefault("email", ""));
			cliente.putNull("defaultPhoneNumber");
			clienti.put(dati.getOrDefault("email", ""), cliente);
		}
		String ora = adesso();
		ObjectNode o = json.createObjectNode().put("id", gid("Order"));
		int numero = 1001 + ordini.size();
		o.put("legacyResourceId", testo(o.path("id")).replaceAll("\\D", "")).put("name", "#" + numero).put("number", numero)
				.put("createdAt", ora).put("processedAt", ora).put("updatedAt", ora).putNull("cancelledAt");
		o.put("test", false).put("fullyPaid", true).put("displayFinancialStatus", "PAID").put("email", dati.getOrDefault("email", ""))
				.putNull("phone");
		o.put("taxesIncluded", negozio.path("taxesIncluded").asBoolean()).put("currencyCode", "EUR").put("note", "").put("fulfillable", true);
		o.putArray("refunds");
		o.putArray("discountCodes");
		o.putArray("customAttributes");
		o.putObject("localizedFields").putArray("nodes");
		o.putArray("paymentGatewayNames").add("manual");
		o.set("customer", cliente);
		ObjectNode indirizzo = json.createObjectNode().put("firstName", dati.getOrDefault("firstName", ""))
				.put("lastName", dati.getOrDefault("lastName", "")).putNull("company").put("address1", dati.getOrDefault("address1", ""))
				.putNull("address2").put("zip", dati.getOrDefault("zip", "")).put("city", dati.getOrDefault("city", ""))
				.put("provinceCode", dati.getOrDefault("provinceCode", "")).put("countryCodeV2", dati.getOrDefault("country", "IT")).putNull("phone");
		o.set("billingAddress", indirizzo);
		o.set("shippingAddress", indirizzo.deepCopy());
		ArrayNode linee = connessione(o.putObject("lineItems"));
		connessione(o.putObject("shippingLines"));
		ObjectNode fo = json.createObjectNode().put("id", gid("FulfillmentOrder")).put("status", "OPEN");
		fo.putObject("assignedLocation").putObject("location").put("id", testo(location.path("id")));
		ArrayNode righeFo = fo.putObject("lineItems").putArray("nodes");
		o.putObject("fulfillmentOrders").putArray("nodes").add(fo);
		BigDecimal totale = BigDecimal.ZERO;
		for (Map.Entry<String, Integer> r : righe.entrySet()) {
			ObjectNode var = null;
			String titolo = "";
			for (ObjectNode p : prodotti.values())
				for (JsonNode x : p.path("variants").path("nodes"))
					if (testo(x.path("sku")).equals(r.getKey())) {
						var = (ObjectNode) x;
						titolo = testo(p.path("title"));
					}
			if (var == null)
				throw new IllegalArgumentException("SKU sconosciuto: " + r.getKey());
			BigDecimal prezzo = new BigDecimal(testo(var.path("price")));
			BigDecimal importo = prezzo.multiply(BigDecimal.valueOf(r.getValue()));
			ObjectNode l = linee.addObject().put("id", gid("LineItem")).put("sku", r.getKey()).put("name", titolo);
			l.putObject("variant").put("id", testo(var.path("id"))).put("sku", r.getKey());
			l.put("isGiftCard", false).put("taxable", var.path("taxable").asBoolean()).put("quantity", r.getValue())
					.put("currentQuantity", r.getValue());
			l.set("originalUnitPriceSet", denaro(prezzo));
			l.putArray("discountAllocations");
			ArrayNode tasse = l.putArray("taxLines");
			BigDecimal iva = BigDecimal.ZERO;
			// The rate is always the fixed 22%, applied to each variant marked taxable, whatever
			// the address. With taxesIncluded the tax is carved out of the amount; for example
			// 12.20 gives 12.20 - 10.00 = 2.20. Shopify takes rates from the shop's tax settings
			// and the destination.
			if (var.path("taxable").asBoolean()) {
				iva = o.path("taxesIncluded").asBoolean()
						? importo.subtract(importo.divide(BigDecimal.ONE.add(IVA), 2, RoundingMode.HALF_UP))
						: importo.multiply(IVA).setScale(2, RoundingMode.HALF_UP);
				tasse.addObject().put("rate", IVA.doubleValue()).put("ratePercentage", 22.0).set("priceSet", denaro(iva));
			}
			totale = totale.add(importo).add(o.path("taxesIncluded").asBoolean() ? BigDecimal.ZERO : iva);
			righeFo.addObject().put("id", gid("FulfillmentOrderLineItem")).put("remainingQuantity", r.getValue())
					.putObject("lineItem").put("id", testo(l.path("id")));
			String item = testo(var.path("inventoryItem").path("id"));
			if (giacenze.containsKey(item))
				giacenze.put(item, giacenze.get(item) - r.getValue());
		}
		o.set("currentTotalPriceSet", denaro(totale));
		ordini.put(testo(o.path("id")), o);
		return o;
	}

	private void ordineHttp(HttpExchange ex) throws IOException {
		Map<String, String> p = parametri(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Map<String, Integer> righe = new LinkedHashMap<>();
		for (String r : p.getOrDefault("items", "").split(","))
			if (r.contains(":"))
				righe.put(r.substring(0, r.lastIndexOf(':')), Integer.valueOf(r.substring(r.lastIndexOf(':') + 1)));
		try {
			rispondi(ex, 200, "text/plain", testo(ordina(p, righe).path("name")));
		} catch (IllegalArgumentException e) {
			rispondi(ex, 400, "text/plain", e.getMessage());
		}
	}

	private void fulfillmentCreate(JsonNode in, ObjectNode p) {
		for (JsonNode perFo : in.path("lineItemsByFulfillmentOrder"))
			for (JsonNode r : perFo.path("fulfillmentOrderLineItems")) {
				JsonNode riga = rigaFo(testo(perFo.path("fulfillmentOrderId")), testo(r.path("id")));
				if (riga == null || riga.path("remainingQuantity").asInt() < r.path("quantity").asInt())
					errore(p, "Invalid fulfillment order line item quantity requested", null, "fulfillment", "lineItemsByFulfillmentOrder");
			}
		if (p.path("userErrors").size() > 0)
			return;
		for (JsonNode perFo : in.path("lineItemsByFulfillmentOrder")) {
			for (JsonNode r : perFo.path("fulfillmentOrderLineItems")) {
				ObjectNode riga = rigaFo(testo(perFo.path("fulfillmentOrderId")), testo(r.path("id")));
				riga.put("remainingQuantity", riga.path("remainingQuantity").asInt() - r.path("quantity").asInt());
			}
			ObjectNode fo = fulfillmentOrder(testo(perFo.path("fulfillmentOrderId")));
			boolean chiuso = true;
			for (JsonNode r : fo.path("lineItems").path("nodes"))
				chiuso &= r.path("remainingQuantity").asInt() == 0;
			fo.put("status", chiuso ? "CLOSED" : "IN_PROGRESS");
		}
		ObjectNode f = json.createObjectNode().put("id", gid("Fulfillment")).put("status", "SUCCESS");
		f.putArray("trackingInfo").add(in.path("trackingInfo").isObject() ? in.get("trackingInfo") : json.createObjectNode());
		evasioni.put(testo(f.path("id")), f);
		p.set("fulfillment", f);
	}

	private ObjectNode fulfillmentOrder(String id) {
		for (ObjectNode o : ordini.values())
			for (JsonNode fo : o.path("fulfillmentOrders").path("nodes"))
				if (testo(fo.path("id")).equals(id))
					return (ObjectNode) fo;
		return null;
	}

	private ObjectNode rigaFo(String fo, String id) {
		ObjectNode f = fulfillmentOrder(fo);
		if (f != null)
			for (JsonNode r : f.path("lineItems").path("nodes"))
				if (testo(r.path("id")).equals(id))
					return (ObjectNode) r;
		return null;
	}
}
