/*
 * Implements HttpTrasporto with one Apache HttpClient built once with connection and read
 * timeouts. post sends a UTF-8 text body and put sends raw bytes. Both go through esegui, which
 * reads the whole response body as UTF-8 and copies its headers into a Risposta before the
 * connection is released. close shuts down the client that every request uses.
 */
package it.dao.atlantis.shopify.client;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class ApacheHttpTrasporto implements HttpTrasporto, Closeable {

    public static final int TIMEOUT_CONNESSIONE_MS = 15000;
    public static final int TIMEOUT_LETTURA_MS = 60000;

    private final CloseableHttpClient p_client;

    public ApacheHttpTrasporto() {
        this(TIMEOUT_CONNESSIONE_MS, TIMEOUT_LETTURA_MS);
    }

    public ApacheHttpTrasporto(int timeoutConnessioneMs, int timeoutLetturaMs) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(timeoutConnessioneMs)
                .setConnectionRequestTimeout(timeoutConnessioneMs)
                .setSocketTimeout(timeoutLetturaMs)
                .build();
        p_client = HttpClients.custom().setDefaultRequestConfig(config).build();
    }

    @Override
    public Risposta post(String url, Map<String, String> intestazioni, String contentType, String corpo) throws IOException {
        HttpPost post = new HttpPost(url);
        if (intestazioni != null) {
            for (Map.Entry<String, String> e : intestazioni.entrySet()) {
                // setHeader replaces any header of the same name already on the request.
                post.setHeader(e.getKey(), e.getValue());
            }
        }
        // A null body is sent as an empty string, and UTF-8 is attached as the charset of the
        // given content type.
        post.setEntity(new StringEntity(corpo == null ? "" : corpo, ContentType.create(contentType, Consts.UTF_8)));
        return esegui(post);
    }

    @Override
    public Risposta put(String url, Map<String, String> intestazioni, String contentType, byte[] corpo) throws IOException {
        HttpPut put = new HttpPut(url);
        if (intestazioni != null) {
            for (Map.Entry<String, String> e : intestazioni.entrySet()) {
                put.setHeader(e.getKey(), e.getValue());
            }
        }
        // Null becomes an empty byte array; no charset is attached, since the bytes are sent
        // unchanged.
        put.setEntity(new ByteArrayEntity(corpo == null ? new byte[0] : corpo, ContentType.create(contentType)));
        return esegui(put);
    }

    private Risposta esegui(HttpUriRequest richiesta) throws IOException {
        // Try-with-resources closes the response only after the body has been read in full, which
        // returns the connection to the client.
        try (CloseableHttpResponse risposta = p_client.execute(richiesta)) {
            int stato = risposta.getStatusLine().getStatusCode();
            HttpEntity entity = risposta.getEntity();
            String testo = entity == null ? "" : EntityUtils.toString(entity, Consts.UTF_8);

            Map<String, String> h = new HashMap<>();
            for (Header header : risposta.getAllHeaders()) {
                // Names are lowercased so Risposta.getIntestazione can match them regardless of
                // case; for a repeated header only the last value is kept.
                h.put(header.getName().toLowerCase(), header.getValue());
            }
            return new Risposta(stato, testo, h);
        }
    }

    @Override
    public void close() throws IOException {
        p_client.close();
    }
}
