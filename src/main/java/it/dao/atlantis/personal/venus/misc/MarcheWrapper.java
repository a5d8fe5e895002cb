package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Rappresenta il wrapper per le marche.
 */
public class MarcheWrapper {
    /**
     * Token utilizzato per l'autenticazione.
     */
    @JsonProperty("token")
    private String token;

    /**
     * Lista di marche.
     */
    @JsonProperty("marche")
    private List<Marca> marche;

    /**
     * Costruttore vuoto per la deserializzazione da JSON.
     */
    public MarcheWrapper() {}
    
    /**
     * Costruttore per creare un wrapper con i parametri specificati.
     * 
     * @param token  Token di autenticazione
     * @param marche Lista di marche
     */
    public MarcheWrapper(String token, List<Marca> marche) {
        // Both the token and the list are stored as passed; the list is not copied.
        this.token = token;
        this.marche = marche;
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
     * Ottiene la lista di marche.
     * 
     * @return Lista di marche
     */
    public List<Marca> getMarche() {
        // This may be null when "marche" was missing from the JSON.
        return marche;
    }

    /**
     * Imposta la lista di marche.
     * 
     * @param marche Lista di marche
     */
    public void setMarche(List<Marca> marche) {
        this.marche = marche;
    }


}
