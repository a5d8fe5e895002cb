/*
 * Serves a read-only MCP endpoint that speaks JSON-RPC 2.0 over POST /mcp and maps each request
 * onto the existing v1 REST endpoints. The constructor fills an ordered tool registry, and each
 * tool is a lambda that checks its arguments and then calls a v1 path. registerRoutes stores the
 * RequestRouter that every tool call goes through, so it must run before any tools/call. handle
 * checks access and then passes each message, single or batched, to elabora, which picks
 * initialize, ping, tools/list or tools/call. RpcException carries validation failures, which come
 * back either as JSON-RPC errors or as tool results flagged isError.
 */
package it.dao.atlantis.webapi.controllers.v1;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.webapi.ApiRequest;
import it.dao.atlantis.webapi.ApiResponse;
import it.dao.atlantis.webapi.RequestRouter;
import it.dao.atlantis.webapi.RestController;
import it.dao.atlantis.webapi.RouteBuilder;
import it.dao.atlantis.webapi.data.entity.WaEnAPI;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Controller MCP (Model Context Protocol): espone strumenti in sola lettura
 * tramite il JSON-RPC 2.0 del protocollo MCP, trasporto HTTP (solo POST).
 *
 * Ogni tool e' un adattatore: non tocca il DB e non duplica query, ma invoca
 * internamente l'endpoint /api/v1 corrispondente tramite il RequestRouter.
 * Nessun tool esegue scritture.
 */
public class McpController extends BaseController implements RestController {

	/**
	 * Used by initialize when the client asks for a version that is not in PROTOCOL_VERSIONS; it
	 * is also a member of that set, so a client that asks for it gets it back unchanged.
	 */
	private static final String PROTOCOL_VERSION = "2025-06-18";
	/**
	 * Matched by exact string equality, so a requested version with extra spaces or different text
	 * falls back to PROTOCOL_VERSION.
	 */
	private static final Set<String> PROTOCOL_VERSIONS = new HashSet<>(
			Arrays.asList("2025-06-18", "2025-03-26", "2024-11-05"));

	private static final String SERVER_NAME = "Atlantis Evo";
	/**
	 * Compared case-sensitively with req.getUserRole(); any other role, or a null role, is refused
	 * with 403.
	 */
	private static final String RUOLO_AMMESSO = "admin";
	/**
	 * Option key read from the WaEnAPI record of the calling client; MCP counts as enabled only
	 * when its trimmed value is exactly "S".
	 */
	private static final String OPZIONE_ATTIVO = "mcp";

	/**
	 * Applied by paginazione when limit is missing, not an integer, or zero or less;
	 * conPaginazione repeats this number and LIMIT_MAX in plain text, so change both places
	 * together.
	 */
	private static final int LIMIT_DEFAULT = 20;
	private static final int LIMIT_MAX = 200;

	// JSON-RPC 2.0 - codici standard
	private static final int ERR_PARSE = -32700;
	private static final int ERR_INVALID_REQUEST = -32600;
	private static final int ERR_METHOD_NOT_FOUND = -32601;
	/**
	 * Thrown for an unknown tool name, where elabora returns it as a JSON-RPC error, and for bad
	 * tool arguments, where toolsCall turns it into an isError tool result instead.
	 */
	private static final int ERR_INVALID_PARAMS = -32602;
	private static final int ERR_INTERNAL = -32603;

	/**
	 * Whitelist for document types, used as the schema enum and checked by inElenco; the checked
	 * value becomes a path segment under /api/v1/documenti/type/ and is also the tipo filter in
	 * the tabella tool.
	 */
	private static final List<String> TIPI_DOC = Arrays.asList("FATT_OUT", "DDT_OUT", "DDT_IN", "DOC_MAG", "IMP_CLI",
			"ORD_FOR", "POS");
	/**
	 * Each accepted name becomes the last path segment of /api/v1/tabelle/, so only these ten
	 * tables can be reached.
	 */
	private static final List<String> TABELLE = Arrays.asList("causali_doc", "pagamenti", "iva", "listini",
			"classi_sconto", "valute", "marche", "nazioni", "stagioni", "liste_selart");
	/**
	 * Allowed expand sections for soggetti; they appear as the item enum in the schema and are
	 * enforced again by expand().
	 */
	private static final List<String> EXPAND_SOGGETTO = Arrays.asList("tag", "contatti", "cliente", "fornitore",
			"docs", "stats");
	private static final List<String> EXPAND_PRODOTTO = Arrays.asList("tag", "stagione", "marca", "gruppo_merc",
			"iva_vend", "iva_acq", "cod_monofase", "dis_base_impl", "saldi", "saldi_lotto", "varianti", "saldi_var",
			"listini_vend");
	private static final List<String> EXPAND_DOCUMENTO = Arrays.asList("pagam");
	/**
	 * Checks only the shape: "2026-13-45" passes, and whether the day exists is left to the called
	 * endpoint.
	 */
	private static final Pattern RE_DATA = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$");
	/**
	 * Three non-empty parts split by underscores, with no slashes: "2026_VEN_0000001" matches,
	 * while "2026_VEN" and "a_b_c_d" do not.
	 */
	private static final Pattern RE_ID_DOC = Pattern.compile("^[^_/]+_[^_/]+_[^_/]+$");

	/**
	 * "1,2,3" matches; "1,,2", ",1" and "1," do not; csvNumerico removes spaces before matching.
	 */
	private static final Pattern RE_CSV_NUM = Pattern.compile("^\\d+(,\\d+)*$");

	// Codici del gestionale inseriti nel path: non ammettono spazi ne' barre.
	private static final Pattern RE_CODICE = Pattern.compile("^[^/\\s]+$");
	
	/**
	 * Creates the empty argument, query and body nodes and turns successful tool data into JSON
	 * text.
	 */
	private final ObjectMapper mapper = new ObjectMapper();
	private final Logger log = new DaoLogger().getLogger(McpController.class);
	/**
	 * Keyed by tool name; insertion order sets the order of tools/list and getNomiTool.
	 * Registering the same name twice replaces the tool but keeps its first position.
	 */
	private final Map<String, Tool> tools = new LinkedHashMap<>();

	/**
	 * Null until registerRoutes runs; chiamaApi dereferences it on every tool call.
	 */
	private RequestRouter router;

	/** Errore con codice JSON-RPC (parametri non validi e simili). */
	private static class RpcException extends Exception {
		/**
		 * Becomes the error code in elabora's JSON-RPC reply; toolsCall uses only the message.
		 */
		private final int code;

