/*
 * Plain Jackson bean for one customer. Each private String field is written and read under the
 * snake_case key named in its @JsonProperty, and the getters and setters only move values in and
 * out. Renaming a Java field leaves the JSON unchanged as long as its annotation stays, while
 * changing an annotation changes what the receiving service sees.
 */
package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Customer sent to set_clienti.
 */
public class Cliente {

    @JsonProperty("cod_cliente")
    private String codCliente;

    @JsonProperty("ragione_sociale")
    private String ragioneSociale;

    @JsonProperty("indirizzo")
    private String indirizzo;

    /**
     * Kept as text, like every field here, so a value with leading zeros passes unchanged.
     */
    @JsonProperty("cap")
    private String cap;

    @JsonProperty("citta")
    private String citta;

    @JsonProperty("provincia")
    private String provincia;

    @JsonProperty("nazione")
    private String nazione;

    @JsonProperty("email")
    private String email;

    @JsonProperty("telefono")
    private String telefono;

    @JsonProperty("cellulare")
    private String cellulare;

    @JsonProperty("note")
    private String note;

    /**
     * The Java name differs from its key; cod_agente is what goes into the JSON.
     */
    @JsonProperty("cod_agente")
    private String codiceAgente;

    /**
     * Sent under token_wp for each customer, as a field distinct from the token held by
     * ClientiWrapper.
     */
    @JsonProperty("token_wp")
    private String tokenWp;

    public String getCodCliente() {
        return codCliente;
    }

    public void setCodCliente(String codCliente) {
        this.codCliente = codCliente;
    }

    public String getRagioneSociale() {
        return ragioneSociale;
    }

    public void setRagioneSociale(String ragioneSociale) {
        this.ragioneSociale = ragioneSociale;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getCitta() {
        return citta;
    }

    public void setCitta(String citta) {
        this.citta = citta;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getNazione() {
        return nazione;
    }

    public void setNazione(String nazione) {
        this.nazione = nazione;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCellulare() {
        return cellulare;
    }

    public void setCellulare(String cellulare) {
        this.cellulare = cellulare;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCodiceAgente() {
        return codiceAgente;
    }

    public void setCodiceAgente(String codiceAgente) {
        this.codiceAgente = codiceAgente;
    }

    public String getTokenWp() {
        return tokenWp;
    }

    public void setTokenWp(String tokenWp) {
        this.tokenWp = tokenWp;
    }

}
