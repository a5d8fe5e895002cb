/*
 * Abstraction of the HTTP calls the Shopify client makes, which return status, body and headers as
 * a Risposta.
 */
package it.dao.atlantis.shopify.client;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public interface HttpTrasporto {

    Risposta post(String url, Map<String, String> intestazioni, String contentType, String corpo) throws IOException;

    Risposta put(String url, Map<String, String> intestazioni, String contentType, byte[] corpo) throws IOException;

    class Risposta {

        private final int stato;
        private final String corpo;
        private final Map<String, String> intestazioni;

        public Risposta(int stato, String corpo, Map<String, String> intestazioni) {
            this.stato = stato;
            // A null body becomes "" and null headers become an empty map, so getCorpo never
            // returns null and header lookups need no check on the map.
            this.corpo = corpo == null ? "" : corpo;
            this.intestazioni = intestazioni == null ? Collections.emptyMap() : intestazioni;
        }

        public int getStato() {
            return stato;
        }

        public String getCorpo() {
            return corpo;
        }

        /** Intestazione in risposta, cercata con il nome in minuscolo. */
        public String getIntestazione(String nome) {
            // Only the requested name is lowercased, so the map keys must already be lowercase, as
            // ApacheHttpTrasporto stores them; an absent header gives null.
            return intestazioni.get(nome.toLowerCase());
        }
    }
}