		RpcException(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** Definizione di un tool MCP. */
	private static class Tool {
		final String name;
		final String descr;
		/**
		 * Sent as is by toolsList; the lambdas read only the arguments they name, so the schema's
		 * required and additionalProperties rules are advertised but not enforced here.
		 */
		final Map<String, Object> inputSchema;
		final ToolCall call;

		Tool(String name, String descr, Map<String, Object> inputSchema, ToolCall call) {
			this.name = name;
			this.descr = descr;
			this.inputSchema = inputSchema;
			this.call = call;
		}
	}

	/** Esecuzione di un tool: riceve gli argomenti ed il contesto di chiamata. */
	@FunctionalInterface
	private interface ToolCall {
		/**
		 * Returns the response of the internal v1 call; may throw RpcException when arguments fail
		 * validation before any call is made.
		 */
		ApiResponse call(JsonNode args, ApiRequest req) throws Exception;
	}

	public McpController() {
		// Tools are built at construction, so tools/list works even before registerRoutes; running
		// a tool still needs the router stored there.
		this.registraTool();
	}

	@Override
	public void registerRoutes(RequestRouter router) {
		// Kept for chiamaApi, which sends every internal v1 call through this router.
		this.router = router;
		RouteBuilder b = new RouteBuilder(router, "/");
		// L'endpoint MCP accetta solo POST: GET e DELETE rispondono 405.
		b.post("/mcp", req -> handle(req)).get("/mcp", req -> nonSupportato(req)).delete("/mcp", req -> nonSupportato(req));
	}

	/**
	 * Runs the same access check as POST first, so a caller without access gets 404 or 403 instead
	 * of 405 and cannot tell that the endpoint exists.
	 */
	public ApiResponse nonSupportato(ApiRequest req) {
		// La verifica di accesso precede la risposta 405.
		ApiResponse rifiuto = this.verificaAccesso(req);
		if (rifiuto != null) return rifiuto;

		return ApiResponse.error(405, "Metodo non consentito: usare POST");
	}

	/**
	 * Protocol-level replies, errors included, go out with HTTP 200; HTTP 202 with no body means
	 * nothing needs an answer, and only access refusals use other statuses.
	 */
	public ApiResponse handle(ApiRequest req) {
		try {
			ApiResponse rifiuto = this.verificaAccesso(req);
			if (rifiuto != null) {
				return rifiuto;
			}

			// Logged only after the access check passes, so refused requests are not written by
			// this method.
			this.logCall(req);

			JsonNode body = req.getBody();
			// A missing or null body gets a parse error with a null id, because no request id can
			// be read.
			if (body == null || body.isNull() || body.isMissingNode()) {
				return ApiResponse.ok(this.errore(null, ERR_PARSE, "Body JSON-RPC mancante"));
			}

			// Batch: each element is handled on its own and notifications add no entry; an empty
			// array or a batch made only of notifications returns 202.
			if (body.isArray()) {
				List<Object> risposte = new ArrayList<>();
				for (JsonNode msg : body) {
					Map<String, Object> r = this.elabora(msg, req);
					if (r != null) {
						risposte.add(r);
					}
				}
				if (risposte.isEmpty()) {
					return new ApiResponse(202, null);
				}
				return ApiResponse.ok(risposte);
			}

			// Single message: elabora returns null for a notification, which becomes 202 as well.
			Map<String, Object> r = this.elabora(body, req);
			if (r == null) {
				return new ApiResponse(202, null);
			}
			return ApiResponse.ok(r);
		} catch (Exception e) {
			// Reached only by failures outside elabora's own catch blocks, such as the access
			// check or logging; the reply carries a null id because no message was read yet.
			this.log.error("MCP errore: " + e.getMessage(), e);
			return ApiResponse.ok(this.errore(null, ERR_INTERNAL, "Errore interno: " + e.getMessage()));
		}
	}

	/** Logging della chiamata MCP, con il body troncato a 500 caratteri. */
	@Override
	public void logCall(ApiRequest req) {
		// The body is logged as its JSON text cut to 500 characters; a 620-character body becomes
		// its first 500 characters followed by "...".
		String body = req.getBody() != null ? req.getBody().toString() : "";
		if (body.length() > 500) {
			body = body.substring(0, 500) + "...";
		}
		this.log.info(req.getMethod() + " " + req.getPath() + " (" + req.getUserName() + ") " + body);
	}

	// -------------------------------------------------------------------------
	// Autorizzazione
	// -------------------------------------------------------------------------

	/**
	 * Verifica i requisiti per servire l'endpoint MCP: flag "mcp" attivo per l'API
	 * corrente e utente con ruolo admin. Restituisce la risposta di rifiuto,
	 * oppure null se l'accesso e' consentito.
	 */
	protected ApiResponse verificaAccesso(ApiRequest req) {
		// Service requests get the same 404 as a missing route.
		if (req.isService()) {
			return ApiResponse.notFound("Endpoint non trovato"); // finge che non esista
		}

		// The option flag is checked before the user, so on an API without the flag even an admin
		// gets 404.
		if (!this.mcpAttivo(req)) {
			return ApiResponse.notFound("Server MCP non attivo per questa API");
		}

		// The user name is trimmed, so a blank name is refused even when the role is admin.
		String utente = DaoString.getNotNullString(req.getUserName()).trim();
		if (utente.isEmpty() || !RUOLO_AMMESSO.equals(req.getUserRole())) {
			return ApiResponse.forbidden("Accesso MCP riservato agli utenti di sistema");
		}

		return null;
	}

	/** Verifica che l'opzione "mcp=S" sia attiva per l'API corrente (per UID). */
	protected boolean mcpAttivo(ApiRequest req) {
		try {
			// The record is looked up by company code together with the request's client id, so
			// the flag is per calling API and not global.
			String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();
			// The lambda result is returned as a Boolean, so the callback must always return a boolean.
			// Any exception, including a failed lookup, counts as MCP disabled.
			return this.withConnection(conn -> {
				WaEnAPI api = WaEnAPI.getByUid(conn, ditta, req.getClientId());
				// Only "S" after trimming turns MCP on; "s", "Y" or a record that is not found all
				// count as disabled.
				return api != null && "S".equals(DaoString.getNotNullString(api.getOption(OPZIONE_ATTIVO)).trim());
			});
		} catch (Exception e) {
			this.log.error("MCP verifica flag: " + e.getMessage(), e);
			return false;
		}
	}

	// -------------------------------------------------------------------------
	// Trasporto JSON-RPC 2.0
	// -------------------------------------------------------------------------

	/** Elabora un messaggio JSON-RPC: restituisce la risposta, null per le notifiche. */
	private Map<String, Object> elabora(JsonNode msg, ApiRequest req) {
		// A batch element that is not a JSON object, such as a number, gets an invalid-request
		// error with a null id.
		if (msg == null || !msg.isObject()) {
			return this.errore(null, ERR_INVALID_REQUEST, "Richiesta non valida");
		}

		Object id = this.idDi(msg);
		// A message whose id is missing or explicitly null counts as a notification and never gets
		// a reply.
		boolean notifica = !msg.has("id") || msg.get("id").isNull();
		String method = msg.has("method") ? msg.get("method").asText() : null;

		// A notification without a method is dropped silently; a request without one gets -32600
		// with its id.
		if (method == null || method.isEmpty()) {
			return notifica ? null : this.errore(id, ERR_INVALID_REQUEST, "Campo method mancante");
		}

		// Le notifiche (es. notifications/initialized) non hanno risposta.
		if (notifica) {
			return null;
		}

		// A missing params becomes an empty object, so initialize and toolsCall can call has()
		// without a null check.
		JsonNode params = msg.has("params") ? msg.get("params") : this.mapper.createObjectNode();
		try {
			Map<String, Object> result;
			// An unknown method returns -32601 straight from the default branch, outside the catch
			// blocks.
			switch (method) {
			case "initialize":
				result = this.initialize(params);
				break;
			case "ping":
				// ping has no data; its result is an empty object.
				result = new LinkedHashMap<>();
				break;
			case "tools/list":
				result = this.toolsList();
				break;
			case "tools/call":
				result = this.toolsCall(params, req);
				break;
			default:
				return this.errore(id, ERR_METHOD_NOT_FOUND, "Metodo non supportato: " + method);
			}
			return this.risultato(id, result);
		} catch (RpcException e) {
			return this.errore(id, e.code, e.getMessage());
		} catch (Exception e) {
			this.log.error("MCP " + method + ": " + e.getMessage(), e);
			return this.errore(id, ERR_INTERNAL, "Errore interno: " + e.getMessage());
		}
	}

	/**
	 * A numeric id stays a number so the reply repeats it with the same JSON type: 7 returns 7 and
	 * "7" returns "7"; any other node is repeated as its asText value.
	 */
	private Object idDi(JsonNode msg) {
		JsonNode id = msg.get("id");
		if (id == null || id.isNull()) {
			return null;
		}
		if (id.isNumber()) {
			return id.numberValue();
		}
		return id.asText();
	}

	/**
	 * Success envelope; elabora uses it only for requests that have an id.
	 */
	private Map<String, Object> risultato(Object id, Object result) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("jsonrpc", "2.0");
		r.put("id", id);
		r.put("result", result);
		return r;
	}

