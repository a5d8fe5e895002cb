package it.dao.atlantis.base.util.openapi;

import it.dao.data.entity.FrwEnLicenza;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * Client HTTP del broker "Servizi OpenApi".<br>
 *
 * <p>
 * Implementa il modello di chiamata comune a tutti i servizi OpenApi:</p>
 *
 * <pre>
 * POST &lt;url&gt;
 * { "key": "&lt;chiave licenza&gt;",
 *   "service_code": "&lt;domain.servizio&gt;",
 *   "payload": "{...JSON serializzato come STRINGA...}" }
 * </pre>
 *
 * <p>
 * Il digest della chiave non viene mai calcolato: si manda la chiave grezza.
 * Il payload e' un JSON serializzato come STRINGA: il broker lo riceve cosi'
 * com'e'. L'operazione della chiamata e' indicata da {@code payload.op}.</p>
 *
 * <p>
 * URL di default:</p>
 * <ul>
 *	<li>produzione: {@value #URL_PRODUZIONE};</li>
 *	<li>test (developMode / Xdebug): {@value #URL_TEST};</li>
 *	<li>override: system property {@value #PROP_URL}.</li>
 * </ul>
 */
public class OpenApiBrokerClient {

	/**
	 * URL di produzione del broker.
	 */
	public static final String URL_PRODUZIONE = "https://api.openapi-broker.example/api/v1/service/get";

	/**
	 * URL di test/sviluppo del broker.
	 */
	public static final String URL_TEST = "http://backoffice.test/api/v1/service/get";

	/**
	 * System property per forzare l'URL del broker.
	 */
	public static final String PROP_URL = "atlantis.openapi.broker.url";

	private static final int TIMEOUT_CONNESSIONE_MS = 10000;
	private static final int TIMEOUT_RISPOSTA_MS = 60000;
	private final Logger p_log = new DaoLogger().getLogger(OpenApiBrokerClient.class);

	private final String p_key;

	/**
	 * Costruttore. Legge il codice licenza direttamente dalla connessione al
	 * DataBase (frw_en_licenza).
	 */
	public OpenApiBrokerClient(Connection conn) {
		this(new FrwEnLicenza(conn).GetFieldString("LT_KEY"));
	}

	/**
	 * Costruttore con codice licenza esplicito.
	 */
	public OpenApiBrokerClient(String key) {
		// A null key becomes "" and surrounding blanks are dropped, so a blank licence is caught
		// before any request by the empty-key check in chiamaSenzaControllo.
		p_key = DaoString.getNotNullString(key).trim();
	}

	/**
	 * URL effettivo del broker (override system property, altrimenti
	 * test/produzione in base al developMode).
	 */
	public static String getServiceUrl() {
		// A non-blank system property wins over developMode; a blank value is ignored and falls
		// through to the test or production URL.
		String forzato = DaoString.getNotNullString(System.getProperty(PROP_URL)).trim();
		if (!forzato.isEmpty()) {
			return forzato;
		}
		if (DaoSingletonObjectProvider.getDevelopMode()) {
			// In developMode the test URL always carries the Xdebug query parameter, so an
			// override via PROP_URL is the only way to reach the test host without it.
			return URL_TEST + "?XDEBUG_SESSION_START=netbeans-xdebug";
		}
		return URL_PRODUZIONE;
	}

	/**
	 * Chiamata standard a un modulo OpenApi. Ritorna il risultato solo se
	 * {@code success=true}.
	 *
	 * @param serviceCode codice del servizio
	 * @param payload i dati del modulo; {@code op} identifica l'operazione
	 * @return il risultato della chiamata con {@code success=true}
	 * @throws OpenApiBrokerException errore di rete, JSON illeggibile o
	 * {@code success=false}
	 */
	public OpenApiBrokerResult chiama(String serviceCode, Map<String, Object> payload)
			throws OpenApiBrokerException {
		OpenApiBrokerResult res = chiamaSenzaControllo(serviceCode, payload);
		if (!res.isSuccess()) {
			throw erroreDaRisposta(serviceCode, payload, res);
		}
		return res;
	}

	/**
	 * Come {@link #chiama} ma ritorna il risultato anche con
	 * {@code success=false}.
	 *
	 * @throws OpenApiBrokerException chiave mancante, errori di rete, HTTP
	 * non 2xx o JSON illeggibile
	 */
	public OpenApiBrokerResult chiamaSenzaControllo(String serviceCode, Map<String, Object> payload)
			throws OpenApiBrokerException {
		// Checked per call rather than in the constructor, so a client built without a licence can
		// exist but every call fails with HTTP 0 and error 0.
		if (p_key.isEmpty()) {
			throw new OpenApiBrokerException(0, 0,
					"Chiave di licenza non impostata: impossibile chiamare i servizi OpenApi.", "");
		}
		String url = getServiceUrl();
		// LinkedHashMap keeps key, service_code, payload in that order in the serialized body.
		Map<String, Object> chiamata = new LinkedHashMap<String, Object>();
		chiamata.put("key", p_key);
		chiamata.put("service_code", DaoString.getNotNullString(serviceCode).trim());
		// The payload is serialized to a JSON string first and nested as a string value, so the
		// broker sees it escaped inside the outer JSON, not as an object.
		chiamata.put("payload", DaoNestedMapHelper.toJson(payload));
		String corpo = DaoNestedMapHelper.toJson(chiamata);

		if (DaoSingletonObjectProvider.getDevelopMode()) {
			// The payload is logged only in developMode; the licence key in the outer body is
			// never logged here.
			p_log.info("OpenApi -> " + serviceCode + " " + DaoNestedMapHelper.toJson(payload));
		}

		// Connect and pool-wait time are capped at 10 s, waiting for response data at 60 s between
		// packets.
		RequestConfig rc = RequestConfig.custom()
				.setConnectTimeout(TIMEOUT_CONNESSIONE_MS)
				.setConnectionRequestTimeout(TIMEOUT_CONNESSIONE_MS)
				.setSocketTimeout(TIMEOUT_RISPOSTA_MS)
				.build();

		int codiceHttp;
		String testo;
		// A new client is built and closed on every call, so no connection is reused between
		// calls.
		try (CloseableHttpClient client = HttpClientBuilder.create().setDefaultRequestConfig(rc).build()) {
			HttpPost post = new HttpPost(url);
			post.setEntity(new StringEntity(corpo, ContentType.APPLICATION_JSON));
			post.setHeader("Accept", "application/json");
			try (CloseableHttpResponse response = client.execute(post)) {
				codiceHttp = response.getStatusLine().getStatusCode();
				HttpEntity entity = response.getEntity();
				// A response with no body yields "" and, on a 2xx, then fails parsing or the null
				// check below rather than returning.
				testo = entity == null ? "" : EntityUtils.toString(entity, Consts.UTF_8);
			}
		} catch (Exception ex) {
			// Errore di trasporto: codice HTTP 0 e decisione di retry lasciata al chiamante
			throw new OpenApiBrokerException("Servizio OpenApi non raggiungibile (" + url + "): "
					+ ex.getMessage(), ex);
		}

		if (DaoSingletonObjectProvider.getDevelopMode()) {
			p_log.info("OpenApi <- " + codiceHttp + " " + testo);
		}

		// Only here is the body parsed; for non-2xx the raw text is kept as the provider message
		// without parsing.
		if (codiceHttp >= 200 && codiceHttp < 300) {
			Map<String, Object> root;
			try {
				root = DaoNestedMapHelper.fromJson(testo);
			} catch (Exception ex) {
				throw new OpenApiBrokerException(codiceHttp, 0,
						"Risposta del servizio OpenApi non leggibile (" + serviceCode + ").", testo);
			}
			// A 2xx whose body parses to null is rejected, so OpenApiBrokerResult always receives
			// a non-null root from this path.
			if (root == null) {
				throw new OpenApiBrokerException(codiceHttp, 0,
						"Risposta del servizio OpenApi vuota (" + serviceCode + ").", testo);
			}
			return new OpenApiBrokerResult(root, testo);
		}

		// Qualsiasi risposta HTTP non 2xx
		throw new OpenApiBrokerException(codiceHttp, 0,
				"Errore " + codiceHttp + " dal servizio OpenApi (" + serviceCode + ").", testo);
	}

	/**
	 * Chiamata a un modulo che restituisce un documento (PDF, ecc.) in
	 * base64. Il file viene decodificato: il chiamante riceve byte e
	 * metadati.
	 *
	 * @throws OpenApiBrokerException errore del servizio o contenuto
	 * mancante/non decodificabile
	 */
	public OpenApiBrokerFile chiamaFile(String serviceCode, Map<String, Object> payload)
			throws OpenApiBrokerException {
		OpenApiBrokerResult res = chiama(serviceCode, payload);
		// The document must be in data.content_base64; an empty or blank value is reported with
		// the broker's HTTP status and error code, not the transport ones.
		String base64 = res.getDataString("content_base64");
		if (base64.isEmpty()) {
			throw new OpenApiBrokerException(res.getHttpStatus(), res.getErrorCode(),
					"Il servizio non ha restituito il contenuto del documento.", res.getRaw());
		}
		byte[] contenuto;
		try {
			// Commons-codec decoding is lenient toward characters outside the alphabet, so a
			// malformed string may decode to fewer bytes instead of throwing.
			contenuto = Base64.decodeBase64(base64);
		} catch (Exception ex) {
			throw new OpenApiBrokerException("Contenuto del documento non decodificabile: "
					+ ex.getMessage(), ex);
		}
		return new OpenApiBrokerFile(contenuto, res.getDataString("filename"), res.getDataString("mime"));
	}

	/**
	 * Costruisce un'eccezione "leggibile" da una risposta success=false,
	 * aggiungendo contesto (serviceCode, op) al messaggio del provider.
	 */
	private OpenApiBrokerException erroreDaRisposta(String serviceCode, Map<String, Object> payload,
			OpenApiBrokerResult res) {
		// op is read from the caller's payload, not from the response; if absent it is omitted
		// from the bracketed context.
		String op = DaoString.getNotNullString(DaoNestedMapHelper.get(payload, "op")).trim();
		String messaggio = res.getMessage();
		if (messaggio.isEmpty()) {
			messaggio = "Errore non specificato dal servizio.";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(messaggio);
		// Example message: "Campo non valido (codice 341) - il documento contiene un campo che
		// questo servizio non prevede [domain.servizio/op]".
		if (res.getErrorCode() != 0) {
			sb.append(" (codice ").append(res.getErrorCode()).append(")");
		}
		if (res.getErrorCode() == OpenApiBrokerException.ERRORE_CHIAVE_SCONOSCIUTA) {
			sb.append(" - il documento contiene un campo che questo servizio non prevede");
		}
		sb.append(" [").append(serviceCode);
		if (!op.isEmpty()) {
			sb.append("/").append(op);
		}
		sb.append("]");
		return new OpenApiBrokerException(res.getHttpStatus(), res.getErrorCode(), sb.toString(), res.getRaw());
	}
}
