package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Rappresenta il wrapper per i documenti di trasporto.
 *
 * <p>Il wrapper contiene un token di autenticazione, una lista di documenti di trasporto e un flag delete.
 * 
 * @see DDT
 */
public class DDTWrapper {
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
     * Lista di documenti di trasporto.
     */
    @JsonProperty("ddt")
    private List<DDT> ddt;

    /**
     * Costruttore vuoto per la deserializzazione da JSON.
     */
    public DDTWrapper() {}

    /**
     * Costruttore per creare un wrapper con i parametri specificati.
     * 
     * @param token  Token di autenticazione
     * @param delete Flag delete
     * @param ddt    Lista di documenti di trasporto
     */
    public DDTWrapper(String token, boolean delete, List<DDT> ddt) {
        // hashInCorpo is not a constructor argument, so it stays false unless it is set
        // afterwards.
        this.token = token;
        this.ddt = ddt;
        // The delete flag is a primitive boolean, so a JSON payload without "delete" deserializes
        // as false, not as null.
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
     * Ottiene la lista di documenti di trasporto.
     * 
     * @return Lista di documenti di trasporto
     */
    public List<DDT> getDdt() {
        // The list is the same object that was passed in or deserialized; it is not a defensive
        // copy.
        return ddt;
    }

    /**
     * Imposta la lista di documenti di trasporto.
     * 
     * @param ddt Lista di documenti di trasporto
     */
    public void setDdt(List<DDT> ddt) {
        this.ddt = ddt;
    }

    /**
     * Ottiene il valore del campo delete.
     * 
     * @return Valore del campo delete
     */
    public boolean isDelete() {
        // This value is only carried along with the data; this class never reads it to remove
        // anything itself.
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