	/**
	 * The id may be null when the message could not be read or identified.
	 */
	private Map<String, Object> errore(Object id, int code, String message) {
		Map<String, Object> err = new LinkedHashMap<>();
		err.put("code", code);
		err.put("message", message);

		Map<String, Object> r = new LinkedHashMap<>();
		r.put("jsonrpc", "2.0");
		r.put("id", id);
		r.put("error", err);
		return r;
	}

	// -------------------------------------------------------------------------
	// initialize / tools
	// -------------------------------------------------------------------------

	private Map<String, Object> initialize(JsonNode params) {
		// Usa la versione richiesta dal client se supportata, altrimenti la piu' recente.
		String richiesta = params.has("protocolVersion") ? params.get("protocolVersion").asText() : "";
		// A requested version found in PROTOCOL_VERSIONS is echoed back; any other, including a
		// missing field (read as an empty string), gets PROTOCOL_VERSION.
		String versione = PROTOCOL_VERSIONS.contains(richiesta) ? richiesta : PROTOCOL_VERSION;

		Map<String, Object> toolsCap = new LinkedHashMap<>();
		// The tool set is fixed at construction and never changes at run time, so no list-changed
		// notifications are announced.
		toolsCap.put("listChanged", false);

		Map<String, Object> capabilities = new LinkedHashMap<>();
		capabilities.put("tools", toolsCap);

		Map<String, Object> serverInfo = new LinkedHashMap<>();
		serverInfo.put("name", SERVER_NAME);
		serverInfo.put("version", this.versioneApplicazione());

		Map<String, Object> r = new LinkedHashMap<>();
		r.put("protocolVersion", versione);
		r.put("capabilities", capabilities);
		r.put("serverInfo", serverInfo);
		// Free-text guidance for the client; the date format and id shape it describes are the
		// same ones RE_DATA and RE_ID_DOC enforce.
		r.put("instructions", "Accesso in sola lettura ai dati del gestionale Atlantis Evo di una singola azienda. "
				+ "Le date si passano nel formato yyyy-MM-dd. Gli identificativi dei documenti hanno la forma "
				+ "<esercizio>_<serie>_<numero>, es. 2026_VEN_0000001. Le liste sono paginate con limit/offset "
				+ "e restituiscono hasMore=true quando esistono altri risultati. I codici (soggetti, articoli, "
				+ "gruppi, listini) sono quelli interni del gestionale: usa prima i tool di ricerca per ottenerli.");
		return r;
	}

	/**
	 * Any failure gives an empty version string, so initialize never fails because of it.
	 */
	private String versioneApplicazione() {
		try {
			return DaoString.getNotNullString(UtSingletonObjectProvider.getMainframe().getVersionComplete());
		} catch (Exception e) {
			return "";
		}
	}

	private Map<String, Object> toolsList() {
		// One annotations map is shared by every tool entry; it is only serialized, never changed.
		Map<String, Object> annotations = new LinkedHashMap<>();
		annotations.put("readOnlyHint", true);
		annotations.put("destructiveHint", false);
		annotations.put("idempotentHint", true);
		annotations.put("openWorldHint", false);

		List<Object> elenco = new ArrayList<>();
		// Follows registration order, because tools is a LinkedHashMap.
		for (Tool t : this.tools.values()) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("name", t.name);
			m.put("description", t.descr);
			m.put("inputSchema", t.inputSchema);
			m.put("annotations", annotations);
			elenco.add(m);
		}

		Map<String, Object> r = new LinkedHashMap<>();
		r.put("tools", elenco);
		return r;
	}

