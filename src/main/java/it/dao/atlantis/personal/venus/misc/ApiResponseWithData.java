package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Rappresenta la struttura delle risposte API che restituiscono dati.
 */
public class ApiResponseWithData {
    /**
     * Indica se l'operazione è stata eseguita con successo.
     */
    @JsonProperty("success")
    private boolean success;

    /**
     * Messaggio di risposta che può fornire informazioni aggiuntive sull'esito
     * dell'operazione.
     */
    @JsonProperty("msg")
    private String message;

    /**
     * Contenitore dei dati ricevuti dall'API.
     */
    @JsonProperty("data")
    private DataContainer data;

    /**
     * Costruttore vuoto per la deserializzazione da JSON.
     */
    public ApiResponseWithData() {}

    /**
     * Costruttore per creare una risposta API con i parametri specificati.
     * 
     * @param success Stato dell'operazione
     * @param message Messaggio di risposta
     * @param data Contenitore dei dati
     */
    public ApiResponseWithData(boolean success, String message, DataContainer data) {
        // The message and data are kept as passed. A failed response may carry a null data
        // container, so callers should test isSuccess before reading getData.
        this.success = success;
        this.message = message;
        this.data = data;
    }

    /**
     * Ottiene lo stato dell'operazione.
     * 
     * @return true se l'operazione è stata eseguita con successo, false altrimenti.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Imposta lo stato dell'operazione.
     * 
     * @param success true se l'operazione è stata eseguita con successo, false
     *                altrimenti.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Ottiene il messaggio di risposta.
     * 
     * @return Messaggio di risposta.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Imposta il messaggio di risposta.
     * 
     * @param message Messaggio di risposta.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Ottiene l'oggetto contenente i dati.
     * 
     * @return Oggetto contenente i dati della risposta
     */
    public DataContainer getData() {
        // This may be null when the JSON has no "data" key, because the no-argument constructor
        // leaves the field unset.
        return data;
    }

    /**
     * Imposta il contenitore dei dati.
     * 
     * @param data Oggetto contenente i dati della risposta
     */
    public void setData(DataContainer data) {
        this.data = data;
    }

    /**
     * Classe statica per rappresentare il contenitore dei dati.
     */
    public static class DataContainer {
        /**
         * Lista delle associazioni tra clienti e agenti.
         */
        @JsonProperty("associa_cli_age")
        private List<ClientData> associaCliAge;

        /**
         * Costruttore vuoto per la deserializzazione da JSON.
         */
        public DataContainer() {}

        /**
         * Costruttore per creare un contenitore di dati con i parametri specificati.
         * 
         * @param associaCliAge Lista delle associazioni tra clienti e agenti
         */
        public DataContainer(List<ClientData> associaCliAge) {
            // The list is stored by reference, not copied, so later changes to the caller's list
            // show up here.
            this.associaCliAge = associaCliAge;
        }

        /**
         * Ottiene la lista delle associazioni tra clienti e agenti.
         * 
         * @return Lista delle associazioni tra clienti e agenti
         */
        public List<ClientData> getAssociaCliAge() {
            // This returns null, not an empty list, when "associa_cli_age" was absent from the
            // JSON.
            return associaCliAge;
        }

        /**
         * Imposta la lista delle associazioni tra clienti e agenti.
         * 
         * @param associaCliAge Lista delle associazioni tra clienti e agenti
         */
        public void setAssociaCliAge(List<ClientData> associaCliAge) {
            this.associaCliAge = associaCliAge;
        }
    }

    /**
     * Classe statica per rappresentare l'associazione tra un cliente e il suo agente.
     */
    public static class ClientData {
        /**
         * Codice cliente.
         */
        @JsonProperty("cod_cli_atl")
        private String codCliAtl;

        /**
         * Codice agente associato al cliente.
         */
        @JsonProperty("cod_age_atl")
        private String codAgeAtl;

        /**
         * Costruttore vuoto per la deserializzazione da JSON.
         */
        public ClientData() {}

        /**
         * Costruttore per creare un cliente con i parametri specificati.
         * 
         * @param codCliAtl Codice cliente
         * @param codAgeAtl Codice agente
         */
        public ClientData(String codCliAtl, String codAgeAtl) {
            // Each entry pairs one client code with one agent code. The same client may appear
            // more than once, because nothing here removes duplicates.
            this.codCliAtl = codCliAtl;
            this.codAgeAtl = codAgeAtl;
        }

        /**
         * Ottiene il codice cliente.
         * 
         * @return Codice cliente
         */
        public String getCodCliAtl() {
            // This maps to the JSON key "cod_cli_atl". The Java name is independent of that key.
            return codCliAtl;
        }

        /**
         * Imposta il codice cliente.
         * 
         * @param codCliAtl Codice cliente
         */
        public void setCodCliAtl(String codCliAtl) {
            this.codCliAtl = codCliAtl;
        }

        /**
         * Ottiene il codice agente.
         * 
         * @return Codice agente
         */
        public String getCodAgeAtl() {
            return codAgeAtl;
        }

        /**
         * Imposta il codice agente.
         * 
         * @param codAgeAtl Codice agente
         */
        public void setCodAgeAtl(String codAgeAtl) {
            this.codAgeAtl = codAgeAtl;
        }
    }
}
