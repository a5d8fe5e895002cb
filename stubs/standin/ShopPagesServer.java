// Stand-in for a competitor's web shop, as the competitor scanning (cmpadv: CpPrScan, GrabPageNewScan,
// GrabPageRefreshScan) reads it: product pages in the markup of PrestaShop 1.6 themes, the one the
// driver it.dao.atlantis.cmpadv.driver.Gmsa parses (#primary_block h1, #product_reference, #bigpic,
// #our_price_display "1.234,50 €", #old_price_display, #availability_value), at /<code>.html, and a
// home page linking every product. The catalogue is what it receives: POST /prodotti with the form
// fields code, title, price, old_price, available (S/N), description adds or changes a product;
// a tab-separated file (same fields in that order) can be loaded at start. Unknown pages give 404.
// Start: java -cp target/classes:target/lib/* standin.ShopPagesServer PORT [CATALOGUE.tsv]
// then give the competitor site the address http://127.0.0.1:PORT and the driver Gmsa.
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ShopPagesServer {

	private static final String[] FIELDS = { "code", "title", "price", "old_price", "available", "description" };

	private final Map<String, Map<String, String>> products = new LinkedHashMap<String, Map<String, String>>();
	/** The pages asked for, in order. */
	public final List<String> requested = new ArrayList<String>();

	public static void main(String[] args) throws IOException {
		ShopPagesServer shop = new ShopPagesServer();
		if (args.length > 1) {
			for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
				Map<String, String> p = new HashMap<String, String>();
				String[] v = line.split("\t");
				for (int i = 0; i < v.length && i < FIELDS.length; i++) {
					p.put(FIELDS[i], v[i]);
				}
				shop.put(p);
			}
		}
		HttpServer s = shop.start(Integer.parseInt(args[0]));
		System.out.println("Shop pages stand-in on http://127.0.0.1:" + s.getAddress().getPort() + "/ (" + shop.products.size() + " products)");
	}

	/** Listens on 127.0.0.1 (port 0: any free port). */
	public HttpServer start(int port) throws IOException {
		HttpServer s = StandInServer.bind(String.valueOf(port));
		s.createContext("/", this::handle);
		s.start();
		return s;
	}

	/** Adds or replaces the product with the fields given (code, title, price, ...). */
	public synchronized void put(Map<String, String> product) {
		String code = product.getOrDefault("code", "").trim();
		if (!code.matches("[A-Za-z0-9_-]+")) {
			throw new IllegalArgumentException("Codice prodotto non valido: " + code);
		}
		if (!product.getOrDefault("price", "").trim().matches("\\d+(\\.\\d+)?")) {
			throw new IllegalArgumentException("Prezzo non valido: " + product.get("price"));
		}
		products.put(code, new HashMap<String, String>(product));
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		requested.add(path);
		int code = 200;
		String html;
		if (ex.getRequestMethod().equals("POST") && path.equals("/prodotti")) {
			Map<String, String> p = new HashMap<String, String>();
			for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] a = kv.split("=", 2);
				p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
			}
			try {
				put(p);
				html = "OK " + p.get("code");
			} catch (IllegalArgumentException e) {
				code = 400;
				html = e.getMessage();
			}
		} else if (path.equals("/")) {
			StringBuilder sb = new StringBuilder("<html><head><title>Negozio</title></head><body><ul>");
			for (Map<String, String> p : products.values()) {
				sb.append("<li><a href=\"/").append(p.get("code")).append(".html\">").append(escape(p.get("title"))).append("</a></li>");
			}
			html = sb.append("</ul></body></html>").toString();
		} else if (path.endsWith(".html") && products.containsKey(path.substring(1, path.length() - 5))) {
			html = page(products.get(path.substring(1, path.length() - 5)));
		} else {
			code = 404;
			html = "<html><body><h1>Pagina non trovata</h1></body></html>";
		}
		StandInServer.reply(ex, code, "text/html; charset=UTF-8", html);
	}

	private static String page(Map<String, String> p) {
		String old = p.getOrDefault("old_price", "").trim();
		return "<html><head><title>" + escape(p.get("title")) + "</title></head><body><div id=\"primary_block\"><h1>" + escape(p.get("title"))
				+ "</h1><img id=\"bigpic\" src=\"/img/" + p.get("code") + ".jpg\"><p id=\"product_reference\"><label>Riferimento</label>"
				+ "<span class=\"editable\">" + p.get("code") + "</span></p><div id=\"short_description_content\">"
				+ escape(p.getOrDefault("description", "")) + "</div><p><span id=\"our_price_display\">" + euro(p.get("price")) + "</span>"
				+ (old.isEmpty() ? "" : "<span id=\"old_price_display\">" + euro(old) + "</span>") + "</p><p><span id=\"availability_value\">"
				+ ("N".equals(p.get("available")) ? "Prodotto in arrivo" : "Disponibile in magazzino") + "</span></p></div></body></html>";
	}

	private static String euro(String amount) {
		return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ITALY)).format(new BigDecimal(amount.trim())) + " \u20ac";
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
