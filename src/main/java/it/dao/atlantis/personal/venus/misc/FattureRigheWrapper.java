package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Rappresenta il wrapper per le righe delle fatture.
 *
 * <p>Il wrapper contiene un token di autenticazione, una stringa di hash e una lista di {@link FatturaRiga}.
 * 
 */
public class FattureRigheWrapper {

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
     * Lista delle righe delle fatture.
     */
    @JsonProperty("righe_fatture")
    private List<FatturaRiga> righeFatture;

    /**
     * Costruttore vuoto per la deserializzazione da JSON.
     */
    public FattureRigheWrapper() {}

    /**
     * Costruttore per creare un wrapper con i parametri specificati.
     * 
     * @param token Token di autenticazione
     * @param fattureRiga Lista di righe delle fatture
     */
    public FattureRigheWrapper(String token, List<FatturaRiga> fattureRiga) {
        // hashSync is not set by this constructor and stays null until setHashSync is called.
        this.token = token;
        this.righeFatture = fattureRiga;
    }

    /**
     * Ottiene il token di autenticazione.
     * 
     * @return Token di autenticazione
     */
    public String getToken() {
        // The token travels in the JSON body under "token", so it is included in any serialization
        // of this object.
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

    /*
    * Restituisce la lista delle righe delle fatture.
    * 
    * @return Lista delle righe delle fatture
    */
    public List<FatturaRiga> getRigheFatture() {
        // This may be null when "righe_fatture" is missing from the JSON.
        return righeFatture;
    }

    /**
     * Imposta la lista delle righe delle fatture.
     * 
     * @param righeFatture Lista delle righe delle fatture
     */
    public void setRigheFatture(List<FatturaRiga> righeFatture) {
        this.righeFatture = righeFatture;
    }
}
