/*
 * Jackson request body with the access token under token and the articles under prodotti; the
 * field name follows the JSON key, not the element class Articolo.
 */
package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Body of set_prodotti: the access token and the articles to send.
 */
public class ArticoliWrapper {

    @JsonProperty("token")
    private String token;

    @JsonProperty("prodotti")
    private List<Articolo> prodotti;

    /**
     * Jackson needs the no-argument constructor to build an instance when reading JSON.
     */
    public ArticoliWrapper() {}

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public ArticoliWrapper(String token, List<Articolo> prodotti) {
        this.token = token;
        this.prodotti = prodotti;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<Articolo> getProdotti() {
        return prodotti;
    }

    public void setProdotti(List<Articolo> prodotti) {
        this.prodotti = prodotti;
    }

}
