package it.dao.atlantis.shopify.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Accesso ai documenti GraphQL di Shopify conservati come risorse sotto
 * {@code graphql/<operazione>.graphql}, relativo al package di questa classe.
 *
 * I client leggono i documenti per nome con {@link #carica(String)}; il testo letto
 * resta in cache.
 */
public final class ShopifyQuery {

    /**
     * A plain HashMap is used; every access goes through the synchronized carica.
     */
    private static final Map<String, String> CACHE = new HashMap<String, String>();

    private ShopifyQuery() {
    }

    /**
     * Legge la query tra le risorse, dove il nome è quello del file senza
     * estensione.
     *
     * @throws IllegalArgumentException se la query non esiste tra le risorse
     * @throws IllegalStateException    se la lettura non riesce
     */
    public static synchronized String carica(String nome) {
        String testo = CACHE.get(nome);
        if (testo != null) {
            return testo;
        }
        String risorsa = "graphql/" + nome + ".graphql";
        // A relative name, so it resolves under this class's package directory.
        try (InputStream in = ShopifyQuery.class.getResourceAsStream(risorsa)) {
            if (in == null) {
                throw new IllegalArgumentException("Query GraphQL non trovata: " + risorsa);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream. Reads of 0 are not expected from a blocking stream
            // with a non-empty buffer.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            testo = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new IllegalStateException("Lettura query GraphQL non riuscita: " + risorsa, ex);
        }
        // Only successful reads are cached. A missing resource is looked up again on every call
        // and throws each time.
        CACHE.put(nome, testo);
        return testo;
    }
}
