package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.List;

/**
 * Rappresenta una riga di fattura.
 *
 * <p>
 * La riga dispone di molteplici campi, tra cui: numero, serie, esercizio,
 * codice articolo, descrizione,
 * unità di misura, quantità, prezzo, importo, provvigioni.
 *
 * <p>
 * Le informazioni delle provvigioni riguardano la ripartizione delle
 * provvigioni tra gli utenti coinvolti.
 * <p>
 * Ogni utente coinvolto verrà rappresentato con il suo Id, la sua
 * <i>provvigioneUm</i> unitaria, la <i>provvigioneRiga</i>
 * e il campo <i>diretta</i>.
 */
public class FatturaRiga {
    /**
     * Rappresenta un utente coinvolto nella fattura e la sua provvigione.
     *
     * @see FatturaRiga
     */
    public static class Provvigione {
        /**
         * This maps to the JSON key "id_utente". The class has only the default constructor, so
         * every field starts as null.
         */
        @JsonProperty("id_utente")
        private String idUtente;

        /**
         * This is the commission per unit of measure. Nothing here derives provvigioneRiga from
         * it; both are read as they arrive.
         */
        @JsonProperty("provvigione_um")
        private BigDecimal provvigioneUm;

        /**
         * This is the commission for the whole line, stored independently. For example, 0.50 per
         * unit times a quantity of 4 would give 2.00, but this class performs no such check.
         */
        @JsonProperty("provvigione_riga")
        private BigDecimal provvigioneRiga;

        /**
         * This is a boxed Integer, so an absent or null "diretta" stays null. Unboxing it directly
         * would throw a NullPointerException.
         */
        @JsonProperty("diretta")
        private Integer diretta;

        /**
         * Ottiene l'ID dell'utente.
         *
         * @return ID dell'utente
         */
        public String getIdUtente() {
            return idUtente;
        }

        /**
         * Imposta l'ID dell'utente.
         *
         * @param idUtente ID dell'utente
         */
        public void setIdUtente(String idUtente) {
            this.idUtente = idUtente;
        }

        /**
         * Ottiene la provvigione per unità di misura.
         *
         * @return Provvigione per unità di misura
         */
        public BigDecimal getProvvigioneUm() {
            return provvigioneUm;
        }

        /**
         * Imposta la provvigione per unità di misura.
         *
         * @param provvigioneUm Provvigione per unità di misura
         */
        public void setProvvigioneUm(BigDecimal provvigioneUm) {
            this.provvigioneUm = provvigioneUm;
        }

        /**
         * Ottiene la provvigione per la riga.
         *
         * @return Provvigione per la riga
         */
        public BigDecimal getProvvigioneRiga() {
            return provvigioneRiga;
        }

        /**
         * Imposta la provvigione per la riga.
         *
         * @param provvigioneRiga Provvigione per la riga
         */
        public void setProvvigioneRiga(BigDecimal provvigioneRiga) {
            this.provvigioneRiga = provvigioneRiga;
        }

        /**
         * Ottiene il valore che rappresenta se l'utente partecipa direttamente.
         *
         * @return Valore che rappresenta se l'utente partecipa direttamente
         */
        public Integer getDiretta() {
            // The meaning of each integer value of diretta is not enforced here; any integer, or
            // null, is accepted.
            return diretta;
        }

        /**
         * Imposta il valore che rappresenta se l'utente partecipa direttamente.
         *
         * @param diretta Valore che rappresenta se l'utente partecipa direttamente
         */
        public void setDiretta(Integer diretta) {
            this.diretta = diretta;
        }


    }

    /**
     * Numero della fattura.
     */
    @JsonProperty("num")
    private String numero;

    /**
     * Serie della fattura.
     */
    @JsonProperty("serie")
    private String serie;

    /**
     * Esercizio della fattura.
     */
    @JsonProperty("esercizio")
    private String esercizio;

    /**
     * Codice dell'articolo.
     */
    @JsonProperty("cod_articolo")
    private String codArticolo;

    /**
     * Descrizione della riga di fattura.
     */
    @JsonProperty("descrizione")
    private String descrizione;

    /**
     * Unità di misura della riga di fattura.
     */
    @JsonProperty("um")
    private String um;

    /**
     * Quantità della riga di fattura.
     */
    @JsonProperty("qta")
    private BigDecimal qta;

    /**
     * Prezzo della riga di fattura.
     */
    @JsonProperty("prezzo")
    private BigDecimal prezzo;

