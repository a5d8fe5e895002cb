// Stand-in for a WooCommerce site's atlantis_server.php (act=get_orders, set_products, set_price_qty, get_products, get_links, set_links, set_images, delete_products), on the JDK's HTTP server.
package it.dao.stubs.shop;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;

/**
 * Negozio WooCommerce in memoria: prodotti (codice, descrizione, IVA, prezzi netto/lordo, quantita', data di modifica),
 * collegamenti (categorie, tag, correlati, immagini), clienti e ordini. Gli ordini si inseriscono come farebbe un
 * acquirente con {@link #ordina} o con POST /shop/order (customer, name, email, items=COD:QTA,COD:QTA): prezzi dal
 * prodotto, quantita' scalata dal magazzino, stato "processing".
 * Avvio: java -cp target/classes it.dao.stubs.shop.WooCommerceServer PORTA TOKEN
 */
public class WooCommerceServer extends ShopServer {

	/** Un prodotto del negozio. */
	public static class Prodotto {
		public String codice, descrizione = "", um = "", iva = "";
		public BigDecimal percIva = BigDecimal.ZERO, netto = BigDecimal.ZERO, lordo = BigDecimal.ZERO, quantita = BigDecimal.ZERO;
		public LocalDate modificato = LocalDate.now();
	}

	/** Un ordine: cliente (id 0 = ospite), righe codice/quantita'/prezzo lordo, stato. */
	public static class Ordine {
		public int numero;
		public LocalDate data = LocalDate.now();
		public String stato = "processing", cliente, nome, email;
		public final List<Object[]> righe = new ArrayList<>();
	}

	public final Map<String, Prodotto> prodotti = new LinkedHashMap<>();
	public final List<Ordine> ordini = new ArrayList<>();
	public final Map<String, Map<String, List<String>>> collegamenti = new LinkedHashMap<>();
	private final String token;

	public WooCommerceServer(int porta, String token) throws IOException {
		super(porta);
		this.token = token;
		server.createContext("/atlantis_server.php", this::servi);
		server.createContext("/shop/order", this::ordineHttp);
	}

