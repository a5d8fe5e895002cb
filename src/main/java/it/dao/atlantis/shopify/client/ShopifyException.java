package it.dao.atlantis.shopify.client;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Error of the Shopify client, with the HTTP status and error details when a response was
 * received.
 */
public class ShopifyException extends Exception {

    private final int statoHttp;
    private final JsonNode errori;

    public ShopifyException(String messaggio) {
        this(messaggio, 0, null, null);
    }

    public ShopifyException(String messaggio, Throwable causa) {
        this(messaggio, 0, null, causa);
    }

    public ShopifyException(String messaggio, int statoHttp, JsonNode errori, Throwable causa) {
        super(messaggio, causa);
        this.statoHttp = statoHttp;
        this.errori = errori;
    }

    /** Stato HTTP della risposta, zero se l'errore e' nato localmente. */
    public int getStatoHttp() {
        return statoHttp;
    }

    /** Errori riportati da Shopify, null se non disponibili. */
    public JsonNode getErrori() {
        return errori;
    }
}
