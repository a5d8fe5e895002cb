package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Rappresenta il wrapper per le fatture.
 *
 * <p>Il wrapper contiene un token di autenticazione, una lista di fatture e un flag delete.
 * 
 * @see Fattura
 */
public class FattureWrapper {
    /**
     * Token utilizzato per l'autenticazione.
     */
    @JsonProperty("token")
    private String token;

    /**
     * Flag delete.
     */
    @JsonProperty("delete")
    private boolean delete;

    /**
     * Indica se l'hash è nel corpo.
     */
    @JsonProperty("hash_in_corpo")
    private boolean hashInCorpo;
    
    /**
     * Lista di fatture.
     */
    @JsonProperty("fatture")
    private List<Fattura> fatture;

    /**
     * Costruttore vuoto per la deserializzazione da JSON.
     */
    public FattureWrapper() {}

    /**
     * Costruttore per creare un wrapper con i parametri specificati.
     * 
     * @param token  Token di autenticazione
     * @param delete Flag delete
     * @param fatture    Lista di fatture
     */
    public FattureWrapper(String token, boolean delete, List<Fattura> fatture) {
        // hashInCorpo is not a constructor parameter and stays false unless it is set afterwards.
        this.token = token;
        this.fatture = fatture;
        // This is a primitive boolean: a missing "delete" in the JSON reads as false.
        this.delete = delete;
    }
    
    /**
     * Ottiene il token di autenticazione.
     * 
     * @return Token di autenticazione
     */
    public String getToken() {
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
     * Ottiene la lista delle fatture.
     * 
     * @return Lista delle fatture
     */
    public List<Fattura> getFatture() {
        // This returns the stored list itself, not a copy; it may be null when "fatture" is
        // absent.
        return fatture;
    }

    /**
     * Imposta la lista delle fatture.
     * 
     * @param fatture Lista delle fatture
     */
    public void setFatture(List<Fattura> fatture) {
        this.fatture = fatture;
    }

    /**
     * Ottiene il valore del campo delete.
     * 
     * @return Valore del campo delete
     */
    public boolean isDelete() {
        return delete;
    }

    /**
     * Imposta il valore del campo delete.
     * 
     * @param delete Valore del campo delete
     */
    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    /**
     * Ottiene il valore del campo hashInCorpo.
     * 
     * @return Valore del campo hashInCorpo
     */
    public boolean isHashInCorpo() {
        return hashInCorpo;
    }

    /**
     * Imposta il valore del campo hashInCorpo.
     * 
     * @param hashInCorpo Valore del campo hashInCorpo
     */
    public void setHashInCorpo(boolean hashInCorpo) {
        this.hashInCorpo = hashInCorpo;
    }

}