	/**
	 * Only an unknown tool name escapes as an exception, because it is thrown before the inner
	 * try; everything else, valid or not, becomes a tool result.
	 */
	private Map<String, Object> toolsCall(JsonNode params, ApiRequest req) throws Exception {
		String name = params.has("name") ? params.get("name").asText() : "";
		Tool tool = this.tools.get(name);
		if (tool == null) {
			throw new RpcException(ERR_INVALID_PARAMS, "Tool sconosciuto: " + name);
		}

		// Arguments that are missing or not an object become an empty object, so the tool's own
		// required-parameter checks report what is missing.
		JsonNode args = (params.has("arguments") && params.get("arguments").isObject()) ? params.get("arguments")
				: this.mapper.createObjectNode();

		try {
			ApiResponse resp = tool.call.call(args, req);
			// Any 2xx status counts as success, and the endpoint data is returned as compact JSON
			// text.
			if (resp.getStatus() >= 200 && resp.getStatus() < 300) {
				return this.contenuto(this.mapper.writeValueAsString(resp.getData()), false);
			}

			// Errori applicativi del tool (es. codice inesistente): resi come risultato
			// del tool cosi' l'IA li vede e puo' correggersi.
			String msg = "";
			// The message prefers the "error" entry of a Map payload, otherwise the whole payload
			// as JSON; a 404 with {"error":"x"} gives "HTTP 404: x", and a null payload gives
			// "HTTP 500: ".
			if (resp.getData() instanceof Map) {
				msg = DaoString.getNotNullString(((Map<?, ?>) resp.getData()).get("error"));
			}
			if (msg.isEmpty() && resp.getData() != null) {
				msg = this.mapper.writeValueAsString(resp.getData());
			}
			return this.contenuto("HTTP " + resp.getStatus() + ": " + msg, true);
		} catch (RpcException e) {
			return this.contenuto(e.getMessage(), true);
		} catch (Exception e) {
			this.log.error("MCP tool " + name + ": " + e.getMessage(), e);
			return this.contenuto("Errore: " + e.getMessage(), true);
		}
	}

	/**
	 * Wraps text as the single text item of a tool result; isError tells the client whether the
	 * tool failed.
	 */
	private Map<String, Object> contenuto(String testo, boolean isError) {
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("type", "text");
		item.put("text", testo);

		List<Object> content = new ArrayList<>();
		content.add(item);

		Map<String, Object> r = new LinkedHashMap<>();
		r.put("content", content);
		r.put("isError", isError);
		return r;
	}

	// -------------------------------------------------------------------------
	// Invocazione interna degli endpoint v1
	// -------------------------------------------------------------------------

	/**
	 * Invoca un endpoint v1 tramite il router, con l'utente della richiesta
	 * corrente. I parametri di query vuoti vengono omessi.
	 */
	private ApiResponse chiamaApi(String method, String path, Map<String, String> query, JsonNode body,
			ApiRequest req) {
		// Null and empty values are left out, so optional arguments left blank are never sent;
		// {q:"", limit:"20"} sends only limit.
		ObjectNode queryNode = this.mapper.createObjectNode();
		if (query != null) {
			for (Map.Entry<String, String> e : query.entrySet()) {
				if (e.getValue() != null && !e.getValue().isEmpty()) {
					queryNode.put(e.getKey(), e.getValue());
				}
			}
		}
		// A missing user becomes an empty node, and the internal call always runs with the
		// caller's user node and client id.
		JsonNode user = req.getUser() != null ? req.getUser() : this.mapper.createObjectNode();
		JsonNode bodyNode = body != null ? body : this.mapper.createObjectNode();
		return this.router.route(method, path, queryNode, bodyNode, null, user, "api", null, req.getClientId());
	}

	/** Invoca un endpoint v1 in GET con query parameters. */
	private ApiResponse get(String path, Map<String, String> query, ApiRequest req) {
		return this.chiamaApi("GET", path, query, null, req);
	}

	// -------------------------------------------------------------------------
	// Lettura argomenti con validazione
	// -------------------------------------------------------------------------

	private String str(JsonNode args, String nome) {
		// A missing or null argument gives ""; anything else is read as trimmed text, so a number
		// 5 becomes "5".
		JsonNode n = args.get(nome);
		return (n == null || n.isNull()) ? "" : n.asText().trim();
	}

	/**
	 * A value that is blank after trimming counts as missing.
	 */
	private String obbligatorio(JsonNode args, String nome) throws RpcException {
		String v = this.str(args, nome);
		if (v.isEmpty()) {
			throw new RpcException(ERR_INVALID_PARAMS, "Parametro obbligatorio mancante: " + nome);
		}
		return v;
	}

	/**
	 * Codice del gestionale obbligatorio, inserito direttamente nel path di un
	 * endpoint: non deve contenere spazi ne' barre.
	 */
	private String codice(JsonNode args, String nome) throws RpcException {
		// Used for every code that is placed in a URL path; codes sent as query values go through
		// str or obbligatorio instead.
		String v = this.obbligatorio(args, nome);
		if (!RE_CODICE.matcher(v).matches()) {
			throw new RpcException(ERR_INVALID_PARAMS, "Valore non valido per " + nome + ": " + v);
		}
		return v;
	}

	/** Data opzionale in formato yyyy-MM-dd. */
	private String data(JsonNode args, String nome) throws RpcException {
		// Optional: a blank value passes as "" and chiamaApi then leaves it out of the query.
		String v = this.str(args, nome);
		if (!v.isEmpty() && !RE_DATA.matcher(v).matches()) {
			throw new RpcException(ERR_INVALID_PARAMS,
					"Data non valida per " + nome + " (atteso yyyy-MM-dd): " + v);
		}
		return v;
	}

	/** Valore appartenente ad un elenco ammesso, obbligatorio se richiesto. */
	private String inElenco(JsonNode args, String nome, List<String> ammessi, boolean obbligatorio)
			throws RpcException {
		// For an optional argument a blank value passes without checking the list; for modo, "" is
		// also a listed value, meaning contains.
		String v = obbligatorio ? this.obbligatorio(args, nome) : this.str(args, nome);
		if (!v.isEmpty() && !ammessi.contains(v)) {
			throw new RpcException(ERR_INVALID_PARAMS,
					"Valore non ammesso per " + nome + ": " + v + " (ammessi: " + ammessi + ")");
		}
		return v;
	}

	/** Elenco di codici numerici separati da virgola (toglie eventuali spazi). */
	private String csvNumerico(JsonNode args, String nome) throws RpcException {
		// Only spaces are removed, after str has trimmed the ends: " 1, 2 " becomes "1,2".
		String v = this.str(args, nome).replace(" ", "");
		if (!v.isEmpty() && !RE_CSV_NUM.matcher(v).matches()) {
			throw new RpcException(ERR_INVALID_PARAMS,
					"Valore non valido per " + nome + " (attesi numeri separati da virgola): " + v);
		}
		return v;
	}

