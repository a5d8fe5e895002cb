package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Rappresenta un agente.
 *
 * <p>Il nome rappresenta il nome visualizzato per l'agente.
 * Il codice capo agente rappresenta il codice di un ulteriore agente
 * a cui l'agente fa riferimento.
 */
public class Agente {
    /**
     * Codice identificativo dell'agente.
     */
    @JsonProperty("cod_agente")
    private String codAgente;

    /**
     * Nome dell'agente.
     */
    @JsonProperty("nome")
    private String nome;

    /**
     * Codice del capo-agente associato all'agente.
     */
    @JsonProperty("cod_agente_capo")
    private String codAgenteCapo;

    /**
     * Costruttore vuoto per la deserializzazione da JSON
     */
    public Agente() {}

    /**
     * Costruttore per creare un agente con i parametri specificati.
     * 
     * @param codAgente     Codice agente
     * @param nome          Nome agente
     * @param codAgenteCapo Codice capo agente
     */
    public Agente(String codAgente, String nome, String codAgenteCapo) {
        // Values are stored as given with no check, so any of the three codes may be null or
        // empty; nothing here confirms that the referenced head agent exists.
        this.codAgente = codAgente;
        this.nome = nome;
        this.codAgenteCapo = codAgenteCapo;
    }

    /**
     * Ottiene il codice agente.
     * 
     * @return Codice agente
     */
    public String getCodAgente() {
        // Jackson reads this through the field annotation "cod_agente", so renaming the getter
        // does not change the JSON key.
        return codAgente;
    }

    /**
     * Imposta il codice agente.
     * 
     * @param codAgente Codice agente
     */
    public void setCodAgente(String codAgente) {
        this.codAgente = codAgente;
    }

    /**
     * Ottiene il nome dell'agente.
     * 
     * @return Nome agente
     */
    public String getNome() {
        return nome;
    }

    /**
     * Imposta il nome dell'agente.
     * 
     * @param nome Nome agente
     */
    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * Ottiene il codice del capo-agente.
     * 
     * @return Codice capo-agente
     */
    public String getCodAgenteCapo() {
        return codAgenteCapo;
    }

    /**
     * Imposta il codice del capo-agente.
     * 
     * @param codAgenteCapo Codice capo-agente
     */
    public void setCodAgenteCapo(String codAgenteCapo) {
        // The head-agent code is a plain string reference. Setting it to the agent's own code is
        // not prevented, so code that walks the chain must guard against cycles.
        this.codAgenteCapo = codAgenteCapo;
    }
}