    /**
     * Importo della riga di fattura.
     */
    @JsonProperty("importo")
    private BigDecimal importo;

    /**
     * Lista delle provvigioni associate alla riga di fattura.
     */
    @JsonProperty("provvigioni")
    private List<Provvigione> provvigioni;
    // Getters and Setters

    /**
     * Ottiene il numero della fattura.
     *
     * @return Numero della fattura
     */
    public String getNumero() {
        // This row refers to its invoice by numero, serie and esercizio; together these match the
        // corresponding Fattura fields.
        return numero;
    }

    /**
     * Imposta il numero della fattura.
     *
     * @param num Numero della fattura
     */
    public void setNumero(String num) {
        this.numero = num;
    }

    /**
     * Ottiene la serie della fattura.
     *
     * @return Serie della fattura
     */
    public String getSerie() {
        return serie;
    }

    /**
     * Imposta la serie della fattura.
     *
     * @param serie Serie della fattura
     */
    public void setSerie(String serie) {
        this.serie = serie;
    }

    /**
     * Ottiene l'esercizio della fattura.
     *
     * @return Esercizio della fattura
     */
    public String getEsercizio() {
        return esercizio;
    }

    /**
     * Imposta l'esercizio della fattura.
     *
     * @param esercizio Esercizio della fattura
     */
    public void setEsercizio(String esercizio) {
        this.esercizio = esercizio;
    }

    /**
     * Ottiene il codice dell'articolo.
     *
     * @return Codice dell'articolo
     */
    public String getCodArticolo() {
        return codArticolo;
    }

    /**
     * Imposta il codice dell'articolo.
     *
     * @param codArticolo Codice dell'articolo
     */
    public void setCodArticolo(String codArticolo) {
        this.codArticolo = codArticolo;
    }

    /**
     * Ottiene la descrizione della riga di fattura.
     *
     * @return Descrizione della riga di fattura
     */
    public String getDescrizione() {
        return descrizione;
    }

    /**
     * Imposta la descrizione della riga di fattura.
     *
     * @param descrizione Descrizione della riga di fattura
     */
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    /**
     * Ottiene l'unità di misura della riga di fattura.
     *
     * @return Unità di misura della riga di fattura
     */
    public String getUm() {
        return um;
    }

    /**
     * Imposta l'unità di misura della riga di fattura.
     *
     * @param um Unità di misura della riga di fattura
     */
    public void setUm(String um) {
        this.um = um;
    }

    /**
     * Ottiene la quantità della riga di fattura.
     *
     * @return Quantità della riga di fattura
     */
    public BigDecimal getQta() {
        // qta, prezzo and importo are stored independently. For example, 3 × 2.50 = 7.50 would be
        // the expected importo, but this is never checked or computed here.
        return qta;
    }

    /**
     * Imposta la quantità della riga di fattura.
     *
     * @param qta Quantità della riga di fattura
     */
    public void setQta(BigDecimal qta) {
        this.qta = qta;
    }

    /**
     * Ottiene il prezzo della riga di fattura.
     *
     * @return Prezzo della riga di fattura
     */
    public BigDecimal getPrezzo() {
        return prezzo;
    }

    /**
     * Imposta il prezzo della riga di fattura.
     *
     * @param prezzo Prezzo della riga di fattura
     */
    public void setPrezzo(BigDecimal prezzo) {
        this.prezzo = prezzo;
    }

    /**
     * Ottiene l'importo della riga di fattura.
     *
     * @return Importo della riga di fattura
     */
    public BigDecimal getImporto() {
        return importo;
    }

    /**
     * Imposta l'importo della riga di fattura.
     *
     * @param importo Importo della riga di fattura
     */
    public void setImporto(BigDecimal importo) {
        this.importo = importo;
    }

    /**
     * Ottiene la lista delle provvigioni associate alla riga di fattura.
     *
     * @return Lista delle provvigioni associate alla riga di fattura
     */
    public List<Provvigione> getProvvigioni() {
        // This may be null when "provvigioni" is absent. An empty JSON array gives an empty list,
        // meaning the line has no commission entries.
        return provvigioni;
    }

    /**
     * Imposta la lista delle provvigioni associate alla riga di fattura.
     *
     * @param provvigioni Lista delle provvigioni associate alla riga di fattura
     */
    public void setProvvigioni(List<Provvigione> provvigioni) {
        // The list is stored by reference; later changes to it are reflected in this row.
        this.provvigioni = provvigioni;
    }

}
