package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Rappresenta un articolo.
 *
 * <p>L'articolo è identificato tramite il proprio codice e fa riferimento
 * ad una {@link Marca} tramite il codice marca.
 */
public class Articolo {
    /**
     * Codice articolo.
     */
    @JsonProperty("cod")
    private String codArticolo;

    /**
     * Descrizione dell'articolo.
     */
    @JsonProperty("descr")
    private String descrizione;

    /**
     * Codice della marca dell'articolo.
     */
    @JsonProperty("cod_marca")
    private String codMarca;

    /**
     * Costruttore vuoto per la deserializzazione da JSON.
     */
    public Articolo() {}

    /**
     * Costruttore per creare un articolo con i parametri specificati.
     * 
     * @param codArticolo Codice articolo
     * @param descrizione Descrizione articolo
     * @param codMarca    Codice marca
     */
    public Articolo(String codArticolo, String descrizione, String codMarca) {
        // Only the marca code is stored here, not a Marca object. Matching it to a Marca by
        // codMarca is left to the caller.
        this.codArticolo = codArticolo;
        this.descrizione = descrizione;
        this.codMarca = codMarca;
    }

    /**
     * Ottiene il codice articolo.
     * 
     * @return Codice articolo
     */
    public String getCodArticolo() {
        return codArticolo;
    }

    /**
     * Imposta il codice articolo.
     * 
     * @param codice Codice articolo
     */
    public void setCodArticolo(String codice) {
        // The parameter name differs from the field name, but it still assigns the article code
        // bound to the JSON key "cod".
        this.codArticolo = codice;
    }

    /**
     * Ottiene la descrizione dell'articolo.
     * 
     * @return Descrizione articolo
     */
    public String getDescrizione() {
        return descrizione;
    }

    /**
     * Imposta la descrizione dell'articolo.
     * 
     * @param descrizione Descrizione articolo
     */
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    /**
     * Ottiene il codice della marca dell'articolo.
     * 
     * @return Codice marca
     */
    public String getCodMarca() {
        // Maps to "cod_marca", which is the same value that Marca exposes under its own key "cod".
        return codMarca;
    }

    /**
     * Imposta il codice della marca dell'articolo.
     * 
     * @param codMarca Codice marca
     */
    public void setCodMarca(String codMarca) {
        this.codMarca = codMarca;
    }
}
