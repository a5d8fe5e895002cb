// Base of the shop stand-ins in this folder: the JDK's HTTP server on 127.0.0.1 and the form and answer helpers they share.
package it.dao.stubs.shop;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** Server HTTP di un negozio sostituto, su 127.0.0.1 e la porta data (0: una libera). */
public abstract class ShopServer {

	protected final HttpServer server;

	protected ShopServer(int porta) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
	}

	/** Su un server gia' creato (es. HTTPS, per i negozi con l'indirizzo fisso nel codice). */
	protected ShopServer(HttpServer server) {
		this.server = server;
	}

	public void start() {
		server.start();
	}

	public void stop() throws Exception {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** I parametri di una query o di un corpo application/x-www-form-urlencoded. */
	static Map<String, String> parametri(String q) {
		Map<String, String> m = new LinkedHashMap<>();
		// A pair without '=' is dropped here; PHP keeps it as a key with an empty value.
		if (q != null)
			for (String kv : q.split("&"))
				if (kv.contains("="))
					m.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8));
		return m;
	}

	static void rispondi(HttpExchange ex, int codice, String tipo, String testo) throws IOException {
		byte[] b = testo.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", tipo + "; charset=UTF-8");
		ex.sendResponseHeaders(codice, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}
}
