/*
 * Obtains and caches an access token through an OAuth client-credentials POST to the shop's
 * /admin/oauth/access_token endpoint, sending the URL-encoded id and secret through the
 * HttpTrasporto. getToken reuses the cached token until p_scadenza, measured on the injected
 * Clock, and then requests a new one; invalida makes the next call request again. Failures become
 * ShopifyException with the response body shortened to 500 characters, plus an explanation for
 * recognised error codes. Every method that touches the cached state is synchronized on the
 * instance.
 */
package it.dao.atlantis.shopify.auth;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.shopify.client.HttpTrasporto;
import it.dao.atlantis.shopify.client.ShopifyException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.Clock;
import java.util.HashMap;
import java.util.Map;

public class ClientCredentialsTokenProvider implements TokenProvider {

    /** Anticipo del rinnovo rispetto alla scadenza reale, per non usare token al limite. */
    public static final long ANTICIPO_RINNOVO_MS = 60_000L;

    /** Durata usata se la risposta non la indica o ne indica una non positiva. */
    public static final long DURATA_DEFAULT_S = 86399L;

    private final String p_dominio;
    private final String p_clientId;
    private final String p_clientSecret;
    private final HttpTrasporto p_http;
    private final Clock p_orologio;
    private final ObjectMapper p_mapper = new ObjectMapper();

    /**
     * Null until the first successful request and again after invalida.
     */
    private String p_token;
    /**
     * Epoch milliseconds from p_orologio after which the token counts as expired.
     */
    private long p_scadenza;
    private String p_scope = "";

    public ClientCredentialsTokenProvider(String dominio, String clientId, String clientSecret, HttpTrasporto http, Clock orologio) {
        p_dominio = dominio;
        p_clientId = clientId;
        p_clientSecret = clientSecret;
        p_http = http;
        p_orologio = orologio;
    }

    @Override
    public synchronized String getToken() throws ShopifyException {
        // Concurrent callers wait on the lock, so one request is sent when the token is missing or
        // expired.
        if (p_token != null && p_orologio.millis() < p_scadenza) {
            return p_token;
        }

        String corpo = "grant_type=client_credentials"
                + "&client_id=" + codifica(p_clientId)
                + "&client_secret=" + codifica(p_clientSecret);

        Map<String, String> intestazioni = new HashMap<>();
        intestazioni.put("Accept", "application/json");

        HttpTrasporto.Risposta risposta;
        try {
            risposta = p_http.post(
                    "https://" + p_dominio + "/admin/oauth/access_token",
                    intestazioni, "application/x-www-form-urlencoded", corpo);
        }
        catch (IOException ex) {
            throw new ShopifyException("Richiesta del token non riuscita: " + ex.getMessage(), ex);
        }

        // Any status other than 200, including other 2xx codes, is treated as a refusal, and the
        // exception carries that status.
        if (risposta.getStato() != 200) {
            throw new ShopifyException(
                    "Richiesta del token rifiutata (HTTP " + risposta.getStato() + "): " + abbrevia(risposta.getCorpo())
                            + spiegazione(risposta.getCorpo()),
                    risposta.getStato(), null, null);
        }

        JsonNode json;
        try {
            json = p_mapper.readTree(risposta.getCorpo());
        }
        catch (IOException ex) {
            throw new ShopifyException("Risposta del token non leggibile: " + abbrevia(risposta.getCorpo()), ex);
        }

        String token = json.path("access_token").asText("");
        if (token.length() == 0) {
            throw new ShopifyException("Risposta del token senza access_token: " + abbrevia(risposta.getCorpo()));
        }
        // A missing expires_in gives DURATA_DEFAULT_S; a zero or negative value is replaced just
        // below.
        long durata = json.path("expires_in").asLong(DURATA_DEFAULT_S);
        if (durata <= 0) {
            durata = DURATA_DEFAULT_S;
        }

        p_token = token;
        p_scope = json.path("scope").asText("");
        // For example, expires_in 86399 sets expiry 86,339,000 ms from now. A duration of 60 s or
        // less yields zero, so the next call already requests a new token.
        p_scadenza = p_orologio.millis() + Math.max(0L, (durata * 1000L) - ANTICIPO_RINNOVO_MS);
        return p_token;
    }

    @Override
    public synchronized void invalida() {
        // Only the token is cleared; the previous scope stays readable until the next successful
        // request.
        p_token = null;
    }

    /** Scope concessi con l'ultimo token ottenuto. */
    public synchronized String getScope() {
        // Empty until the first token is obtained.
        return p_scope;
    }

    /**
     * Riconosce gli errori piu' comuni dalla risposta JSON di Shopify e ne restituisce una
     * spiegazione, vuota se il codice non e' riconosciuto.
     */
    static String spiegazione(String corpo) {
        String codice = "";
        try {
            // A new mapper is built here because the method is static and cannot reach p_mapper.
            codice = new ObjectMapper().readTree(corpo).path("error").asText("");
        }
        catch (IOException ex) {
            // corpo non JSON: nessuna spiegazione specifica
        }
        if (codice.equals("app_not_installed")) {
            return "\n\nL'app non e' installata sul negozio. Nel Dev Dashboard di Shopify: "
                    + "rilasciare una versione dell'app con gli scope necessari e installarla sul negozio. "
                    + "App e negozio devono appartenere alla stessa organizzazione: un negozio di sviluppo "
                    + "creato dal pannello di Shopify invece che dal Dev Dashboard non ne fa parte.";
        }
        if (codice.equals("invalid_client")) {
            return "\n\nClient ID o Client secret non corretti: ricopiarli dalle impostazioni dell'app "
                    + "nel Dev Dashboard.";
        }
        return "";
    }

    private static String codifica(String valore) {
        try {
            // A null value is sent as an empty parameter.
            return URLEncoder.encode(valore == null ? "" : valore, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            // Every JVM supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(ex);
        }
    }

    private static String abbrevia(String testo) {
        if (testo == null) {
            return "";
        }
        // For example, a 700-character body becomes its first 500 characters followed by "...".
        return testo.length() > 500 ? testo.substring(0, 500) + "..." : testo;
    }
}
