package it.dao.atlantis.shopify.auth;

import it.dao.atlantis.shopify.client.ShopifyException;

/**
 * Source of the token for each API request; invalida forces a new one, for example after it is
 * rejected.
 */
public interface TokenProvider {

    /** Token da usare nella richiesta in corso. */
    String getToken() throws ShopifyException;

    void invalida();
}
