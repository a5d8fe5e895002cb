package it.dao.atlantis.shopify.client;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.shopify.auth.TokenProvider;

import java.io.IOException;
import java.time.Clock;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Client minimale per le chiamate GraphQL a `https://{dominio}/admin/api/{versioneApi}/graphql.json`
 * dell'Admin API Shopify.
 *
 * Caratteristiche:
 * - riusa il {@link TokenProvider}: aggiunge l'header {@code X-Shopify-Access-Token}
 *   a ogni chiamata e, su un HTTP 401, invalida il token, ne chiede uno
 *   fresco e ritenta una sola volta;
 * - tiene un {@link ShopifyRateLimiter} all'interno, lo consulta prima di ogni
 *   chiamata (attende il budget), lo aggiorna dai costi riportati nella risposta e
 *   rispetta l'header {@code Retry-After} delle 429; oltre alle attese del limiter
 *   applica un backoff esponenziale con jitter sugli errori transienti (429, 5xx, rete);
 * - riconosce gli errori GraphQL a livello di root ({@code errors[]}): se includono
 *   throttling riprova, altrimenti li riporta subito come errore.
 *
 * Gli errori vengono riportati con l'eccezione unica {@link ShopifyException}: lo
 * stato HTTP resta ispezionabile da chi chiama. Gli errori <b>utente</b> delle mutation (il
 * nodo {@code userErrors} di {@code data}) NON sono errori di trasporto: vanno letti
 * dal payload di ritorno e decisi dal chiamante, via {@link #userErrors}.
 */
public class ShopifyGraphQLClient {

    /** Tentativi massimi (primo tentativo incluso) per gli errori transienti (rete, 429, 5xx). */
    public static final int TENTATIVI_MAX = 5;

    /** Riprove massime per il throttling applicativo ({@code THROTTLED} a livello GraphQL). */
    public static final int THROTTLING_MAX = 10;

    /** Base del backoff esponenziale sugli errori transienti. */
    public static final long ATTESA_BASE_MS = 1000;

    /** Tetto al singolo intervallo di backoff, prima del jitter. */
    public static final long ATTESA_MAX_MS = 30000;

    private final String p_url;

    private final TokenProvider p_token;

    private final HttpTrasporto p_http;

    private final ShopifyRateLimiter p_limite;

    private final Attesa p_attesa;

    private final Random p_casuale;

    private final ObjectMapper p_mapper = new ObjectMapper();

    /**
     * @param dominio     es. "example.myshopify.com"
     * @param versioneApi versione dell'Admin API
     * @param token       provider del token Admin
     * @param http        trasporto HTTP
     */
    public ShopifyGraphQLClient(String dominio, String versioneApi,
            TokenProvider token, HttpTrasporto http) {
        this(dominio, versioneApi, token, http,
                Clock.systemUTC(), Attesa.REALE, new Random());
    }

    /** Costruttore completo: orologio, attesa e casualità iniettabili per i test. */
    public ShopifyGraphQLClient(String dominio, String versioneApi,
            TokenProvider token, HttpTrasporto http,
            Clock orologio, Attesa attesa, Random casuale) {
        p_url = "https://" + dominio + "/admin/api/" + versioneApi + "/graphql.json";
        p_token = token;
        p_http = http;
        p_limite = new ShopifyRateLimiter(orologio);
        p_attesa = attesa;
        p_casuale = casuale;
    }

    /**
     * Il limiter che il client tiene per sé (budget noto e costi stimati).
     */
    public ShopifyRateLimiter getLimite() {
        return p_limite;
    }

    /**
     * Esegue l'operazione il cui documento è la query nominata {@code nomeOperazione},
     * letta con {@link ShopifyQuery#carica(String)}.
     *
     * @throws IllegalArgumentException se la query non esiste tra le risorse
     */
    public JsonNode execute(String nomeOperazione, Map<String, Object> variabili)
            throws ShopifyException {
        return execute(nomeOperazione, ShopifyQuery.carica(nomeOperazione), variabili);
    }

    /**
     * Esegue una chiamata GraphQL e riporta il contenuto del nodo {@code data}.
     *
     * @param nomeOperazione nome logico che indicizza la mappa di costi del limiter
     * @param query          documento GraphQL
     * @param variabili      variabili GraphQL (serializzate da Jackson)
     * @return il nodo {@code data}; un nodo mancante se la risposta non lo contiene
     */
    public synchronized JsonNode execute(String nomeOperazione, String query,
            Map<String, Object> variabili) throws ShopifyException {
        // The body is serialized once and the same string is resent on every retry, so variables
        // are converted only one time per call.
        String corpo = corpoRichiesta(query, variabili);
        int tentativi = 0;
        int throttling = 0;
        // At most one token refresh per call. A second 401 after the refresh ends the call instead
        // of looping.
        boolean tokenRinnovato = false;
        while (true) {
            // budget prima della chiamata: il costo stimato dal limiter (fallback prudente)
            attendi(p_limite.attesaMillis(nomeOperazione));
            // Headers are rebuilt on each pass so that a token fetched after invalida() is the one
            // sent.
            Map<String, String> intestazioni = new HashMap<String, String>();
            intestazioni.put("X-Shopify-Access-Token", p_token.getToken());
            intestazioni.put("Accept", "application/json");
            HttpTrasporto.Risposta risposta;
            try {
                risposta = p_http.post(p_url, intestazioni,
                        "application/json", corpo);
            } catch (IOException ex) {
                // problemi di rete: ritenta con backoff
                if (++tentativi >= TENTATIVI_MAX) {
                    throw new ShopifyException("Errore di rete verso Shopify ("
                            + nomeOperazione + "): " + ex.getMessage(), ex);
                }
                // Network errors and 429/5xx share the counter tentativi. With TENTATIVI_MAX = 5,
                // the fifth failure throws, so there are at most four backoff waits.
                attendi(attesaTentativo(tentativi));
                continue;
            }
            int stato = risposta.getStato();
            if (stato == 401) {
                // token scaduto/revocato: chiede un token fresco e ritenta una sola volta
                if (tokenRinnovato) {
                    throw new ShopifyException("Accesso negato da Shopify (HTTP 401) anche"
                            + " con un token nuovo: verificare le credenziali dell'app", stato, null, null);
                }
                // A 401 retry neither increments tentativi nor waits. Only the tokenRinnovato flag
                // bounds it.
                p_token.invalida();
                tokenRinnovato = true;
                continue;
            }
            if (stato == 429 || stato >= 500) {
                // problemi transienti: ritenta secondo Retry-After e backoff
                if (++tentativi >= TENTATIVI_MAX) {
                    throw new ShopifyException("Shopify non disponibile (HTTP " + stato
                            + ", " + nomeOperazione + "): " + abbrevia(risposta.getCorpo()), stato, null, null);
                }
                long attesa = attesaTentativo(tentativi);
                long retryAfter = retryAfterMillis(risposta);
                // The longer of backoff and Retry-After wins. For example, the second attempt
                // gives 2000–2999 ms, and "Retry-After: 5" raises the wait to 5000 ms.
                attendi(Math.max(attesa, retryAfter));
                continue;
            }
            if (stato != 200) {
                // stato diverso da 200, 401, 429 e 5xx: non ritentabile
                throw new ShopifyException("Risposta Shopify non prevista (HTTP " + stato
                        + ", " + nomeOperazione + "): "
                        + abbrevia(risposta.getCorpo()), stato, null, null);
            }
            // HTTP 200: una risposta illeggibile o vuota è un errore
            JsonNode radice;
            try {
                radice = p_mapper.readTree(risposta.getCorpo());
            } catch (IOException ex) {
                throw new ShopifyException("Risposta Shopify non leggibile ("
                        + nomeOperazione + "): " + abbrevia(risposta.getCorpo()), ex);
            }
            // Guards against readTree giving no root for an empty body, so the path() calls below
            // never see null.
            if (radice == null) {
                throw new ShopifyException("Risposta Shopify vuota (" + nomeOperazione + ")");
            }
            // aggiorna il limiter con costo e budget riportati nella risposta
            p_limite.registra(nomeOperazione, radice.path("extensions").path("cost"));
            JsonNode errori = radice.get("errors");
            // An empty errors array counts as no error. A non-array, non-null value counts as an
            // error.
            if (errori != null && !errori.isNull() && (!errori.isArray() || errori.size() > 0)) {
                if (isThrottled(errori)) {
                    // The throttling counter is separate from tentativi. Ten THROTTLED retries are
                    // allowed and the eleventh throws, whatever the number of transient failures.
                    if (++throttling > THROTTLING_MAX) {
                        throw new ShopifyException("Limite di chiamate Shopify superato troppe volte ("
                                + nomeOperazione + ")", stato, errori, null);
                    }
                    // attende quanto dice il budget aggiornato, con un minimo di sicurezza
                    attendi(Math.max(p_limite.attesaMillis(nomeOperazione), ATTESA_BASE_MS));
                    continue;
                }
                // altri errori GraphQL: non si riprova
                throw new ShopifyException("Errore GraphQL (" + nomeOperazione + "): " + messaggi(errori),
                        stato, errori, null);
            }
            // path() gives a missing node, not null, when data is absent, as the javadoc promises.
            return radice.path("data");
        }
    }

    /**
     * Riassume gli {@code userErrors} di un payload di mutation ("campo: messaggio"
     * uniti da "; ", col codice se presente).
     * Vuota se il payload è nullo o manca l'array.
     */
    public static String userErrors(JsonNode payload) {
        if (payload == null) {
            return "";
        }
        JsonNode errori = payload.get("userErrors");
        if (errori == null || !errori.isArray() || errori.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (JsonNode e : errori) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            JsonNode campo = e.get("field");
            if (campo != null && campo.isArray() && campo.size() > 0) {
                StringBuilder c = new StringBuilder();
                for (JsonNode f : campo) {
                    if (c.length() > 0) {
                        c.append('.');
                    }
                    c.append(f.asText());
                }
                sb.append(c).append(": ");
            }
            sb.append(e.path("message").asText(""));
            JsonNode codice = e.get("code");
            if (codice != null && !codice.isNull()) {
                sb.append(" [").append(codice.asText()).append(']');
            }
        }
        return sb.toString();
    }

    private String corpoRichiesta(String query, Map<String, Object> variabili)
            throws ShopifyException {
        ObjectNode corpo = p_mapper.createObjectNode();
        corpo.put("query", query);
        if (variabili != null && !variabili.isEmpty()) {
            corpo.set("variables", p_mapper.valueToTree(variabili));
        }
        try {
            return p_mapper.writeValueAsString(corpo);
        } catch (IOException ex) {
            throw new ShopifyException("Variabili GraphQL non serializzabili: " + ex.getMessage(), ex);
        }
    }

    /** Vero se qualche errore porta il codice THROTTLED (per codice, non per messaggio). */
    private static boolean isThrottled(JsonNode errori) {
        if (!errori.isArray()) {
            return false;
        }
        for (JsonNode e : errori) {
            if ("THROTTLED".equals(e.path("extensions").path("code").asText(""))) {
                return true;
            }
        }
        return false;
    }

    /** Messaggi GraphQL uniti da "; " per chiudere l'errore di chiamata. */
    private static String messaggi(JsonNode errori) {
        if (!errori.isArray()) {
            return errori.asText(errori.toString());
        }
        StringBuilder sb = new StringBuilder();
        for (JsonNode e : errori) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(e.path("message").asText(e.toString()));
            String codice = e.path("extensions").path("code").asText("");
            if (codice.length() > 0) {
                sb.append(" [").append(codice).append(']');
            }
        }
        return sb.toString();
    }

    // backoff esponenziale con jitter: base 1s, raddoppio, tetto 30s, +0..1s casuali
    private long attesaTentativo(int tentativo) {
        // The shift is capped at 10 so it cannot overflow. Attempt 1 gives 1000, attempt 2 gives
        // 2000, and attempt 6 gives 32000, clipped to 30000. Jitter then adds 0–999 ms.
        long esponenziale = ATTESA_BASE_MS << Math.min(tentativo - 1, 10);
        return Math.min(esponenziale, ATTESA_MAX_MS)
                + (long) (p_casuale.nextDouble() * ATTESA_BASE_MS);
    }

    // Retry-After in secondi (decimali ammessi); 0 se assente o non numerico
    private static long retryAfterMillis(HttpTrasporto.Risposta risposta) {
        String valore = risposta.getIntestazione("Retry-After");
        if (valore == null) {
            return 0;
        }
        try {
            // "1.5" becomes 1500 ms. A non-numeric value such as an HTTP date gives 0, so only the
            // backoff applies.
            return (long) (Double.parseDouble(valore.trim()) * 1000.0);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private void attendi(long millisecondi) throws ShopifyException {
        // Zero or negative waits return at once. The limiter's 0 means "no wait needed", and a
        // negative Retry-After is ignored here.
        if (millisecondi <= 0) {
            return;
        }
        try {
            p_attesa.attendi(millisecondi);
        } catch (InterruptedException ex) {
            // ripristina il flag di interruzione per chi chiama
            Thread.currentThread().interrupt();
            // The interrupt flag is restored before wrapping, so callers can still see that the
            // thread was interrupted.
            throw new ShopifyException("Chiamata Shopify interrotta", ex);
        }
    }

    private static String abbrevia(String testo) {
        if (testo == null) {
            return "";
        }
        // Error messages keep at most 500 characters of the response body, plus "...".
        return testo.length() > 500 ? testo.substring(0, 500) + "..." : testo;
    }
}
