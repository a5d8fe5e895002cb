package it.dao.util.net;

import it.dao.util.DaoSimpleCrypt;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.util.EntityUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Client HTTP (Apache HttpClient): parametri GET (nella URL) e POST (nel corpo, come form o
 * multipart se ci sono file), intestazioni, corpo JSON/XML. Un codice HTTP di errore non e' una
 * eccezione: si legge con getResponseCode() e getResponseText().
 */
public class DaoHttpClient {

	/** Dove va un parametro: nella query string (GET) o nel corpo (POST). */
	public enum ParType {
		GET, POST
	}

	/** Nome del parametro POST che porta i parametri POST cifrati (vedi execute(String)). */
	public static final String PAR_CIFRATI = "data";

	/**
	 * Shared by all instances; the mapper is only read from here.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private String p_url;
	/**
	 * Parameters, files and headers accumulate: nothing here clears them, so a reused instance
	 * resends them on every call.
	 */
	private final List<NameValuePair> p_getPars = new ArrayList<NameValuePair>();
	private final List<NameValuePair> p_postPars = new ArrayList<NameValuePair>();
	/**
	 * Keeps insertion order; a second file under the same name replaces the first.
	 */
	private final Map<String, File> p_files = new LinkedHashMap<String, File>();
	/**
	 * Same name replaces the value, so calling setBearerToken twice keeps only the last token.
	 */
	private final Map<String, String> p_headers = new LinkedHashMap<String, String>();
	private boolean p_acceptAllCertificates = false;
	/**
	 * Overwritten only by a completed send; if the request throws, code and text stay those of the
	 * previous call.
	 */
	private int p_responseCode = 0;
	private String p_responseText = "";

	public DaoHttpClient() {
		this("");
	}

	public DaoHttpClient(String url) {
		p_url = url;
	}

	public String getUrl() {
		return p_url;
	}

	public void setUrl(String url) {
		p_url = url;
	}

	/**
	 * Names may repeat: the same name added twice is sent twice.
	 */
	public void addParameter(ParType tipo, String nome, String valore) {
		(tipo == ParType.GET ? p_getPars : p_postPars).add(new BasicNameValuePair(nome, valore));
	}

	/** Allega un file (la richiesta diventa multipart). */
	public void addFile(String nome, File file) {
		p_files.put(nome, file);
	}

	public void addCustomHeader(String nome, String valore) {
		p_headers.put(nome, valore);
	}

	/** Intestazione Authorization: Bearer token. */
	public void setBearerToken(String token) {
		// Stored as an ordinary header, so a later addCustomHeader("Authorization", ...) replaces
		// it.
		addCustomHeader("Authorization", "Bearer " + token);
	}

	/** Con true accetta qualsiasi certificato HTTPS e nome host (server con certificati propri). */
	public void setAcceptAllCertificates(boolean accetta) {
		p_acceptAllCertificates = accetta;
	}

	/** Codice HTTP dell'ultima risposta (0 prima di una chiamata). */
	public int getResponseCode() {
		return p_responseCode;
	}

	/** Corpo dell'ultima risposta come testo. */
	public String getResponseText() {
		return p_responseText;
	}

	/** Corpo dell'ultima risposta letto come JSON. */
	public JsonNode mapToNode() throws IOException {
		return MAPPER.readTree(p_responseText);
	}

	/** POST dei parametri (e dei file). */
	public void execute() throws Exception {
		// Always POST, even when only GET parameters were added.
		execute(false, null);
	}

	/** POST con i parametri POST cifrati con la chiave (vedi execute(boolean, String)). */
	public void execute(String chiave) throws Exception {
		execute(false, chiave);
	}

