package it.dao.atlantis.webapi;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instrada le richieste ricevute dal proxy ({@link SecureProxyConnector}) ai
 * controller: ogni route e' metodo HTTP + pattern del path, con segmenti
 * ":nome" che diventano parametri del path. Le route si provano nell'ordine di
 * registrazione (una route fissa registrata prima di "/:id" ha la precedenza);
 * senza route corrispondente la risposta e' 404 "Endpoint non trovato".
 */
public class RequestRouter {

	/** Il gestore di una route. */
	@FunctionalInterface
	public interface Handler {
		ApiResponse handle(ApiRequest req);
	}

	private static class Route {
		final String method;
		final String[] segments;
		final Handler handler;

		Route(String method, String[] segments, Handler handler) {
			this.method = method;
			this.segments = segments;
			this.handler = handler;
		}
	}

	private final List<Route> routes = new ArrayList<Route>();

	/** Registra una route: metodo (GET, POST, PUT, DELETE) e path, es. "/api/v1/soggetti/:id". */
	public synchronized void addRoute(String method, String path, Handler handler) {
		// Stored in upper case, and route() upper-cases the incoming method too, so "get" matches
		// a route added as "GET".
		routes.add(new Route(method.toUpperCase(), segments(path), handler));
	}

	/**
	 * Esegue la richiesta sulla prima route che corrisponde a metodo e path.
	 * rawBody e headers arrivano dal proxy insieme al body gia' interpretato:
	 * i controller leggono il body JSON, per cui non vengono passati oltre.
	 */
	public ApiResponse route(String method, String path, JsonNode query, JsonNode body, String rawBody, JsonNode user,
			String type, JsonNode headers, String clientId) {
		// A null method counts as GET, and a null path as the root, which matches only a route
		// with no segments.
		String m = method == null ? "GET" : method.toUpperCase();
		String p = path == null ? "" : path;
		// The query string is cut off before matching; its parameters travel in the query
		// argument.
		int q = p.indexOf('?');
		if (q >= 0) {
			p = p.substring(0, q);
		}
		String[] segs = segments(p);

		List<Route> snapshot;
		// The copy is taken under the lock, so routes can be added while requests run, and
		// handlers are called outside it.
		synchronized (this) {
			snapshot = new ArrayList<Route>(routes);
		}
		for (Route r : snapshot) {
			if (!r.method.equals(m)) {
				continue;
			}
			Map<String, String> params = match(r.segments, segs);
			if (params != null) {
				ApiRequest req = new ApiRequest(m, path, query, body, user, type, clientId, params);
				return r.handler.handle(req);
			}
		}
		return ApiResponse.notFound("Endpoint non trovato");
	}

	/** I parametri del path se la route corrisponde, altrimenti null. */
	private static Map<String, String> match(String[] pattern, String[] segs) {
		// The segment counts must match exactly: "/a/:id" matches neither "/a" nor "/a/1/2".
		if (pattern.length != segs.length) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < pattern.length; i++) {
			if (pattern[i].startsWith(":")) {
				params.put(pattern[i].substring(1), decode(segs[i]));
			} else if (!pattern[i].equals(segs[i])) {
				return null;
			}
		}
		return params;
	}

	/** Decodifica percentuale di un segmento del path (il '+' resta tale). */
	private static String decode(String seg) {
		try {
			// The '+' is escaped first so URLDecoder does not make it a space: "a+b%20c" gives
			// "a+b c". A malformed escape such as "%zz" leaves the segment undecoded.
			return URLDecoder.decode(seg.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return seg;
		}
	}

	/** I segmenti non vuoti del path: "//mcp/" e "/mcp" sono lo stesso path. */
	static String[] segments(String path) {
		List<String> l = new ArrayList<String>();
		for (String s : path.split("/")) {
			if (!s.isEmpty()) {
				l.add(s);
			}
		}
		return l.toArray(new String[0]);
	}
}
