/*
 * Jackson bean for one DDT row. The strings num, serie and esercizio tie the row to its header;
 * article code, description and unit describe the line; and quantity, price and amount travel as
 * BigDecimal. Each row also carries a list of nested Provvigione entries that name agents by user
 * id. The class only holds values, and nothing here computes importo from qta and prezzo.
 */
package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.List;

/**
 * Row of a DDT sent to set_ddt_corpo; same keys as FatturaRiga, referring to its DDT by
 * number, series and year.
 */
public class DDTRiga {

    /**
     * Number, series and year are all text, matched to the header exactly as sent.
     */
    @JsonProperty("num")
    private String numero;

    @JsonProperty("serie")
    private String serie;

    @JsonProperty("esercizio")
    private String esercizio;

    @JsonProperty("cod_articolo")
    private String codArticolo;

    @JsonProperty("descrizione")
    private String descrizione;

    @JsonProperty("um")
    private String um;

    /**
     * BigDecimal keeps decimal quantities and prices exact when serialised, with no rounding
     * through double.
     */
    @JsonProperty("qta")
    private BigDecimal qta;

    @JsonProperty("prezzo")
    private BigDecimal prezzo;

    @JsonProperty("importo")
    private BigDecimal importo;

    /**
     * One entry per agent on the row; the field stays null until it is set.
     */
    @JsonProperty("provvigioni")
    private List<Provvigione> provvigioni;

    /**
     * Agent of the row: only the agent and whether it is the document's own agent (DDT carry
     * no commission amounts).
     */
    public static class Provvigione {

        /**
         * User id of the agent, sent under id_utente.
         */
        @JsonProperty("id_utente")
        private String idUtente;

        /**
         * 1 for the agent of the document, 0 for its superiors.
         */
        @JsonProperty("diretta")
        private Integer diretta;

        public String getIdUtente() {
            return idUtente;
        }

        public void setIdUtente(String idUtente) {
            this.idUtente = idUtente;
        }

        /**
         * A boxed Integer, so an unset flag stays null rather than becoming 0.
         */
        public Integer getDiretta() {
            return diretta;
        }

        public void setDiretta(Integer diretta) {
            this.diretta = diretta;
        }

    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getEsercizio() {
        return esercizio;
    }

    public void setEsercizio(String esercizio) {
        this.esercizio = esercizio;
    }

    public String getCodArticolo() {
        return codArticolo;
    }

    public void setCodArticolo(String codArticolo) {
        this.codArticolo = codArticolo;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getUm() {
        return um;
    }

    public void setUm(String um) {
        this.um = um;
    }

    public BigDecimal getQta() {
        return qta;
    }

    public void setQta(BigDecimal qta) {
        this.qta = qta;
    }

    public BigDecimal getPrezzo() {
        return prezzo;
    }

    public void setPrezzo(BigDecimal prezzo) {
        this.prezzo = prezzo;
    }

    public BigDecimal getImporto() {
        return importo;
    }

    public void setImporto(BigDecimal importo) {
        this.importo = importo;
    }

    public List<Provvigione> getProvvigioni() {
        return provvigioni;
    }

    public void setProvvigioni(List<Provvigione> provvigioni) {
        this.provvigioni = provvigioni;
    }

}
