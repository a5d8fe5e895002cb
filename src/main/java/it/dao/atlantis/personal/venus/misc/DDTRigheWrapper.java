package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Rappresenta il wrapper per le righe dei documenti di trasporto.
 *
 * <p>Il wrapper contiene un token di autenticazione, una lista di {@link DDTRiga} e una stringa di hash.
 */
public class DDTRigheWrapper {

    /**
     * Token utilizzato per l'autenticazione.
     */
    @JsonProperty("token")
    private String token;

    /**
     * Hash di sincronizzazione.
     */
    @JsonProperty("hash_sync")
    private String hashSync;

    /**
     * Lista di righe dei documenti di trasporto.
     */
    @JsonProperty("righe_ddt")
    private List<DDTRiga> righeDdt;

    /**
     * Costruttore vuoto per la deserializzazione da JSON.
     */
    public DDTRigheWrapper() {}

    /**
     * Costruttore per creare un wrapper con i parametri specificati.
     * 
     * @param token     Token di autenticazione
     * @param ddtRighe  Lista di righe dei documenti di trasporto
     */
    public DDTRigheWrapper(String token, List<DDTRiga> ddtRighe) {
        // hashSync is not a constructor argument, so it stays null unless setHashSync is called.
        this.token = token;
        this.righeDdt = ddtRighe;
    }

    /**
     * Ottiene il token di autenticazione.
     * 
     * @return Token di autenticazione
     */
    public String getToken() {
        // This token is serialized in the JSON body under "token", so any logging of this object
        // will include it.
        return token;
    }

    /**
     * Imposta il token di autenticazione.
     * 
     * @param token Token di autenticazione
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Ottiene l'hash di sincronizzazione.
     * 
     * @return Hash di sincronizzazione
     */
    public String getHashSync() {
        return hashSync;
    }

    /**
     * Imposta l'hash di sincronizzazione.
     * 
     * @param hashSync Hash di sincronizzazione
     */
    public void setHashSync(String hashSync) {
        this.hashSync = hashSync;
    }

    /**
     * Ottiene la lista di righe dei documenti di trasporto.
     * 
     * @return Lista di righe dei documenti di trasporto
     */
    public List<DDTRiga> getRigheDdt() {
        // This may be null when "righe_ddt" is missing; an empty JSON array gives an empty list
        // instead.
        return righeDdt;
    }

    /**
     * Imposta la lista di righe dei documenti di trasporto.
     * 
     * @param righeDdt Lista di righe dei documenti di trasporto
     */
    public void setRigheDdt(List<DDTRiga> righeDdt) {
        this.righeDdt = righeDdt;
    }
}