	/** Parametro expand: ammette array di stringhe o CSV, valori dentro la whitelist. */
	private String expand(JsonNode args, List<String> ammessi) throws RpcException {
		// Array items are trimmed but kept even when empty, and an empty item then fails the
		// whitelist; CSV pieces that are empty are skipped, so "tag, ,docs" gives "tag,docs".
		JsonNode n = args.get("expand");
		if (n == null || n.isNull()) {
			return "";
		}

		List<String> valori = new ArrayList<>();
		if (n.isArray()) {
			for (JsonNode v : n) {
				valori.add(v.asText().trim());
			}
		} else {
			for (String v : n.asText().split(",")) {
				if (!v.trim().isEmpty()) {
					valori.add(v.trim());
				}
			}
		}

		for (String v : valori) {
			if (!ammessi.contains(v)) {
				throw new RpcException(ERR_INVALID_PARAMS,
						"Valore non ammesso per expand: " + v + " (ammessi: " + ammessi + ")");
			}
		}
		// Order and duplicates are kept as given; an empty result is left out of the query by
		// chiamaApi.
		return String.join(",", valori);
	}

	/** Elenco di codici separati da virgola, senza validazione (toglie gli spazi). */
	private String csvLibero(JsonNode args, String nome) {
		// No check is done because these values travel as query parameters, not in the path.
		return this.str(args, nome).replace(" ", "");
	}

	/** Aggiunge limit/offset alla query, con default ed upper bound. */
	private void paginazione(JsonNode args, Map<String, String> q) {
		// canConvertToInt holds only for numeric nodes that fit an int, so the string "50" falls
		// back to 20, while 50.7 is cut to 50; 0 or -3 become 20 and 500 becomes 200.
		int limit = args.has("limit") && args.get("limit").canConvertToInt() ? args.get("limit").asInt()
				: LIMIT_DEFAULT;
		if (limit <= 0) {
			limit = LIMIT_DEFAULT;
		}
		if (limit > LIMIT_MAX) {
			limit = LIMIT_MAX;
		}
		// A negative offset becomes 0; there is no upper bound, so a large offset just returns an
		// empty page.
		int offset = args.has("offset") && args.get("offset").canConvertToInt() ? args.get("offset").asInt() : 0;
		if (offset < 0) {
			offset = 0;
		}
		// Both keys are always written, so every paginated call sends limit and offset.
		q.put("limit", String.valueOf(limit));
		q.put("offset", String.valueOf(offset));
	}

	// -------------------------------------------------------------------------
	// Helper per la costruzione degli input schema
	// -------------------------------------------------------------------------

	private Map<String, Object> prop(String type, String descr) {
		Map<String, Object> p = new LinkedHashMap<>();
		p.put("type", type);
		p.put("description", descr);
		return p;
	}

	private Map<String, Object> enumProp(String descr, List<String> valori) {
		Map<String, Object> p = this.prop("string", descr);
		p.put("enum", valori);
		return p;
	}

	/**
	 * With null allowed values the items are plain strings with no enum.
	 */
	private Map<String, Object> arrayProp(String descr, List<String> valoriAmmessi) {
		Map<String, Object> items = new LinkedHashMap<>();
		items.put("type", "string");
		if (valoriAmmessi != null) {
			items.put("enum", valoriAmmessi);
		}
		Map<String, Object> p = this.prop("array", descr);
		p.put("items", items);
		return p;
	}

	/**
	 * additionalProperties is always false; required appears only when at least one name is given,
	 * and then in the order the names are passed.
	 */
	private Map<String, Object> schema(Map<String, Object> props, String... required) {
		Map<String, Object> s = new LinkedHashMap<>();
		s.put("type", "object");
		s.put("properties", props);
		if (required.length > 0) {
			s.put("required", Arrays.asList(required));
		}
		s.put("additionalProperties", false);
		return s;
	}

	private Map<String, Object> props() {
		return new LinkedHashMap<>();
	}

	/**
	 * The texts state the defaults and the cap applied by paginazione.
	 */
	private void conPaginazione(Map<String, Object> p) {
		p.put("limit", this.prop("integer", "Numero massimo di risultati (default 20, massimo 200)"));
		p.put("offset", this.prop("integer", "Risultati da saltare, per scorrere le pagine (default 0)"));
	}

	// -------------------------------------------------------------------------
	// Registrazione tools
	// -------------------------------------------------------------------------

	private void tool(String name, String descr, Map<String, Object> inputSchema, ToolCall call) {
		// Puts the tool under its name, replacing any earlier tool with the same name.
		this.tools.put(name, new Tool(name, descr, inputSchema, call));
	}

