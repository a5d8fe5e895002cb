/*
 * Checks that ServiceController's /test route answers only callers of type "service". A POST
 * returns exactly success true with data "ok", and a GET also succeeds. An "api" caller and a
 * DELETE both get 404.
 */
package it.dao.atlantis.webapi.controllers.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.webapi.ApiResponse;
import it.dao.atlantis.webapi.RequestRouter;

import org.junit.jupiter.api.Test;

/**
 * Una chiamata di servizio instradata come fa SecureProxyConnector: il router
 * consegna POST /test a ServiceController, la risposta diventa JSON.
 */
public class ServiceControllerRouteTest {

	private final ObjectMapper mapper = new ObjectMapper();

	private RequestRouter router() {
		RequestRouter r = new RequestRouter();
		new ServiceController().registerRoutes(r);
		return r;
	}

	@Test
	public void serviceTestEndpointAnswersOk() throws Exception {
		// One empty object serves as query, body and user in every call.
		JsonNode empty = mapper.createObjectNode();
		ApiResponse resp = router().route("POST", "/test", empty, empty, null, empty, "service", null, "WS1");
		assertEquals(200, resp.getStatus());
		// Compared as JSON trees, so key order in the output does not matter.
		assertEquals(mapper.readTree("{\"success\":true,\"data\":\"ok\"}"), mapper.readTree(mapper.writeValueAsString(resp.getData())));

		ApiResponse get = router().route("GET", "/test", empty, empty, null, empty, "service", null, "WS1");
		assertEquals(true, mapper.readTree(mapper.writeValueAsString(get.getData())).get("success").asBoolean());
	}

	@Test
	public void refusals() throws Exception {
		JsonNode empty = mapper.createObjectNode();
		// chi non e' un servizio non vede l'endpoint
		ApiResponse api = router().route("POST", "/test", empty, empty, null, empty, "api", null, "WS1");
		// The refusal carries the same "Endpoint non trovato" body as an unknown path.
		assertEquals(404, api.getStatus());
		assertEquals("Endpoint non trovato", mapper.readTree(mapper.writeValueAsString(api.getData())).get("error").asText());
		// metodo senza route
		assertEquals(404, router().route("DELETE", "/test", empty, empty, null, empty, "service", null, "WS1").getStatus());
	}
}
