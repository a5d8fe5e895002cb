package it.dao.atlantis.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One tip of the day: title, HTML text and picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TipOfTheDay {

    @JsonProperty("titolo")
    private String titolo;

    /**
     * Body of the tip, HTML.
     */
    @JsonProperty("testo_html")
    private String testoHtml;

    /**
     * Address of the picture of the tip; null or blank when it has none.
     */
    @JsonProperty("immagine_url")
    private String immagineUrl;

    /**
     * Each value stays null when its key is missing from the JSON.
     */
    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public String getTestoHtml() {
        return testoHtml;
    }

    public void setTestoHtml(String testoHtml) {
        this.testoHtml = testoHtml;
    }

    public String getImmagineUrl() {
        return immagineUrl;
    }

    public void setImmagineUrl(String immagineUrl) {
        this.immagineUrl = immagineUrl;
    }

}