	public static void main(String[] args) throws IOException {
		WooCommerceServer s = new WooCommerceServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "token");
		s.start();
		System.out.println("WooCommerce stand-in su http://127.0.0.1:" + s.getPort());
	}

	/** Un acquisto: scala le quantita' e registra l'ordine con i prezzi lordi del negozio. */
	public synchronized Ordine ordina(String cliente, String nome, String email, String... codiciQta) {
		Ordine o = new Ordine();
		// Orders here are numbered 1, 2, 3 in the order they are placed. WooCommerce by default
		// shows the order's own post or record id as its number, and that id is shared with other
		// stored content, so real order numbers are not a gapless count.
		o.numero = ordini.size() + 1;
		o.cliente = cliente;
		o.nome = nome;
		o.email = email;
		for (String cq : codiciQta) {
			String[] p = cq.split(":");
			Prodotto pr = prodotti.get(p[0]);
			if (pr == null)
				throw new IllegalArgumentException("Prodotto inesistente: " + p[0]);
			BigDecimal q = new BigDecimal(p[1]);
			// Stock is lowered at once for every product, with no check against what is on hand,
			// so a quantity can go negative. WooCommerce lowers stock only for products with stock
			// management turned on, and by default it does not let a customer buy more than is in
			// stock unless backorders are allowed.
			pr.quantita = pr.quantita.subtract(q);
			pr.modificato = LocalDate.now();
			o.righe.add(new Object[] { pr, q, pr.lordo });
		}
		ordini.add(o);
		return o;
	}

	private void ordineHttp(HttpExchange ex) throws IOException {
		Map<String, String> p = parametri(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		try {
			Ordine o = ordina(p.getOrDefault("customer", "0"), p.getOrDefault("name", ""), p.getOrDefault("email", ""), p.get("items").split(","));
			rispondi(ex, 200, "text/plain", "Ordine " + o.numero);
		} catch (RuntimeException e) {
			rispondi(ex, 400, "text/plain", String.valueOf(e.getMessage()));
		}
	}

	private static String risposta(boolean ok, String msg) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><Success>" + ok + "</Success><Msg>"
				+ msg.replace("&", "&amp;").replace("<", "&lt;") + "</Msg></Response>";
	}

	private synchronized void servi(HttpExchange ex) throws IOException {
		if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
			rispondi(ex, 401, "text/xml", risposta(false, "Token non valido"));
			return;
		}
		Map<String, String> p = parametri(ex.getRequestURI().getRawQuery());
		String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		try {
			Document in = corpo.isBlank() ? null : DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new org.xml.sax.InputSource(new java.io.StringReader(corpo)));
			String act = p.getOrDefault("act", "");
			String out;
			switch (act) {
				case "get_orders":
					out = ordiniXml(p);
					break;
				case "get_products":
					out = prodottiXml(LocalDate.now().minusDays(Integer.parseInt(p.getOrDefault("days", "0"))));
					break;
				case "set_products":
				case "set_price_qty":
					out = risposta(true, salvaProdotti(in, act.equals("set_products"), !"0".equals(p.get("prices")), !"0".equals(p.get("qty"))));
					break;
				case "delete_products":
					out = risposta(true, "Prodotti cancellati: " + prodotti.size());
					prodotti.clear();
					break;
				case "get_links":
					out = linkXml(p.getOrDefault("type", ""));
					break;
				case "set_links":
				case "set_images":
					out = risposta(true, salvaLink(in, act.equals("set_images") ? "images" : p.getOrDefault("type", "")));
					break;
				default:
					out = risposta(false, "Azione sconosciuta: " + act);
			}
			rispondi(ex, 200, "text/xml", out);
		} catch (Exception e) {
			rispondi(ex, 200, "text/xml", risposta(false, String.valueOf(e.getMessage())));
		}
	}

	private static String testo(Element e, String tag) {
		NodeList nl = e.getElementsByTagName(tag);
		return nl.getLength() == 0 ? null : nl.item(0).getTextContent().trim();
	}

	private static BigDecimal numero(Element e, String tag, BigDecimal def) {
		String t = testo(e, tag);
		return t == null || t.isEmpty() ? def : new BigDecimal(t);
	}

	private String salvaProdotti(Document in, boolean completi, boolean prezzi, boolean qta) {
		int nuovi = 0, aggiornati = 0;
		List<String> sconosciuti = new ArrayList<>();
		NodeList nl = in.getElementsByTagName("Product");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			String cod = testo(e, "Code");
			Prodotto pr = prodotti.get(cod);
			if (pr == null && !completi) {
				sconosciuti.add(cod);
				continue;
			}
			if (pr == null) {
				pr = new Prodotto();
				pr.codice = cod;
				prodotti.put(cod, pr);
				nuovi++;
			} else {
				aggiornati++;
			}
			if (completi) {
				pr.descrizione = testo(e, "Description");
				pr.um = testo(e, "Um");
				Element vat = (Element) e.getElementsByTagName("Vat").item(0);
				if (vat != null) {
					pr.iva = vat.getTextContent().trim();
					pr.percIva = new BigDecimal(vat.getAttribute("Perc"));
				}
			}
			if (prezzi) {
				pr.netto = numero(e, "NetPrice1", pr.netto);
				pr.lordo = numero(e, "GrossPrice1", pr.lordo);
			}
			if (qta)
				pr.quantita = numero(e, "AvailableQty", pr.quantita);
			pr.modificato = LocalDate.now();
		}
		return "Prodotti creati: " + nuovi + ", aggiornati: " + aggiornati + (sconosciuti.isEmpty() ? "" : ", non presenti: " + sconosciuti);
	}

	private String salvaLink(Document in, String tipo) {
		Map<String, List<String>> m = new LinkedHashMap<>();
		NodeList nl = in.getElementsByTagName("Link");
		for (int i = 0; i < nl.getLength(); i++) {
			Element l = (Element) nl.item(i);
			m.computeIfAbsent(l.getAttribute("code"), k -> new ArrayList<>()).add(l.getAttribute("value"));
		}
		collegamenti.put(tipo, m);
		return "Collegamenti (" + tipo + ") salvati: " + nl.getLength();
	}

	private static Document nuovo() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	private static Element figlio(Element padre, String tag, Object valore) {
		Element e = padre.getOwnerDocument().createElement(tag);
		if (valore != null)
			e.setTextContent(valore.toString());
		padre.appendChild(e);
		return e;
	}

	private static String xml(Document d) throws Exception {
		StringWriter sw = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(sw));
		return sw.toString();
	}

	private String linkXml(String tipo) throws Exception {
		Document d = nuovo();
		Element links = d.createElement("Links");
		links.setAttribute("type", tipo);
		d.appendChild(links);
		for (Map.Entry<String, List<String>> e : collegamenti.getOrDefault(tipo, Map.of()).entrySet())
			for (String v : e.getValue()) {
				Element l = figlio(links, "Link", null);
				l.setAttribute("code", e.getKey());
				l.setAttribute("value", v);
			}
		return xml(d);
	}

	private String prodottiXml(LocalDate dal) throws Exception {
		Document d = nuovo();
		Element root = d.createElement("EasyfattProducts");
		d.appendChild(root);
		Element ps = figlio(root, "Products", null);
		for (Prodotto pr : prodotti.values()) {
			if (pr.modificato.isBefore(dal))
				continue;
			Element e = figlio(ps, "Product", null);
			figlio(e, "Code", pr.codice);
			figlio(e, "Description", pr.descrizione);
			figlio(e, "Vat", pr.iva).setAttribute("Perc", pr.percIva.toPlainString());
			figlio(e, "Um", pr.um);
			figlio(e, "NetPrice1", pr.netto.toPlainString());
			figlio(e, "GrossPrice1", pr.lordo.toPlainString());
			figlio(e, "AvailableQty", pr.quantita.toPlainString());
		}
		return xml(d);
	}

	private String ordiniXml(Map<String, String> p) throws Exception {
		LocalDate dal = LocalDate.now().minusDays(Integer.parseInt(p.getOrDefault("days", "0")));
		if (p.getOrDefault("from", "").length() > 0 && LocalDate.parse(p.get("from")).isAfter(dal))
			dal = LocalDate.parse(p.get("from"));
		List<String> stati = Arrays.asList(p.getOrDefault("status", "").replace("wc-", "").split(","));
		Document d = nuovo();
		Element root = d.createElement("EasyfattDocuments");
		root.setAttribute("AppVersion", "2");
		d.appendChild(root);
		Element docs = figlio(root, "Documents", null);
		for (Ordine o : ordini) {
			if (o.data.isBefore(dal) || !(stati.contains(o.stato) || p.getOrDefault("status", "").isEmpty()))
				continue;
			Element e = figlio(docs, "Document", null);
			figlio(e, "DocumentType", "C");
			figlio(e, "Date", o.data);
			figlio(e, "Number", o.numero);
			figlio(e, "CustomerCode", o.cliente);
			figlio(e, "CustomerName", o.nome);
			figlio(e, "CustomerEmail", o.email);
			figlio(e, "PricesIncludeVat", "true");
			figlio(e, "State", o.stato);
			BigDecimal totale = BigDecimal.ZERO;
			Element righe = figlio(e, "Rows", null);
			for (Object[] r : o.righe) {
				Prodotto pr = (Prodotto) r[0];
				Element row = figlio(righe, "Row", null);
				figlio(row, "Code", pr.codice);
				figlio(row, "Description", pr.descrizione);
				figlio(row, "Qty", ((BigDecimal) r[1]).toPlainString());
				figlio(row, "Price", ((BigDecimal) r[2]).toPlainString());
				figlio(row, "VatCode", pr.iva).setAttribute("Perc", pr.percIva.toPlainString());
				totale = totale.add(((BigDecimal) r[1]).multiply((BigDecimal) r[2]));
			}
			figlio(e, "Total", totale.toPlainString());
		}
		return xml(d);
	}
}
