/*
 * Tests RequestRouter with a controller that registers four routes under /api/v1/soggetti and
 * echoes what it receives. route takes method, path, query, body, user, caller type and station,
 * and each response's data is round-tripped through Jackson to check it as JSON. The tests cover
 * path parameters with percent-encoding, query and body passing, user role and service flag, a
 * fixed segment taking precedence over a parameter, 404 refusals, and how ApiRequest.setQueryParam
 * returns a copy.
 */
package it.dao.atlantis.webapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Il router come lo usa SecureProxyConnector: metodo, path, query, body e utente
 * del messaggio del proxy arrivano al gestore della route; la risposta viene
 * serializzata con Jackson nel campo "data".
 */
public class RequestRouterTest {

	private final ObjectMapper mapper = new ObjectMapper();

	/** Un controller che registra le route come quelli di controllers/v1 e restituisce cio' che riceve. */
	private static class EchoController implements RestController {
		@Override
		public void registerRoutes(RequestRouter router) {
			// Route paths are joined to the base path; post with "" answers on the base path
			// itself.
			new RouteBuilder(router, "/api/v1/soggetti")
					.get("/ricerca", req -> ApiResponse.ok(echo("ricerca", req)))
					.get("/:id", req -> ApiResponse.ok(echo("get", req)))
					.put("/:id", req -> ApiResponse.ok(echo("put", req)))
					.post("", req -> ApiResponse.created(echo("post", req)));
		}

		private static Map<String, Object> echo(String op, ApiRequest req) {
			// Absent id or q is put as null and comes out as JSON null, which the "ricerca" check
			// relies on.
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("op", op);
			m.put("id", req.getPathParam("id"));
			m.put("q", req.getQueryParam("q"));
			m.put("user", req.getUserName());
			m.put("role", req.getUserRole());
			m.put("service", req.isService());
			m.put("body", req.getBody());
			return m;
		}
	}

	/**
	 * A fresh router for each call, so no check depends on another's registrations.
	 */
	private RequestRouter router() {
		RequestRouter r = new RequestRouter();
		new EchoController().registerRoutes(r);
		return r;
	}

	private JsonNode json(ApiResponse resp) throws Exception {
		// Serialised to a string and parsed back, so the assertions read the same JSON a client
		// gets.
		return mapper.readTree(mapper.writeValueAsString(resp.getData()));
	}

	@Test
	public void routesRequestToControllerAndReturnsJson() throws Exception {
		JsonNode query = mapper.readTree("{\"q\":\"rossi\"}");
		JsonNode body = mapper.readTree("{\"ragsoc\":\"Rossi Srl\"}");
		JsonNode user = mapper.readTree("{\"username\":\"mario\",\"role\":\"sales_agent\",\"userId\":\"A01\"}");

		// Lower-case "put" still matches. The id is matched as one segment and decoded afterwards,
		// so "C%2F001" arrives as "C/001". q comes from the query node.
		ApiResponse resp = router().route("put", "/api/v1/soggetti/C%2F001?x=1", query, body, null, user, "api", null, "WS1");
		assertEquals(200, resp.getStatus());
		JsonNode data = json(resp);
		assertEquals("put", data.get("op").asText());
		assertEquals("C/001", data.get("id").asText());
		assertEquals("rossi", data.get("q").asText());
		assertEquals("mario", data.get("user").asText());
		// The role "sales_agent" is exposed as the lower-case name of the matching enum value.
		assertEquals(User.Ruolo.SALES_AGENT.name().toLowerCase(), data.get("role").asText());
		// Caller type "api" is not a service call.
		assertEquals(false, data.get("service").asBoolean());
		assertEquals("Rossi Srl", data.get("body").get("ragsoc").asText());

		// la route fissa registrata prima di "/:id" ha la precedenza
		JsonNode ric = json(router().route("GET", "/api/v1/soggetti/ricerca", null, null, null, null, "api", null, "WS1"));
		assertEquals("ricerca", ric.get("op").asText());
		assertTrue(ric.get("id").isNull());

		// Doubled and trailing slashes still reach the base-path route. Caller type "service" sets
		// isService, and created answers 201.
		ApiResponse post = router().route("POST", "//api/v1/soggetti/", null, body, null, null, "service", null, "WS1");
		assertEquals(201, post.getStatus());
		assertEquals(true, json(post).get("service").asBoolean());
	}

	@Test
	public void refusals() throws Exception {
		RequestRouter r = router();
		// path sconosciuto, metodo senza route, segmenti in piu'
		for (String[] mp : new String[][] { { "GET", "/api/v1/articoli/1" }, { "DELETE", "/api/v1/soggetti/1" },
				{ "GET", "/api/v1/soggetti/1/extra" }, { "GET", "" } }) {
			// Every refusal, the empty path included, gets the same 404 and message.
			ApiResponse resp = r.route(mp[0], mp[1], null, null, null, null, "api", null, "WS1");
			assertEquals(404, resp.getStatus(), mp[0] + " " + mp[1]);
			assertEquals("Endpoint non trovato", json(resp).get("error").asText());
		}
		assertEquals(400, ApiResponse.badRequest("x").getStatus());
		assertEquals("negato", json(ApiResponse.forbidden("negato")).get("error").asText());
	}

	@Test
	public void setQueryParamCopiesTheRequest() throws Exception {
		// Query value "a" is a JSON array; getQueryParam joins its items with commas, giving
		// "1,2".
		ApiRequest req = new ApiRequest("GET", "/p", mapper.readTree("{\"a\":[\"1\",\"2\"]}"), null, null, "api", "WS1", null);
		ApiRequest copy = req.setQueryParam("b", "\u00e8");
		assertEquals("1,2", copy.getQueryParam("a"));
		assertEquals("\u00e8", copy.getQueryParam("b"));
		// The original lacks "b", so setQueryParam leaves it untouched and works on a copy.
		assertNull(req.getQueryParam("b"));
		assertNull(req.getUserName());
		// Setting null stores JSON null in the query node, which getQueryParam then reads as null.
		assertTrue(((ObjectNode) copy.setQueryParam("b", null).getQuery()).get("b").isNull());
		assertNull(copy.setQueryParam("b", null).getQueryParam("b"));
	}
}
