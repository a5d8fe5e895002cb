package it.dao.atlantis.webapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Una richiesta API ricevuta dal proxy, come la consegna il {@link RequestRouter}
 * al controller: metodo, path, parametri di query (oggetto JSON), parametri del
 * path (":nome" della route), body JSON, utente autenticato dal proxy
 * (username, role, userId, name), tipo del messaggio ("api" o "service") e id
 * del client (WS_UID dell'API).
 */
public class ApiRequest {

	private final String method;
	private final String path;
	private final JsonNode query;
	private final JsonNode body;
	private final JsonNode user;
	private final String type;
	private final String clientId;
	private final Map<String, String> pathParams;

	public ApiRequest(String method, String path, JsonNode query, JsonNode body, JsonNode user, String type,
			String clientId, Map<String, String> pathParams) {
		this.method = method;
		this.path = path;
		// Query and user are never null, so getQueryParam and userField call get without a check;
		// body, instead, may stay null.
		this.query = query != null ? query : JsonNodeFactory.instance.objectNode();
		this.body = body;
		this.user = user != null ? user : JsonNodeFactory.instance.objectNode();
		this.type = type;
		this.clientId = clientId;
		// An absent map becomes the empty map, so getPathParam answers null instead of failing.
		this.pathParams = pathParams != null ? pathParams : Collections.<String, String>emptyMap();
	}

	public String getMethod() {
		return method;
	}

	public String getPath() {
		return path;
	}

	/** I parametri di query (oggetto JSON, mai null). */
	public JsonNode getQuery() {
		return query;
	}

	/** Il body JSON della richiesta. */
	public JsonNode getBody() {
		return body;
	}

	/** L'utente autenticato dal proxy (oggetto vuoto per le chiamate di servizio). */
	public JsonNode getUser() {
		return user;
	}

	/** Id del client (WS_UID della WEB_API) che ha ricevuto la richiesta. */
	public String getClientId() {
		return clientId;
	}

	/** true per le chiamate di servizio (messaggio di tipo "service", senza utente). */
	public boolean isService() {
		return "service".equals(type);
	}

	/**
	 * Un parametro di query come testo; null se assente o nullo. Un parametro
	 * ripetuto (array) viene restituito con i valori separati da virgola.
	 */
	public String getQueryParam(String name) {
		JsonNode n = query.get(name);
		// A key present with JSON null counts as absent, the same as a missing key.
		if (n == null || n.isNull() || n.isMissingNode()) {
			return null;
		}
		// A repeated parameter arrives as an array: ["a","b"] becomes "a,b", and an empty array
		// gives "".
		if (n.isArray()) {
			StringBuilder sb = new StringBuilder();
			for (Iterator<JsonNode> it = n.elements(); it.hasNext();) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(it.next().asText());
			}
			return sb.toString();
		}
		return n.asText();
	}

	/** Un parametro del path (":nome" della route), null se la route non lo ha. */
	public String getPathParam(String name) {
		return pathParams.get(name);
	}

	/** Lo username dell'utente (null se assente). */
	public String getUserName() {
		return userField("username");
	}

	/** Il ruolo dell'utente in minuscolo come in {@link User.Ruolo} (null se assente). */
	public String getUserRole() {
		return userField("role");
	}

	/** Il codice dell'utente nel gestionale (per un agente il codice agente; null se assente). */
	public String getUserId() {
		return userField("userId");
	}

	private String userField(String name) {
		JsonNode n = user.get(name);
		// Unlike getQueryParam, an array value is not joined here, and a JSON null answers null.
		return (n == null || n.isNull()) ? null : n.asText();
	}

	/**
	 * Una copia della richiesta con il parametro di query impostato (la richiesta
	 * originale non cambia). Il valore passa, come nella query string, in UTF-8:
	 * i caratteri non rappresentabili diventano '?'.
	 */
	public ApiRequest setQueryParam(String name, String value) throws UnsupportedEncodingException {
		// The query is deep-copied so the original request keeps its parameters; a query that is
		// not an object is replaced by an empty one.
		ObjectNode q = query.isObject() ? ((ObjectNode) query).deepCopy() : JsonNodeFactory.instance.objectNode();
		if (value == null) {
			// A null value is stored as JSON null, which getQueryParam then reports as absent.
			q.putNull(name);
		} else {
			q.put(name, new String(value.getBytes("UTF-8"), "UTF-8"));
		}
		// The path parameters go into a new map, so the two requests do not share it.
		return new ApiRequest(method, path, q, body, user, type, clientId, new HashMap<String, String>(pathParams));
	}
}
