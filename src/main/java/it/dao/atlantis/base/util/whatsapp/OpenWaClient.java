package it.dao.atlantis.base.util.whatsapp;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.util.DaoJSonUtil;
import it.dao.util.log.DaoLogger;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * Client REST per il gateway WhatsApp.
 *
 * <p>Le chiamate sono sincrone e bloccanti.</p>
 *
 * <p>Uso tipico:</p>
 * <pre>{@code
 * OpenWaClient wa = new OpenWaClient(cfg);
 * StatoSessione stato = wa.collega();          // crea + avvia la sessione
 * if (!stato.isPronta()) {
 *     BufferedImage qr = wa.getQrCode();
 *     ...
 * }
 * EsitoInvio esito = wa.inviaTesto(destinatario, "Buongiorno");
 * }</pre>
 *
 * <p>I metodi che parlano con il gateway alzano {@link OpenWaException},
 * tranne gli invii che restituiscono un {@link EsitoInvio}.</p>
 *
 * @see WaConfig
 */
public class OpenWaClient
		implements CanaleMessaggi {

	/* Stati della sessione, cosi' li riporta il gateway */
	public static final String STATO_CREATA         = "created";
	public static final String STATO_INIZIALIZZAZIONE = "initializing";
	public static final String STATO_QR_PRONTO      = "qr_ready";
	public static final String STATO_AUTENTICAZIONE = "authenticating";
	public static final String STATO_PRONTA         = "ready";
	public static final String STATO_DISCONNESSA    = "disconnected";
	public static final String STATO_AZIONE_RICHIESTA = "action_required";
	public static final String STATO_FALLITA        = "failed";

	/* Limiti del gateway, controllati qui per non spedire a vuoto */
	public static final int  MAX_TESTO       = 4096;
	public static final int  MAX_DIDASCALIA  = 1024;
	public static final long MAX_BYTE_ALLEGATO = 16L * 1024L * 1024L;
	
	
	/* Timeout (ms) per tipo di chiamata */
	private static final int TIMEOUT_CONNESSIONE_MS = 10_000;
	private static final int TIMEOUT_RISPOSTA_MS    = 30_000;
	private static final int TIMEOUT_RISPOSTA_DOCUMENTO_MS = 120_000;
	
	private static final ObjectMapper MAPPER = new ObjectMapper();


	private final Logger log = new DaoLogger().getLogger(OpenWaClient.class);
	private final String baseUrl;
	private final String apiKey;
	private final String nomeSessione;
	private final String prefisso;

	/**
	 * Read without locking: a stale value only costs one extra lookup by name. It is cleared on
	 * any 404 from a session call, so the next call looks the session up again.
	 */
	private volatile String idSessione = null;
	
	
	/**
	 * @param cfg configurazione
	 */
	public OpenWaClient(WaConfig cfg) {
		this(cfg.getUrl(), cfg.getApiKey(), cfg.getSessione(), cfg.getPrefisso());
	}
	/**
	 * @param url
	 * @param apiKey
	 * @param nomeSessione
	 * @param prefissoDefault
	 */
	public OpenWaClient(String url, String apiKey, String nomeSessione, String prefissoDefault) {
		super();
		/* Tolgo le "/" in coda, poi aggiungo alla fine /api se manca:
		 * 	http://server:5060/api/sessions..
		 * 			------------^^^^^
		 * */
		String base = url == null ? "" : url.trim();
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		if (!base.isEmpty() && !base.toLowerCase().endsWith("/api")) {
			base = base + "/api";
		}
		this.baseUrl       = base;
		this.apiKey        = apiKey == null ? "" : apiKey.trim();
		this.nomeSessione  = nomeSessione == null ? "" : nomeSessione.trim();
		this.prefisso      = prefissoDefault == null ? "" : prefissoDefault.trim();
	}
	
		
	/**
	 * Id della sessione sul gateway.<br/>
	 * Viene cercato per "name" una volta sola e poi tenuto in memoria.
	 * 
	 * @return id della sessione
	 * @throws OpenWaException se la sessione non esiste o il gateway non risponde
	 */
	public String getIdSessione() throws OpenWaException {
		// The field is read into a local once, so a concurrent reset to null between the check and
		// the return cannot yield null.
		String id = this.idSessione;
		if (id != null) {
			return id;
		}
		if (this.nomeSessione.isEmpty()) {
			throw new OpenWaException(0, "", "Nome della sessione WhatsApp non impostato", 0L);
		}
		// The name is URL-encoded, and the result is filtered again below by exact name. With
		// several exact matches, the first one is used.
		JsonNode elenco = this.chiama("GET", "/sessions?name=" + codifica(this.nomeSessione), null, TIMEOUT_RISPOSTA_MS);
		id = null;
		if (elenco != null && elenco.isArray()) {
			for (JsonNode s : elenco) {
				if (this.nomeSessione.equals(testo(s, "name"))) {
					id = testo(s, "id");
					break;
				}
			}
		}
		// The code 404 is what esisteSessione turns into false. Any other code here is reported to
		// callers as a real failure.
		if (id == null || id.isEmpty()) {
			throw new OpenWaException(404, "", "Sessione '" + this.nomeSessione + "' non trovata sul gateway", 0L);
		}
		this.idSessione = id;
		return id;
	}	
	
	
	/**
	 * @return true se la sessione esiste gia' sul gateway
	 * @throws OpenWaException per errori diversi dal "non trovata"
	 */
	public boolean esisteSessione() throws OpenWaException {
		try {
			this.getIdSessione();
			return true;
		} catch (OpenWaException ex) {
			// Only a 404 means the session is missing. Network errors (code 0) and other HTTP
			// errors still propagate.
			if (ex.getHttpCode() == 404) {
				return false;
			}
			throw ex;
		}
	}
	
	
	/**
	 * Crea la sessione sul gateway.
	 * 
	 * @return stato iniziale della sessione
	 * @throws OpenWaException in caso di errore di rete o via HTTP
	 */
	public StatoSessione creaSessione() throws OpenWaException {
		Map<String, Object> corpo = new LinkedHashMap<>();
		corpo.put("name", this.nomeSessione);
		JsonNode risposta = this.chiama("POST", "/sessions", corpo, TIMEOUT_RISPOSTA_MS);
		StatoSessione stato = new StatoSessione(risposta);
		// An empty id in the response leaves the cache unset, so the next session call searches by
		// name.
		this.idSessione = stato.getId().isEmpty() ? null : stato.getId();
		return stato;
	}
	
	
	/**
	 * @return stato attuale della sessione
	 * @throws OpenWaException in caso di errore di rete o via HTTP
	 */
	public StatoSessione getStatoSessione() throws OpenWaException {
		JsonNode risposta = this.chiamaSessione("GET", "", null, TIMEOUT_RISPOSTA_MS);
		return new StatoSessione(risposta);
	}
	
	
	/**
	 * Avvia il motore della sessione.
	 * Lo stato successivo si rilegge con {@link #getStatoSessione()}.
	 * 
	 * @return stato dopo l'avvio
	 * @throws OpenWaException in caso di errore di rete o via HTTP
	 */
	public StatoSessione avviaSessione() throws OpenWaException {
		// Starting the engine can be slow, so this call gets the long document timeout instead of
		// the normal one.
		JsonNode risposta = this.chiamaSessione("POST", "/start", null, TIMEOUT_RISPOSTA_DOCUMENTO_MS);
		return new StatoSessione(risposta);
	}	
	
	
	/**
	 * Tutto in uno: crea la sessione se manca e avvia il motore se non e'
	 * caricato. Restituisce lo stato, non aspetta lo scan del QR.
	 * @return stato della sessione
	 * @throws OpenWaException in caso di errore di rete o via HTTP
	 */
	public StatoSessione collega() throws OpenWaException {
		// The order matters. Session calls need an id, so the session is created first, and it is
		// started only when its engine is not loaded, to avoid starting it twice.
		if (!this.esisteSessione()) {
			this.creaSessione();
		}
		StatoSessione stato = this.getStatoSessione();
		if (!stato.isMotoreCaricato()) {
			stato = this.avviaSessione();
		}
		return stato;
	}			
	
	/**
	 * Scollega la sessione (logout dal telefono).
	 * @return stato dopo lo scollegamento
	 * @throws OpenWaException in caso di errore di rete o via HTTP
	 */
	public StatoSessione scollegaSessione() throws OpenWaException {
		JsonNode risposta = this.chiamaSessione("POST", "/logout", null, TIMEOUT_RISPOSTA_DOCUMENTO_MS);
		return new StatoSessione(risposta);
	}
	
	
	/**
	 * QR code di collegamento, cosi' come lo restituisce il gateway.
	 * @return data url ("data:image/png;base64,...")
	 * @throws OpenWaException se non c'e' un QR da mostrare o il gateway non risponde
	 */
	public String getQrCodeDataUrl() throws OpenWaException {
		JsonNode risposta = this.chiamaSessione("GET", "/qr", null, TIMEOUT_RISPOSTA_MS);
		String qr = testo(risposta, "qrCode");
		if (qr.isEmpty()) {
			throw new OpenWaException(0, "", "Il gateway non ha restituito il QR code", 0L);
		}
		return qr;
	}
	
	/**
	 * QR code di collegamento decodificato come immagine.
	 * 
	 * @return il qr code come {@link BufferedImage}
	 * @throws OpenWaException se non c'e' un'immagine valida (vedere {@link #getQrCodeDataUrl()})
	 */
	public BufferedImage getQrCode() throws OpenWaException {
		String dataUrl = this.getQrCodeDataUrl();
		int virgola = dataUrl.indexOf(',');
		/* una data url e' "data:image/png;base64,<base64>": i dati dell'immagine
		 * iniziano dopo la virgola */
		String base64 = dataUrl.startsWith("data:") && virgola >= 0 ? dataUrl.substring(virgola + 1) : dataUrl;
		try {
			// The decoder throws IllegalArgumentException on invalid Base64. The catch below turns
			// that into an OpenWaException.
			byte[] png = Base64.getDecoder().decode(base64.trim());
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
			// ImageIO.read returns null when no reader recognises the bytes, so this case has to
			// be checked separately from the IOException.
			if (img == null) {
				throw new OpenWaException(0, "", "Il QR code restituito dal gateway non e' un'immagine valida", 0L);
			}
			return img;
		} catch (IllegalArgumentException | IOException ex) {
			throw new OpenWaException("Il QR code restituito dal gateway non e' leggibile: " + ex.getMessage(), ex);
		}
	}
	
	/**
	 * Pairing code da digitare sul telefono (alternativa al QR).
	 * 
	 * @param numeroTelefono numero da associare alla sessione
	 * @return pairing code
	 * @throws OpenWaException se il numero non e' valido o il gateway non risponde
	 */
	public String richiediPairingCode(String numeroTelefono) throws OpenWaException {
		// A number that cannot be normalised never reaches the gateway and is reported as 400.
		String numero = WaUtil.normalizzaNumero(numeroTelefono, this.prefisso);
		if (numero == null) {
			throw new OpenWaException(400, "", "Numero di telefono non valido: " + numeroTelefono, 0L);
		}
		Map<String, Object> corpo = new LinkedHashMap<>();
		corpo.put("phoneNumber", numero);
		JsonNode risposta = this.chiamaSessione("POST", "/pairing-code", corpo, TIMEOUT_RISPOSTA_MS);
		return testo(risposta, "pairingCode");
	}	
	
	/**
	 * {@inheritDoc}
	 * <p>Non alza eccezioni: il risultato dice com'e' andata, messaggio
	 * d'errore compreso.</p>
	 */
	@Override
	public EsitoInvio inviaTesto(String destinatario, String testo) {
		String chatId = WaUtil.toChatId(destinatario, this.prefisso);
		if (chatId == null) {
			return EsitoInvio.errore(400, "", "Destinatario non valido: " + destinatario, false, 0L);
		}
		String t = testo == null ? "" : testo;
		// Text made only of whitespace is rejected, but valid text is sent untrimmed.
		if (t.trim().isEmpty()) {
			return EsitoInvio.errore(400, "", "Testo del messaggio vuoto", false, 0L);
		}
		// The limit counts Java chars (UTF-16 units), so an emoji takes two of the 4096.
		if (t.length() > MAX_TESTO) {
    	return EsitoInvio.errore(400, "", "Testo del messaggio oltre i " + MAX_TESTO + " caratteri", false, 0L);
    }
		Map<String, Object> corpo = new LinkedHashMap<>();
		corpo.put("chatId", chatId);
		corpo.put("text", t);
		return this.invia("/messages/send-text", corpo, TIMEOUT_RISPOSTA_MS);
	}
	
	@Override
	public EsitoInvio inviaDocumento(String destinatario, File file, String nomeFile, String didascalia) {
		if (file == null || !file.isFile()) {
			return EsitoInvio.errore(400, "", "File da inviare non trovato: " + file, false, 0L);
		}
		if (file.length() > MAX_BYTE_ALLEGATO) {
			// This is checked before reading, so oversized files are never loaded. The message
			// divides 16777216 by 1048576 and prints "16 MB".
			return EsitoInvio.errore(413, "", "File da inviare oltre i " + (MAX_BYTE_ALLEGATO / (1024 * 1024)) + " MB", false, 0L);
		}
		String nome = nomeFile == null || nomeFile.trim().isEmpty() ? file.getName() : nomeFile.trim();
		try {
			// The whole file is kept in memory, and Base64 adds about a third: a 16 MB file
			// becomes about 22.4 MB of text in the request body.
			String base64 = Base64.getEncoder().encodeToString(FileUtils.readFileToByteArray(file));
			return inviaDocumentoBase64(destinatario, base64, WaUtil.mimeDaNome(nome), nome, didascalia);
		} catch (IOException ex) {
			return EsitoInvio.errore(0, "", "Lettura del file non riuscita: " + ex.getMessage(), false, 0L);
		}
	}	
	
	@Override
	public EsitoInvio inviaDocumentoBase64(String destinatario, String base64, String mimeType, String nomeFile, String didascalia) {
		String chatId = WaUtil.toChatId(destinatario, this.prefisso);
		if (chatId == null) {
			return EsitoInvio.errore(400, "", "Destinatario non valido: " + destinatario, false, 0L);
		}
		if (base64 == null || base64.isEmpty()) {
			return EsitoInvio.errore(400, "", "Allegato vuoto", false, 0L);
		}
		String d = didascalia == null ? "" : didascalia;
		if (d.length() > MAX_DIDASCALIA) {
			return EsitoInvio.errore(400, "", "Testo che accompagna il documento oltre i " + MAX_DIDASCALIA + " caratteri", false, 0L);
		}
		// Without a name, "documento" is used, and the MIME type is then derived from that name.
		String nome = nomeFile == null || nomeFile.trim().isEmpty() ? "documento" : nomeFile.trim();
		String mime = mimeType == null || mimeType.trim().isEmpty() ? WaUtil.mimeDaNome(nome) : mimeType.trim();
		Map<String, Object> corpo = new LinkedHashMap<>();
		corpo.put("chatId", chatId);
		corpo.put("base64", base64);
		corpo.put("mimetype", mime);
		corpo.put("filename", nome);
		// A blank caption is left out of the body entirely. A non-blank caption is sent untrimmed.
		if (!d.trim().isEmpty()) {
			corpo.put("caption", d);
		}
		return this.invia("/messages/send-document", corpo, TIMEOUT_RISPOSTA_DOCUMENTO_MS);
	}
	
	/**
	 * Invio su un sottopercorso della sessione: gli errori vengono registrati
	 * e restituiti come esito negativo.
	 */
	private EsitoInvio invia(String percorso, Map<String, Object> corpo, int timeoutMs) {
		try {
			JsonNode risposta = this.chiamaSessione("POST", percorso, corpo, timeoutMs);
			// The status 201 is fixed here. Any 2xx reply from the gateway counts as sent, even
			// when messageId is missing and comes back as "".
			return EsitoInvio.inviato(testo(risposta, "messageId"), 201);
		} catch (OpenWaException ex) {
			log.error("Invio WhatsApp non riuscito: " + ex.getMessage());
			return EsitoInvio.errore(ex);
		}
	}
	@Override
	public boolean isPronto() throws OpenWaException {
		return this.getStatoSessione().isPronta();
	}
	@Override
	public boolean destinatarioValido(String destinatario) throws OpenWaException {
		String chatId = WaUtil.toChatId(destinatario, this.prefisso);
		if (chatId == null) {
			return false;
		}
		// Only "@c.us" ids (single contacts) are checked against the gateway. Other ids, such as
		// groups, pass on their format alone.
		if (!chatId.toLowerCase().endsWith("@c.us")) {
			/* Non e' un contatto singolo: nessuna verifica sul gateway */
			return true;
		}
		return this.verificaNumero(chatId).isEsiste();
	}	
	
	/**
	 * Verifica se il numero e' su WhatsApp.
	 * @param numero numero o chatId
	 * @return esito della verifica
	 * @throws OpenWaException se il numero non e' valido o il gateway non risponde
	 */
	public VerificaNumero verificaNumero(String numero) throws OpenWaException {
		String cifre = WaUtil.normalizzaNumero(numero, this.prefisso);
		if (cifre == null) {
			throw new OpenWaException(400, "", "Numero di telefono non valido: " + numero, 0L);
		}
		JsonNode risposta = this.chiamaSessione("GET", "/contacts/check/" + codifica(cifre), null, TIMEOUT_RISPOSTA_MS);
		// When "exists" is missing or not a boolean, the number is treated as not on WhatsApp.
		boolean esiste = risposta != null && risposta.path("exists").asBoolean(false);
		return new VerificaNumero(cifre, esiste, testo(risposta, "whatsappId"));
	}	
	
	/**
	 * Gruppi di cui fa parte la sessione.
	 * @return elenco dei gruppi
	 * @throws OpenWaException
	 */
	public List<Gruppo> elencoGruppi() throws OpenWaException {
		List<Gruppo> gruppi = new ArrayList<>();
		// Only one page is read: at most 1000 groups starting from offset 0.
		JsonNode risposta = this.chiamaSessione("GET", "/groups?limit=1000&offset=0", null, TIMEOUT_RISPOSTA_DOCUMENTO_MS);
		if (risposta != null && risposta.isArray()) {
			for (JsonNode g : risposta) {
				gruppi.add(new Gruppo(testo(g, "id"), testo(g, "name")));
			}
		}
		return gruppi;
	}	
	
	/**
	 * Chiama il gateway su un sottopercorso della propria sessione.
	 * <p>Su un 404 l'id in memoria viene scartato, cosi' la chiamata
	 * successiva cerca di nuovo la sessione per nome.</p>
	 */
	private JsonNode chiamaSessione(String metodo, String percorso, Map<String, Object> corpo, int timeoutMs) throws OpenWaException {
		// This may itself make a GET /sessions call if the id is not cached yet.
		String id = this.getIdSessione();
		try {
			return this.chiama(metodo, "/sessions/" + codifica(id) + percorso, corpo, timeoutMs);
		} catch (OpenWaException ex) {
			// A 404 may mean the session was deleted or recreated with a new id. Clearing the
			// cache forces a fresh lookup by name next time.
			if (ex.getHttpCode() == 404) {
				this.idSessione = null;
			}
			throw ex;
		}
	}	

	/**
	 * Chiamata HTTP verso il gateway con Apache HttpClient.
	 * 
	 * @param metodo "POST" oppure GET per ogni altro valore
	 * @param percorso percorso della richiesta http
	 * @param corpo parametri inviati come JSON nel corpo, solo per POST
	 * @param timeoutMs timeout di risposta
	 * @return la risposta JSON, un oggetto vuoto se il corpo e' vuoto
	 * @throws OpenWaException
	 */
	private JsonNode chiama(String metodo, String percorso, Map<String, Object> corpo, int timeoutMs) throws OpenWaException {
		// These are checked before a client is built, so an incomplete configuration fails with
		// code 0 and makes no network activity.
		if (this.baseUrl.isEmpty()) {
			throw new OpenWaException(0, "", "Indirizzo del gateway WhatsApp non impostato", 0L);
		}
		if (this.apiKey.isEmpty()) {
			throw new OpenWaException(0, "", "Chiave API del gateway WhatsApp non impostata", 0L);
		}
		// The connect and pool-wait timeouts are fixed at 10 s. The socket (read) timeout depends
		// on the kind of call.
		RequestConfig rc = RequestConfig.custom()
				.setConnectTimeout(TIMEOUT_CONNESSIONE_MS)
				.setConnectionRequestTimeout(TIMEOUT_CONNESSIONE_MS)
				.setSocketTimeout(timeoutMs)
				.build();
		/* non seguo i redirect: si usa solo l'indirizzo del gateway configurato */
		CloseableHttpClient client = HttpClientBuilder.create()
				.setDefaultRequestConfig(rc)
				.disableRedirectHandling()
				.build();
		try {
			HttpRequestBase request;
			// The comparison is case-sensitive, so anything other than exactly "POST" is sent as
			// GET and the body is ignored.
			if ("POST".equals(metodo)) {
				HttpPost post = new HttpPost(this.baseUrl + percorso);
				if (corpo != null) {
					/* la mappa viene serializzata come JSON */
					String json = DaoJSonUtil.serializeAsJsonString(corpo);
					post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
				}
				request = post;
			} else {
				request = new HttpGet(this.baseUrl + percorso);
			}
			request.setHeader("X-API-Key", this.apiKey);
			request.setHeader("Accept", "application/json");
			/* Faccio partire la chiamata al server */
			try (CloseableHttpResponse response = client.execute(request)) {
				int code = response.getStatusLine().getStatusCode();
				HttpEntity entity = response.getEntity();
				String risposta = entity == null ? "" : EntityUtils.toString(entity, Consts.UTF_8);
				/* Una risposta fuori dal 2xx diventa un'eccezione */
				if (code < 200 || code >= 300) {
					// The error body is read before this check, so the gateway's message can go
					// into the exception.
					throw erroreDaRisposta(code, risposta, response);
				}
				// An empty 2xx body becomes an empty object, so testo() on it returns "" instead
				// of failing on null.
				if (risposta == null || risposta.trim().isEmpty()) {
					return MAPPER.createObjectNode();
				}
				return MAPPER.readTree(risposta);
			}
		} catch (OpenWaException ex) {
			throw ex;
		} catch (Exception ex) {
			/* ConnectException, SocketTimeoutException, DNS... */
			throw new OpenWaException("Gateway WhatsApp non raggiungibile (" + this.baseUrl + "): " + ex.getMessage(), ex);
		} finally {
			try { client.close(); } catch (IOException ex) { log.error(ex.getMessage()); }
		}
	}
	/**
	 * Una risposta di errore del gateway e', di solito, 
	 *  <pre>{@code
	 * 	contenuto = '{"message":"...","error":"Forbidden","statusCode":403}'
	 *  }</pre>
	 * 	ma {@code message} puo' essere anche un array di stringhe.
	 * 	Qui si estrae quello che si trova e si costruisce un messaggio sensato.
	 * 
	 * @param code stato della risposta http
	 * @param text corpo della risposta del server
	 * @param response
	 * @return l'eccezione da lanciare
	 */
	private OpenWaException erroreDaRisposta(int code, String text, CloseableHttpResponse response) {
		String messaggio = "";
		String codice = "";
		long attesa = 0L;
		
		try {
			// Any parse failure is swallowed below, and err may be null, so every field here is
			// optional.
			JsonNode err = MAPPER.readTree(text == null ? "" : text);
			if (err != null) {
				JsonNode msg = err.get("message");
				if (msg != null && msg.isArray()) {
					StringBuilder sb = new StringBuilder();
					for (JsonNode m : msg) {
						// For example, ["a","b"] becomes "a; b".
						sb.append(sb.length() > 0 ? "; " : "").append(m.asText());
					}
					messaggio = sb.toString();
				} else if (msg != null) {
					messaggio = msg.asText();
				}
				if (messaggio.isEmpty()) {
					messaggio = testo(err, "error");
				}
				codice = testo(err, "code");
				attesa = err.path("retryAfterSeconds").asLong(0L);
			}
		} catch (Exception ignorata) {
			/* corpo non json: si usa il testo cosi' com'e' */
		}
		if (messaggio.isEmpty()) {
			// A non-JSON body is cut to 300 chars so an HTML error page does not flood the
			// message.
			messaggio = text == null ? "" : (text.length() > 300 ? text.substring(0, 300) : text);
		}
		/* Retry-After in secondi, se presente */
		for (Header h : response.getAllHeaders()) {
			// The prefix match is case-insensitive. Only whole seconds are read: an HTTP-date
			// value fails parsing and is skipped. The larger of the header and the body field
			// wins.
			if (h.getName() != null && h.getName().toLowerCase().startsWith("retry-after")) {
				try {
					attesa = Math.max(attesa, Long.parseLong(h.getValue().trim()));
				} catch (NumberFormatException ignorata) {
				}
			}
		}		
		return new OpenWaException(code, codice, "Errore http " + code + " - " + messaggio, attesa);
	}	
	
	/**
	 * Codifica URL di un valore da mettere nel percorso o nella query.
	 *
	 * <p>URLEncoder codifica lo spazio come {@code +}: qui diventa {@code %20}.</p>
	 * @param valore
	 * @return il valore codificato
	 * @throws OpenWaException 
	 */
	private static String codifica(String valore) throws OpenWaException {
	try {
		// For example, "my session" becomes "my%20session". "UTF-8" is always supported, so the
		// catch is only there to satisfy the checked exception.
		return URLEncoder.encode(valore, "UTF-8").replace("+", "%20");
	} catch (IOException ex) {
		throw new OpenWaException(ex.getMessage(), ex);
	}
}	
	
	private static String testo(JsonNode nodo, String campo) {
		if (nodo == null) {
			return "";
		}
		JsonNode v = nodo.get(campo);
		// A missing field, a JSON null and a null node all give "", so callers never get null from
		// here.
		return v == null || v.isNull() ? "" : v.asText("");
	}
	

	/* ================================================================= *
	 *  Oggetti di trasporto dei risultati
	 * ================================================================= */

	/**
	 * Stato di una sessione cosi' come lo riporta il gateway.
	 */
	public static class StatoSessione {
		private final String id;
		private final String nome;
		private final String stato;
		private final String telefono;
		private final String nomeProfilo;
		private final String ultimoErrore;
		private final boolean motoreCaricato;

		/**
		 * Every text field is "" when absent, never null, so getDescrizione can switch on the
		 * state safely.
		 */
		StatoSessione(JsonNode n) {
			this.id              = testo(n, "id");
			this.nome            = testo(n, "name");
			this.stato           = testo(n, "status");
			this.telefono        = testo(n, "phone");
			this.nomeProfilo     = testo(n, "pushName");
			this.ultimoErrore    = testo(n, "lastError");
			this.motoreCaricato  = n != null && n.path("engineLoaded").asBoolean(false);
		}
		/**
		 * @return
		 * 	id attribuito dal gateway
		 */
		public String getId() {
			return this.id;
		}
		/**
		 * @return
		 *  nome della sessione
		 */
		public String getNome() {
			return this.nome;
		}
		/**
		 * @return stato della sessione, uno dei valori STATO_* di {@link OpenWaClient}
		 */
		public String getStato() {
			return this.stato;
		}
		/**
		 * @return telefono associato alla sessione, se agganciato
		 */
		public String getTelefono() {
			return this.telefono;
		}
		/**
		 * @return nome profilo WhatsApp, se noto
		 */
		public String getNomeProfilo() {
			return this.nomeProfilo;
		}
		/**
		 * @return ultimo messaggio d'errore del gateway, se presente
		 */
		public String getUltimoErrore() {
			return this.ultimoErrore;
		}
		/**
		 * @return vero se il motore WhatsApp della sessione e' caricato;
		 *         falso significa che la sessione va avviata
		 */
		public boolean isMotoreCaricato() {
			return this.motoreCaricato;
		}		
		/**
		 * @return vero se la sessione e' pronta
		 */
		public boolean isPronta() {
			return STATO_PRONTA.equals(this.stato);
		}		
		/**
		 * @return vero se c'e' un QR code da scansionare.
		 */
		public boolean isInAttesaQr() {
			return STATO_QR_PRONTO.equals(this.stato);
		}
		/**
		 * Descrizione leggibile dello stato.
		 * @return la descrizione
		 */
		public String getDescrizione() {
			switch (this.stato) {
				case STATO_CREATA:
					return "Sessione creata, da avviare";
				case STATO_INIZIALIZZAZIONE:
					return "Avvio in corso...";
				case STATO_QR_PRONTO:
					return "In attesa del collegamento del telefono";
				case STATO_AUTENTICAZIONE:
					return "Collegamento in corso...";
				case STATO_PRONTA:
					return "Collegata" + (this.telefono.isEmpty() ? "" : " al numero " + this.telefono)
							+ (this.nomeProfilo.isEmpty() ? "" : " (" + this.nomeProfilo + ")");
				case STATO_DISCONNESSA:
					// A disconnected session with the engine still loaded is described as
					// reconnecting. With the engine unloaded it is simply disconnected.
					return this.motoreCaricato ? "Disconnessa, riconnessione in corso..." : "Disconnessa";
				case STATO_AZIONE_RICHIESTA:
					return "Richiesto un intervento sul telefono" + (this.ultimoErrore.isEmpty() ? "" : ": " + this.ultimoErrore);
				case STATO_FALLITA:
					return "Errore" + (this.ultimoErrore.isEmpty() ? "" : ": " + this.ultimoErrore);
				default:
					// Unknown states are shown as the raw gateway value. An empty state gives "".
					return this.stato;
			}
		}
		
	}

	/**
	 * esito di una verifica fatta col numero.
	 */
	public static class VerificaNumero {
		private final String numero;
		private final boolean esiste;
		private final String chatId;

		VerificaNumero(String numero, boolean esiste, String chatId) {
			this.numero = numero;
			this.esiste = esiste;
			this.chatId = chatId;
		}
		/**
		 * @return numero normalizzato
		 */
		public String getNumero() {
			return this.numero;
		}
		/**
		 * @return vero se il numero e' registrato su WhatsApp
		 */
		public boolean isEsiste() {
			return this.esiste;
		}
		/**
		 * @return id WhatsApp corrispondente, se restituito dal gateway
		 */
		public String getChatId() {
			return this.chatId;
		}
	}

	/**
	 * Gruppo WhatsApp.
	 */
	public static class Gruppo {
		private final String id;
		private final String nome;

		Gruppo(String id, String nome) {
			this.id = id;
			this.nome = nome;
		}
		/**
		 * @return chatId del gruppo
		 */
		public String getId() {
			return this.id;
		}
		/**
		 * @return nome del gruppo
		 */
		public String getNome() {
			return this.nome;
		}
		@Override
		public String toString() {
			return this.nome + " - " + this.id;
		}
	}
}
