// Stand-in for the Facebook Graph API as RestFB (version v2.5) calls it from
// it.dao.atlantis.fcbk.dialog.FcMkTest: GET /v2.5/me/accounts with the user's token lists the pages
// the user manages, each with its own page token; POST /v2.5/me/feed with a page token and "message"
// publishes on that page; GET /v2.5/<page>/feed lists what was published. A token it did not issue
// gets Graph's OAuthException (code 190). No sign-in page: the user token is given at start and
// stored by the user in the register entry FB_ACCESS_TOKEN.
// The code fixes the host: start it on 443 with the stand-ins' key store, map graph.facebook.com to
// 127.0.0.1 with -Djdk.net.hosts.file and trust the certificate (README, "Remote services").
// Start: java -Djavax.net.ssl.keyStore=... -cp target/classes:target/lib/* standin.GraphServer [127.0.0.N:]443 USER_TOKEN PAGE_ID:NAME[,PAGE_ID:NAME]
package standin;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;


import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GraphServer {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final String userToken;
	/** page id -> name, page token -> page id, page id -> its feed */
	private final Map<String, String> pages = new LinkedHashMap<String, String>();
	private final Map<String, String> pageTokens = new HashMap<String, String>();
	private final Map<String, ArrayNode> feeds = new HashMap<String, ArrayNode>();

	public GraphServer(String userToken, String pageList) {
		this.userToken = userToken;
		for (String p : pageList.split(",")) {
			String[] a = p.split(":", 2);
			pages.put(a[0], a.length > 1 ? a[1] : a[0]);
			pageTokens.put("page-" + a[0] + "-" + Integer.toHexString((userToken + a[0]).hashCode()), a[0]);
			feeds.put(a[0], MAPPER.createArrayNode());
		}
	}

	public static void main(String[] args) throws Exception {
		HttpServer s = StandInServer.bind(args[0]);
		s.createContext("/", new GraphServer(args[1], args[2])::handle);
		s.start();
		System.out.println("Graph API stand-in on port " + s.getAddress().getPort());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> par = new HashMap<String, String>();
		String form = ex.getRequestURI().getRawQuery() + "&" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String kv : form.split("&")) {
			String[] a = kv.split("=", 2);
			if (a.length == 2) {
				par.put(URLDecoder.decode(a[0], "UTF-8"), URLDecoder.decode(a[1], "UTF-8"));
			}
		}
		String token = par.getOrDefault("access_token", "");
		String path = ex.getRequestURI().getPath().replaceFirst("^/v\\d+\\.\\d+/", "");
		ObjectNode r = MAPPER.createObjectNode();
		int code = 200;
		if (path.equals("me/accounts") && token.equals(userToken)) {
			ArrayNode data = r.putArray("data");
			for (Map.Entry<String, String> t : pageTokens.entrySet()) {
				// Every page gets the category "Azienda", while Graph reports each page's own
				// category.
				data.addObject().put("id", t.getValue()).put("name", pages.get(t.getValue())).put("access_token", t.getKey()).put("category", "Azienda");
			}
		} else if (path.equals("me/feed") && ex.getRequestMethod().equals("POST") && pageTokens.containsKey(token)) {
			String page = pageTokens.get(token);
			String id = page + "_" + (feeds.get(page).size() + 1);
			feeds.get(page).insertObject(0).put("id", id).put("message", par.getOrDefault("message", ""));
			r.put("id", id);
			System.out.println("Graph post on " + pages.get(page) + ": " + par.get("message"));
		} else if (path.endsWith("/feed") && feeds.containsKey(path.substring(0, path.length() - 5))) {
			r.set("data", feeds.get(path.substring(0, path.length() - 5)));
		} else {
			code = token.equals(userToken) || pageTokens.containsKey(token) ? 400 : 401;
			r.putObject("error").put("message", code == 401 ? "Invalid OAuth access token." : "Unsupported request: " + path)
					.put("type", code == 401 ? "OAuthException" : "GraphMethodException").put("code", code == 401 ? 190 : 100);
		}
		StandInServer.reply(ex, code, "application/json; charset=UTF-8", r.toString());
	}
}