	/**
	 * Esegue la chiamata: in GET (solo parametri GET) con usaGet=true, altrimenti in POST. Con una
	 * chiave non vuota i parametri POST sono inviati cifrati: un solo parametro "data" con
	 * DaoSimpleCrypt.encryptString(parametri POST in forma application/x-www-form-urlencoded, chiave).
	 */
	public void execute(boolean usaGet, String chiave) throws Exception {
		// GET sends only the query string; POST parameters, files and the key are ignored.
		if (usaGet) {
			send(new HttpGet(buildUri()));
			return;
		}
		// GET parameters still go into the URL of a POST.
		HttpPost post = new HttpPost(buildUri());
		List<NameValuePair> pars = p_postPars;
		if (chiave != null && !chiave.isEmpty()) {
			// The form-encoded text is what gets encrypted, e.g. a=1 and b="x y" give "a=1&b=x+y",
			// so the receiver must form-decode after decrypting.
			String chiaro = EntityUtils.toString(new UrlEncodedFormEntity(p_postPars, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
			// The encrypted list is used for this call only; p_postPars keeps the plain
			// parameters.
			pars = new ArrayList<NameValuePair>();
			pars.add(new BasicNameValuePair(PAR_CIFRATI, DaoSimpleCrypt.encryptString(chiaro, chiave)));
		}
		// Without files the body is application/x-www-form-urlencoded; with files it is
		// multipart/form-data.
		if (p_files.isEmpty()) {
			post.setEntity(new UrlEncodedFormEntity(pars, StandardCharsets.UTF_8));
		} else {
			MultipartEntityBuilder mb = MultipartEntityBuilder.create();
			for (NameValuePair p : pars)
				mb.addTextBody(p.getName(), p.getValue() == null ? "" : p.getValue(), ContentType.create("text/plain", StandardCharsets.UTF_8));
			for (Map.Entry<String, File> f : p_files.entrySet())
				mb.addBinaryBody(f.getKey(), f.getValue());
			post.setEntity(mb.build());
		}
		send(post);
	}

	/** POST con corpo JSON (application/json, UTF-8). */
	public void executePostJson(String json) throws IOException, URISyntaxException {
		postBody(json, ContentType.APPLICATION_JSON);
	}

	/** POST con corpo XML (text/xml, UTF-8). */
	public void executePostXML(String xml) throws IOException, URISyntaxException {
		postBody(xml, ContentType.create("text/xml", StandardCharsets.UTF_8));
	}

	private void postBody(String corpo, ContentType tipo) throws IOException, URISyntaxException {
		HttpPost post = new HttpPost(buildUri());
		// A null body is sent as an empty body with the given content type.
		post.setEntity(new StringEntity(corpo == null ? "" : corpo, tipo));
		send(post);
	}

	private java.net.URI buildUri() throws URISyntaxException {
		// URIBuilder keeps any query already in p_url and appends the GET parameters after it.
		URIBuilder b = new URIBuilder(p_url);
		b.addParameters(p_getPars);
		return b.build();
	}

	private void send(HttpRequestBase req) throws IOException {
		// setHeader replaces a header of the same name already on the request.
		for (Map.Entry<String, String> h : p_headers.entrySet())
			req.setHeader(h.getKey(), h.getValue());
		// A new client per call, closed together with the response, so no connection is reused
		// between calls.
		try (CloseableHttpClient client = buildClient(); CloseableHttpResponse resp = client.execute(req)) {
			// Any status, 4xx and 5xx included, is stored rather than thrown.
			p_responseCode = resp.getStatusLine().getStatusCode();
			HttpEntity ent = resp.getEntity();
			// UTF-8 applies only when the response declares no charset; a response without a body
			// gives "".
			p_responseText = ent == null ? "" : EntityUtils.toString(ent, StandardCharsets.UTF_8);
		}
	}

	private CloseableHttpClient buildClient() throws IOException {
		// useSystemProperties makes the client honour JVM proxy and javax.net.ssl settings.
		HttpClientBuilder b = HttpClientBuilder.create().useSystemProperties();
		if (p_acceptAllCertificates) {
			try {
				// The trust strategy returns true and NoopHostnameVerifier is used, so every
				// certificate chain and host name is accepted.
				SSLContext ctx = new SSLContextBuilder().loadTrustMaterial(null, (chain, authType) -> true).build();
				b.setSSLSocketFactory(new SSLConnectionSocketFactory(ctx, NoopHostnameVerifier.INSTANCE));
			} catch (GeneralSecurityException ex) {
				// Wrapped so that callers only have to handle IOException.
				throw new IOException("Configurazione SSL non riuscita: " + ex.getMessage(), ex);
			}
		}
		return b.build();
	}
}
