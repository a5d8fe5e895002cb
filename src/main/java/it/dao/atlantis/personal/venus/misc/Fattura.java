package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.Date;

/**
 * This is an invoice header that mirrors DDT field for field, including the JSON keys and the date
 * pattern. Keep the two classes aligned.
 */
public class Fattura {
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
     * Esercizio di emissione della fattura.
     */
    @JsonProperty("esercizio")
    private String esercizio;

    /**
     * Data di emissione della fattura.
     */
    @JsonProperty("data")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date data;

    /**
     * Codice cliente della fattura.
     */
    @JsonProperty("cod_cliente")
    private String codiceCliente;

    /**
     * Codice agente della fattura.
     */
    @JsonProperty("cod_agente")
    private String codiceAgente;

    /**
     * Metodo di pagamento della fattura.
     */
    @JsonProperty("pagamento")
    private String pagamento;

    /**
     * Imponibile della fattura.
     */
    @JsonProperty("imponibile")
    private BigDecimal imponibile;

    /**
     * IVA della fattura.
     */
    @JsonProperty("iva")
    private BigDecimal iva;

    /**
     * Totale della fattura.
     */
    @JsonProperty("totale")
    private BigDecimal totale;

    /**
     * Hash della fattura.
     */
    @JsonProperty("hash_sync")
    private String hashSync;

    /**
     * Costruttore vuoto per la deserializzazione da JSON.
     */
    public Fattura() {}

    /**
     * Costruttore per creare una fattura con i parametri specificati.
     * 
     * @param numero  Numero fattura
     * @param serie   Serie fattura
     * @param esercizio Esercizio fattura
     * @param data    Data fattura
     * @param codiceCliente Codice cliente
     * @param codiceAgente  Codice agente
     * @param pagamento Metodo di pagamento
     * @param imponibile    Imponibile fattura
     * @param iva Importo IVA fattura
     * @param totale  Totale fattura
     */
    public Fattura(String numero, String serie, String esercizio, Date data, String codiceCliente,
            String codiceAgente, String pagamento, BigDecimal imponibile, BigDecimal iva, BigDecimal totale) {
        // hashSync is left out of this constructor, so the hash stays null until setHashSync is
        // called.
        this.numero = numero;
        this.serie = serie;
        this.esercizio = esercizio;
        // The Date is stored by reference, so the caller must not mutate it after passing it in.
        this.data = data;
        this.codiceCliente = codiceCliente;
        this.codiceAgente = codiceAgente;
        this.pagamento = pagamento;
        // The amounts use BigDecimal to avoid rounding. Their scale is whatever the JSON provides,
        // so 10.0 and 10.00 are not equal under equals.
        this.imponibile = imponibile;
        this.iva = iva;
        // The total is never derived from imponibile and iva; it is stored as given even when the
        // sum differs.
        this.totale = totale;
    }

    /**
     * Ottiene il numero della fattura.
     * 
     * @return Numero fattura
     */
    public String getNumero() {
        return numero;
    }

    /**
     * Imposta il numero della fattura.
     * 
     * @param numero Numero fattura
     */
    public void setNumero(String numero) {
        this.numero = numero;
    }

    /**
     * Ottiene la serie della fattura.
     * 
     * @return Serie fattura
     */
    public String getSerie() {
        return serie;
    }

    /**
     * Imposta la serie della fattura.
     * 
     * @param serie Serie fattura
     */
    public void setSerie(String serie) {
        this.serie = serie;
    }

    /**
     * Ottiene l'esercizio della fattura.
     * 
     * @return Esercizio fattura
     */
    public String getEsercizio() {
        return esercizio;
    }

    /**
     * Imposta l'esercizio della fattura.
     * 
     * @param esercizio Esercizio fattura
     */
    public void setEsercizio(String esercizio) {
        this.esercizio = esercizio;
    }

    /**
     * Ottiene la data della fattura.
     * 
     * @return Data  fattura
     */
    public Date getData() {
        // Serialized as "yyyy-MM-dd", so the time part is lost on a round trip, and the day can
        // shift depending on the time zone Jackson uses.
        return data;
    }

    /**
     * Imposta la data della fattura.
     * 
     * @param data Data fattura
     */
    public void setData(Date data) {
        this.data = data;
    }

    /**
     * Ottiene il codice cliente della fattura.
     * 
     * @return Codice cliente fattura
     */
    public String getCodiceCliente() {
        return codiceCliente;
    }

    /**
     * Imposta il codice cliente della fattura.
     * 
     * @param codiceCliente Codice cliente fattura
     */
    public void setCodiceCliente(String codiceCliente) {
        this.codiceCliente = codiceCliente;
    }

    /**
     * Ottiene il codice agente della fattura.
     * 
     * @return Codice agente fattura
     */
    public String getCodiceAgente() {
        return codiceAgente;
    }

    /**
     * Imposta il codice agente della fattura.
     * 
     * @param codiceAgente Codice agente fattura
     */
    public void setCodiceAgente(String codiceAgente) {
        this.codiceAgente = codiceAgente;
    }

    /**
     * Ottiene il metodo di pagamento della fattura.
     * 
     * @return Metodo di pagamento fattura
     */
    public String getPagamento() {
        return pagamento;
    }

    /**
     * Imposta il metodo di pagamento della fattura.
     * 
     * @param pagamento Metodo di pagamento fattura
     */
    public void setPagamento(String pagamento) {
        this.pagamento = pagamento;
    }

    /**
     * Ottiene l'imponibile della fattura.
     * 
     * @return Imponibile fattura
     */
    public BigDecimal getImponibile() {
        return imponibile;
    }

    /**
     * Imposta l'imponibile della fattura.
     * 
     * @param imponibile Imponibile fattura
     */
    public void setImponibile(BigDecimal imponibile) {
        this.imponibile = imponibile;
    }

    /**
     * Ottiene l'importo IVA della fattura.
     * 
     * @return Importo IVA fattura
     */
    public BigDecimal getIva() {
        return iva;
    }

    /**
     * Imposta l'importo IVA della fattura.
     * 
     * @param iva Importo IVA fattura
     */
    public void setIva(BigDecimal iva) {
        this.iva = iva;
    }

    /**
     * Ottiene il totale della fattura.
     * 
     * @return Totale fattura
     */
    public BigDecimal getTotale() {
        return totale;
    }

    /**
     * Imposta il totale della fattura.
     * 
     * @param totale Totale fattura
     */
    public void setTotale(BigDecimal totale) {
        this.totale = totale;
    }

    /**
     * Ottiene l'hash della fattura.
     * 
     * @return Hash della fattura
     */
    public String getHashSync() {
        // This maps to "hash_sync"; it is null when the key was missing from the JSON.
        return hashSync;
    }

    /**
     * Imposta l'hash della fattura.
     * 
     * @param hashSync Hash della fattura
     */
    public void setHashSync(String hashSync) {
        this.hashSync = hashSync;
    }

}