	/**
	 * p gets a new props() map before each tool because schema keeps a reference to it; clearing
	 * and reusing one map would change schemas already registered.
	 */
	private void registraTool() {
		Map<String, Object> p;

		// ---- Azienda ----

		p = this.props();
		// Takes no arguments; the lambda ignores args and sends no query.
		this.tool("azienda_setup",
				"Dati dell'azienda del gestionale (ragione sociale, indirizzo, partita IVA, email...), numero di "
						+ "decimali usati per importi/prezzi/quantita' e valute disponibili. Utile come primo passo "
						+ "per sapere di quale azienda si stanno leggendo i dati.",
				this.schema(p),
				(args, rq) -> this.get("/api/v1/setup", null, rq));

		// ---- Soggetti (anagrafica clienti/fornitori/contatti) ----

		p = this.props();
		p.put("q", this.prop("string", "Testo da cercare in ragione sociale, partita IVA, sigla, email, PEC, "
				+ "telefono, cellulare e contatti"));
		p.put("tipo", this.enumProp("Limita ai soggetti con un certo ruolo",
				Arrays.asList("cliente", "fornitore", "contatto")));
		this.conPaginazione(p);
		this.tool("cerca_soggetti",
				"Cerca clienti, fornitori e contatti (anagrafica soggetti). Restituisce i dati anagrafici "
						+ "principali e per ogni soggetto se e' cliente e/o fornitore. Il campo SO_CODICE e' il "
						+ "codice da usare negli altri tool.",
				this.schema(p),
				(args, rq) -> {
					Map<String, String> q = new LinkedHashMap<>();
					q.put("q", this.str(args, "q"));
					// tipo is optional; an empty value is not sent, and any value outside the
					// three roles is refused before the call.
					q.put("tipo", this.inElenco(args, "tipo", Arrays.asList("cliente", "fornitore", "contatto"),
							false));
					this.paginazione(args, q);
					return this.get("/api/v1/soggetti", q, rq);
				});

		p = this.props();
		p.put("codice", this.prop("string", "Codice del soggetto (SO_CODICE)"));
		p.put("expand", this.arrayProp("Sezioni aggiuntive da includere: tag, contatti (persone di "
				+ "riferimento), cliente (dati cliente e destinazioni), fornitore (dati fornitore e "
				+ "destinazioni), docs (ultimi 20 documenti per tipo), stats (fatturato mensile ultimi 3 anni)",
				EXPAND_SOGGETTO));
		this.tool("dettaglio_soggetto",
				"Scheda completa di un soggetto: anagrafica, nazione e, a richiesta, tag, contatti, dati "
						+ "cliente/fornitore con destinazioni, ultimi documenti e fatturato per mese.",
				this.schema(p, "codice"),
				(args, rq) -> {
					Map<String, String> q = new LinkedHashMap<>();
					// expand is checked before the code, so when both are wrong the expand error
					// is the one reported.
					q.put("expand", this.expand(args, EXPAND_SOGGETTO));
					return this.get("/api/v1/soggetti/" + this.codice(args, "codice"), q, rq);
				});

		// ---- Prodotti (anagrafica articoli) ----

		p = this.props();
		p.put("q", this.prop("string", "Testo da cercare nel codice, nel codice produttore e nelle descrizioni"));
		p.put("modo", this.enumProp("Modalita' di confronto del codice: vuoto = contiene, I = inizia con, "
				+ "E = uguale", Arrays.asList("", "I", "E")));
		p.put("gruppi", this.prop("string", "Codici gruppo merceologico separati da virgola"));
		p.put("marche", this.prop("string", "Codici marca separati da virgola"));
		p.put("stagioni", this.prop("string", "Codici stagione separati da virgola"));
		this.conPaginazione(p);
		this.tool("cerca_prodotti",
				"Cerca articoli/prodotti (anagrafica articoli) per testo, gruppo merceologico, marca o "
						+ "stagione. Restituisce i dati anagrafici con descrizione del gruppo e della marca. Il "
						+ "campo AR_CODICE e' il codice articolo.",
				this.schema(p),
				(args, rq) -> {
					Map<String, String> q = new LinkedHashMap<>();
					q.put("q", this.str(args, "q"));
					// The empty value is listed, so sending "" passes and is then left out of the
					// query.
					q.put("modo", this.inElenco(args, "modo", Arrays.asList("", "I", "E"), false));
					q.put("gruppi", this.csvLibero(args, "gruppi"));
					q.put("marche", this.csvLibero(args, "marche"));
					q.put("stagioni", this.csvLibero(args, "stagioni"));
					this.paginazione(args, q);
					return this.get("/api/v1/prodotti", q, rq);
				});

		p = this.props();
		p.put("codice", this.prop("string", "Codice articolo (AR_CODICE)"));
		p.put("expand", this.arrayProp("Sezioni aggiuntive: tag, stagione, marca, gruppo_merc, iva_vend, "
				+ "iva_acq, cod_monofase, dis_base_impl, saldi (giacenze per deposito), saldi_lotto, "
				+ "varianti, saldi_var (giacenze per variante), listini_vend (prezzi nei listini di vendita)",
				EXPAND_PRODOTTO));
		this.tool("dettaglio_prodotto",
				"Scheda completa di un articolo: anagrafica e, a richiesta, gruppo, marca, IVA, giacenze, "
						+ "varianti e prezzi di listino.",
				this.schema(p, "codice"),
				(args, rq) -> {
					Map<String, String> q = new LinkedHashMap<>();
					q.put("expand", this.expand(args, EXPAND_PRODOTTO));
					return this.get("/api/v1/prodotti/" + this.codice(args, "codice"), q, rq);
				});

		p = this.props();
		p.put("codice", this.prop("string", "Codice articolo oppure codice a barre (EAN, codice "
				+ "variante...)"));
		p.put("listino", this.prop("string", "Codice listino di vendita per calcolare il prezzo"));
		p.put("listino_p", this.prop("string", "Codice listino personalizzato (ha priorita' sul listino base)"));
		p.put("data", this.prop("string", "Data di riferimento del prezzo, formato yyyy-MM-dd (default oggi)"));
		this.tool("prodotto_da_codice",
				"Trova un articolo dal codice articolo o dal codice a barre e ne calcola il prezzo di "
						+ "listino. Restituisce codice, descrizione, unita' di misura, IVA, eventuale variante, "
						+ "prezzo e sconti.",
				this.schema(p, "codice"),
				(args, rq) -> {
					Map<String, String> q = new LinkedHashMap<>();
					// The code goes to the query as "code" rather than into the path, so only its
					// presence is checked, not RE_CODICE.
					q.put("code", this.obbligatorio(args, "codice"));
					q.put("listino", this.str(args, "listino"));
					q.put("listino_p", this.str(args, "listino_p"));
					q.put("data", this.data(args, "data"));
					return this.get("/api/v1/prodotti/cerca-codice", q, rq);
				});

		p = this.props();
		p.put("codice", this.prop("string", "Codice articolo (AR_CODICE)"));
		this.tool("varianti_prodotto",
				"Struttura varianti di un articolo (es. taglia/colore): livelli e combinazioni disponibili. "
						+ "Se l'articolo non ha varianti restituisce nliv=0.",
				this.schema(p, "codice"),
				(args, rq) -> this.get("/api/v1/prodotti/" + this.codice(args, "codice") + "/varianti", null,
						rq));

		// ---- Gruppi merceologici e liste articoli ----

		p = this.props();
		p.put("q", this.prop("string", "Testo da cercare nel codice o nella descrizione del gruppo"));
		this.tool("gruppi_merceologici",
				"Elenco dei gruppi merceologici (categorie articoli) in ordine gerarchico, con livello e "
						+ "nodo padre.",
				this.schema(p),
				(args, rq) -> {
					Map<String, String> q = new LinkedHashMap<>();
					q.put("q", this.str(args, "q"));
					return this.get("/api/v1/gruppi-merc", q, rq);
				});

		p = this.props();
		p.put("gruppo", this.prop("string", "Codice del gruppo merceologico (GR_CODICE)"));
		p.put("q", this.prop("string", "Testo da cercare fra gli articoli del gruppo"));
		this.conPaginazione(p);
		this.tool("prodotti_gruppo",
				"Articoli appartenenti a un gruppo merceologico, con la stessa struttura di "
						+ "cerca_prodotti.",
				this.schema(p, "gruppo"),
				(args, rq) -> {
					Map<String, String> q = new LinkedHashMap<>();
					q.put("q", this.str(args, "q"));
					this.paginazione(args, q);
					// The group code becomes the last path segment; q and the paging values go to
					// the query.
					return this.get("/api/v1/gruppi-merc/products/" + this.codice(args, "gruppo"), q, rq);
				});

		p = this.props();
		this.tool("liste_articoli",
				"Elenco delle liste di selezione articoli (raggruppamenti manuali di articoli) in ordine "
						+ "gerarchico.",
				this.schema(p),
				(args, rq) -> this.get("/api/v1/liste-art", null, rq));

		p = this.props();
		p.put("lista", this.prop("string", "Codice della lista articoli (LA_CODICE)"));
		this.tool("articoli_lista",
				"Articoli contenuti in una lista di selezione: codice, descrizione, varianti, unita' di "
						+ "misura.",
				this.schema(p, "lista"),
				(args, rq) -> this.get("/api/v1/liste-art/products/" + this.codice(args, "lista"), null, rq));

		// ---- Listini e prezzi ----

		p = this.props();
		p.put("codart", this.prop("string", "Codice articolo"));
		p.put("var1", this.prop("string", "Codice variante livello 1 (es. taglia)"));
		p.put("var2", this.prop("string", "Codice variante livello 2 (es. colore)"));
		p.put("var3", this.prop("string", "Codice variante livello 3"));
		p.put("var4", this.prop("string", "Codice variante livello 4"));
		p.put("um", this.prop("string", "Unita' di misura (default quella dell'articolo)"));
		p.put("listino", this.prop("string", "Codice listino"));
		p.put("listino_p", this.prop("string", "Codice listino personalizzato"));
		p.put("qta", this.prop("number", "Quantita' per gli scaglioni di prezzo (default 1)"));
		p.put("data", this.prop("string", "Data di riferimento, formato yyyy-MM-dd (default oggi)"));
		this.tool("prezzo_prodotto",
				"Calcola il prezzo di listino e gli sconti di un articolo (eventualmente per variante, "
						+ "quantita' e data).",
				this.schema(p, "codart"),
				(args, rq) -> {
					Map<String, String> q = new LinkedHashMap<>();
					q.put("codart", this.obbligatorio(args, "codart"));
					// These optional values are copied as text and blank ones are dropped; a
					// numeric qta of 2.5 is sent as "2.5".
					for (String k : new String[] { "var1", "var2", "var3", "var4", "um", "listino", "listino_p",
							"qta" }) {
						q.put(k, this.str(args, k));
					}
					q.put("data", this.data(args, "data"));
					return this.get("/api/v1/listini/prezzo", q, rq);
				});

		p = this.props();
		p.put("listino", this.prop("string", "Codice listino"));
		p.put("listino_p", this.prop("string", "Codice listino personalizzato"));
		p.put("data", this.prop("string", "Data di riferimento, formato yyyy-MM-dd (default oggi)"));
		Map<String, Object> artItem = this.props();
		artItem.put("codart", this.prop("string", "Codice articolo"));
		artItem.put("var1", this.prop("string", "Variante livello 1"));
		artItem.put("var2", this.prop("string", "Variante livello 2"));
		artItem.put("var3", this.prop("string", "Variante livello 3"));
		artItem.put("var4", this.prop("string", "Variante livello 4"));
		artItem.put("um", this.prop("string", "Unita' di misura"));
		artItem.put("qta", this.prop("number", "Quantita' (default 1)"));
		Map<String, Object> artArr = this.prop("array", "Articoli di cui calcolare il prezzo");
		artArr.put("items", this.schema(artItem, "codart"));
		p.put("articoli", artArr);
		this.tool("prezzi_prodotti",
				"Calcola in un'unica chiamata il prezzo di listino di piu' articoli (sola lettura).",
				this.schema(p, "articoli"),
				(args, rq) -> {
					// Only a non-empty array is checked; the items are forwarded as they are, so
					// the per-item codart requirement in the schema is left to the endpoint.
					JsonNode articoli = args.get("articoli");
					if (articoli == null || !articoli.isArray() || articoli.size() == 0) {
						throw new RpcException(ERR_INVALID_PARAMS,
								"Parametro obbligatorio mancante: articoli (array non vuoto)");
					}
					ObjectNode body = this.mapper.createObjectNode();
					body.put("listino", this.str(args, "listino"));
					body.put("listino_p", this.str(args, "listino_p"));
					body.put("data", this.data(args, "data"));
					body.set("articoli", articoli);
					// The only call sent as POST; all its inputs go in the JSON body, and the
					// query is null.
					return this.chiamaApi("POST", "/api/v1/listini/prezzi", null, body, rq);
				});

		// ---- Documenti ----

		p = this.props();
		p.put("tipo", this.enumProp("Tipo documento: FATT_OUT fatture di vendita, DDT_OUT DDT di vendita, "
				+ "DDT_IN DDT di acquisto, DOC_MAG documenti di magazzino, IMP_CLI ordini/impegni clienti, "
				+ "ORD_FOR ordini fornitori, POS vendite al banco", TIPI_DOC));
		p.put("soggetto", this.prop("string", "Codice del soggetto (cliente/fornitore) per filtrare"));
		p.put("from_date", this.prop("string", "Data documento iniziale, formato yyyy-MM-dd"));
		p.put("to_date", this.prop("string", "Data documento finale, formato yyyy-MM-dd"));
		this.conPaginazione(p);
		this.tool("lista_documenti",
				"Elenco documenti di un tipo (fatture, DDT, ordini...) con testata, totali, soggetto, "
						+ "causale, pagamento e valuta. Restituisce anche total (numero complessivo) e "
						+ "totalImporto. L'id di un documento e' <esercizio>_<serie>_<numero>.",
				this.schema(p, "tipo"),
				(args, rq) -> {
					// tipo is checked against TIPI_DOC before it is placed in the path.
					String tipo = this.inElenco(args, "tipo", TIPI_DOC, true);
					Map<String, String> q = new LinkedHashMap<>();
					q.put("soggetto", this.str(args, "soggetto"));
					q.put("from_date", this.data(args, "from_date"));
					q.put("to_date", this.data(args, "to_date"));
					this.paginazione(args, q);
					return this.get("/api/v1/documenti/type/" + tipo, q, rq);
				});

		p = this.props();
		p.put("tipo", this.enumProp("Tipo documento", TIPI_DOC));
		p.put("id", this.prop("string", "Identificativo <esercizio>_<serie>_<numero>, es. 2026_VEN_0000001"));
		p.put("expand", this.arrayProp("Sezioni aggiuntive: pagam (dettaglio condizione di pagamento)",
				EXPAND_DOCUMENTO));
		this.tool("dettaglio_documento",
				"Documento completo: testata, soggetto, righe (CORPO), imponibili IVA, totali, destinazione, "
						+ "spese, vettori; per le fatture anche scadenze e incassi.",
				this.schema(p, "tipo", "id"),
				(args, rq) -> {
					String tipo = this.inElenco(args, "tipo", TIPI_DOC, true);
					String id = this.obbligatorio(args, "id");
					// The id shape is checked before the id is placed in the path, which rules out
					// slashes and a wrong number of parts.
					if (!RE_ID_DOC.matcher(id).matches()) {
						throw new RpcException(ERR_INVALID_PARAMS,
								"id non valido (atteso <esercizio>_<serie>_<numero>): " + id);
					}
					Map<String, String> q = new LinkedHashMap<>();
					q.put("expand", this.expand(args, EXPAND_DOCUMENTO));
					return this.get("/api/v1/documenti/type/" + tipo + "/id/" + id, q, rq);
				});

		// ---- Contabilita' ----

		p = this.props();
		p.put("soggetto", this.prop("string", "Codice del soggetto"));
		p.put("ruolo", this.enumProp("Ruolo del soggetto", Arrays.asList("cliente", "fornitore")));
		this.conPaginazione(p);
		this.tool("scadenze_aperte",
				"Partite aperte (scadenze non ancora chiuse) di un cliente o fornitore, dalla piu' recente, "
						+ "con importi, tipo pagamento e riferimenti alla registrazione contabile.",
				this.schema(p, "soggetto", "ruolo"),
				(args, rq) -> {
					Map<String, String> q = new LinkedHashMap<>();
					q.put("soggetto", this.obbligatorio(args, "soggetto"));
					// Both soggetto and ruolo are required here, unlike mastrino, where ruolo is
					// needed only together with soggetto.
					q.put("ruolo", this.inElenco(args, "ruolo", Arrays.asList("cliente", "fornitore"), true));
					this.paginazione(args, q);
					return this.get("/api/v1/contabilita/scadenze", q, rq);
				});

		p = this.props();
		p.put("conto", this.prop("string", "Codice del conto del piano dei conti"));
		p.put("soggetto", this.prop("string", "In alternativa al conto: codice del soggetto (richiede ruolo)"));
		p.put("ruolo", this.enumProp("Ruolo del soggetto, obbligatorio se si passa soggetto",
				Arrays.asList("cliente", "fornitore")));
		p.put("from_date", this.prop("string", "Data registrazione iniziale, formato yyyy-MM-dd"));
		p.put("to_date", this.prop("string", "Data registrazione finale, formato yyyy-MM-dd"));
		this.conPaginazione(p);
		this.tool("mastrino",
				"Movimenti contabili (mastrino) di un conto oppure di un cliente/fornitore, con dare, avere, "
						+ "causale, note e riferimenti al documento.",
				this.schema(p),
				(args, rq) -> {
					// At least one of conto and soggetto must be given; if both are, both are
					// forwarded and the endpoint decides between them.
					String conto = this.str(args, "conto");
					String soggetto = this.str(args, "soggetto");
					if (conto.isEmpty() && soggetto.isEmpty()) {
						throw new RpcException(ERR_INVALID_PARAMS, "Indicare conto oppure soggetto");
					}
					String ruolo = this.inElenco(args, "ruolo", Arrays.asList("cliente", "fornitore"), false);
					// ruolo is checked against the list first, so a wrong value fails before this
					// combined rule is applied.
					if (!soggetto.isEmpty() && ruolo.isEmpty()) {
						throw new RpcException(ERR_INVALID_PARAMS,
								"Con soggetto e' obbligatorio il ruolo (cliente/fornitore)");
					}
					Map<String, String> q = new LinkedHashMap<>();
					q.put("conto", conto);
					q.put("soggetto", soggetto);
					q.put("ruolo", ruolo);
					q.put("from_date", this.data(args, "from_date"));
					q.put("to_date", this.data(args, "to_date"));
					this.paginazione(args, q);
					return this.get("/api/v1/contabilita/mastro", q, rq);
				});

		// ---- Tabelle di base ----

		p = this.props();
		p.put("nome", this.enumProp("Tabella da leggere: causali_doc (causali documento), pagamenti "
				+ "(condizioni di pagamento), iva (codici IVA), listini, classi_sconto, valute, marche, "
				+ "nazioni, stagioni, liste_selart (liste selezione articoli)", TABELLE));
		p.put("tipo", this.prop("string", "Solo causali_doc: tipo documento per filtrare (es. FATT_OUT)"));
		p.put("acq_ven", this.prop("string", "Solo listini/classi_sconto: A acquisto, V vendita"));
		p.put("std_pers", this.prop("string", "Solo listini/classi_sconto: S standard, P personalizzato"));
		p.put("liv", this.prop("string", "Solo listini/classi_sconto: livelli gerarchici da includere, "
				+ "numeri separati da virgola"));
		this.tool("tabella",
				"Legge una tabella di base del gestionale (codici e descrizioni): causali documento, "
						+ "pagamenti, IVA, listini, classi di sconto, valute, marche, nazioni, stagioni, "
						+ "liste articoli.",
				this.schema(p, "nome"),
				(args, rq) -> {
					// nome picks the path segment from TABELLE; tipo is checked against TIPI_DOC,
					// acq_ven and std_pers pass as free text, and liv must be a numeric list.
					String nome = this.inElenco(args, "nome", TABELLE, true);
					Map<String, String> q = new LinkedHashMap<>();
					q.put("tipo", this.inElenco(args, "tipo", TIPI_DOC, false));
					q.put("acq_ven", this.str(args, "acq_ven"));
					q.put("std_pers", this.str(args, "std_pers"));
					q.put("liv", this.csvNumerico(args, "liv"));
					return this.get("/api/v1/tabelle/" + nome, q, rq);
				});
	}

	/** Numero di tool esposti. */
	public int getNumeroTool() {
		// Counts the registered tools, which equals the entries shown by tools/list.
		return this.tools.size();
	}

	/** Nomi dei tool esposti, in ordine di registrazione. */
	public List<String> getNomiTool() {
		// Returns a copy, so changing the list does not touch the registry.
		return new ArrayList<>(this.tools.keySet());
	}
}
