package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Rappresenta una marca, identificata tramite il proprio codice.
 */
public class Marca {
    /**
     * Codice marca.
     */
    @JsonProperty("cod")
    private String codMarca;

    /**
     * Descrizione della marca.
     */
    @JsonProperty("descr")
    private String descrizione;

    /**
     * Costruttore vuoto per la deserializzazione da JSON.
     */
    public Marca() {}

    /**
     * Costruttore per creare una marca con i parametri specificati.
     * 
     * @param codMarca    Codice marca
     * @param descrizione Descrizione marca
     */
    public Marca(String codMarca, String descrizione) {
        // Both values are stored as given; the code is not checked for null or duplicates.
        this.codMarca = codMarca;
        this.descrizione = descrizione;
    }

    /**
     * Ottiene il codice marca.
     * 
     * @return Codice marca
     */
    public String getCodMarca() {
        // This code is what Articolo.codMarca refers to. In JSON it is under "cod", while Articolo
        // uses "cod_marca".
        return codMarca;
    }

    /**
     * Imposta il codice marca.
     * 
     * @param codice Codice marca
     */
    public void setCodMarca(String codice) {
        this.codMarca = codice;
    }

    /**
     * Ottiene la descrizione della marca.
     * 
     * @return Descrizione marca
     */
    public String getDescrizione() {
        return descrizione;
    }

    /**
     * Imposta la descrizione della marca.
     * 
     * @param descrizione Descrizione marca
     */
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }
}
