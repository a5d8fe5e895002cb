package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.Date;

/**
 * This is a transport document header whose fields mirror Fattura one for one. A change to the
 * JSON keys or the date pattern here usually needs the same change there.
 */
public class DDT {

    /**
     * Numero del documento di trasporto.
     */
    @JsonProperty("num")
    private String numero;

    /**
     * Serie del documento di trasporto.
     */
    @JsonProperty("serie")
    private String serie;

    /**
     * Esercizio di emissione del documento di trasporto.
     */
    @JsonProperty("esercizio")
    private String esercizio;

    /**
     * Data di emissione del documento di trasporto.
     */
    @JsonProperty("data")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date data;

    /**
     * Codice cliente del documento di trasporto.
     */
    @JsonProperty("cod_cliente")
    private String codiceCliente;

    /**
     * Codice agente del documento di trasporto.
     */
    @JsonProperty("cod_agente")
    private String codiceAgente;

    /**
     * Metodo di pagamento del documento di trasporto.
     */
    @JsonProperty("pagamento")
    private String pagamento;

    /**
     * Imponibile del documento di trasporto.
     */
    @JsonProperty("imponibile")
    private BigDecimal imponibile;

    /**
     * IVA del documento di trasporto.
     */
    @JsonProperty("iva")
    private BigDecimal iva;

    /**
     * Totale del documento di trasporto.
     */
    @JsonProperty("totale")
    private BigDecimal totale;

    /**
     * Hash del documento di trasporto.
     */
    @JsonProperty("hash_sync")
    private String hashSync;

    /**
     * Costruttore vuoto per la deserializzazione da JSON.
     */
    public DDT() {}

    /**
     * Costruttore per creare un documento di trasporto con i parametri specificati.
     * 
     * @param numero  Numero documento di trasporto
     * @param serie   Serie documento di trasporto
     * @param esercizio Esercizio documento di trasporto
     * @param data    Data documento di trasporto
     * @param codiceCliente Codice cliente
     * @param codiceAgente  Codice agente
     * @param pagamento Metodo di pagamento
     * @param imponibile    Imponibile documento di trasporto
     * @param iva Importo IVA documento di trasporto
     * @param totale  Totale documento di trasporto
     */
    public DDT(String numero, String serie, String esercizio, Date data, String codiceCliente,
            String codiceAgente, String pagamento, BigDecimal imponibile, BigDecimal iva, BigDecimal totale) {
        // hashSync is not a constructor argument, so an instance built this way has a null hash
        // until setHashSync is called.
        this.numero = numero;
        this.serie = serie;
        this.esercizio = esercizio;
        // The Date is stored by reference, so changing it outside also changes this document.
        this.data = data;
        this.codiceCliente = codiceCliente;
        this.codiceAgente = codiceAgente;
        this.pagamento = pagamento;
        // The three amounts are stored independently. The constructor never checks that totale
        // equals imponibile plus iva, for example 100.00 + 22.00 = 122.00.
        this.imponibile = imponibile;
        this.iva = iva;
        this.totale = totale;
    }

    /**
     * Ottiene il numero del documento di trasporto.
     * 
     * @return Numero documento di trasporto
     */
    public String getNumero() {
        return numero;
    }

    /**
     * Imposta il numero del documento di trasporto.
     * 
     * @param numero Numero documento di trasporto
     */
    public void setNumero(String numero) {
        this.numero = numero;
    }

    /**
     * Ottiene la serie del documento di trasporto.
     * 
     * @return Serie documento di trasporto
     */
    public String getSerie() {
        return serie;
    }

    /**
     * Imposta la serie del documento di trasporto.
     * 
     * @param serie Serie documento di trasporto
     */
    public void setSerie(String serie) {
        this.serie = serie;
    }

    /**
     * Ottiene l'esercizio del documento di trasporto.
     * 
     * @return Esercizio documento di trasporto
     */
    public String getEsercizio() {
        // esercizio is a String, not a number, so leading zeros or other text in it are preserved
        // exactly as received.
        return esercizio;
    }

    /**
     * Imposta l'esercizio del documento di trasporto.
     * 
     * @param esercizio Esercizio documento di trasporto
     */
    public void setEsercizio(String esercizio) {
        this.esercizio = esercizio;
    }

    /**
     * Ottiene la data del documento di trasporto.
     * 
     * @return Data  documento di trasporto
     */
    public Date getData() {
        // Jackson writes and reads this date as "yyyy-MM-dd", so the time of day is dropped. With
        // Jackson's default time zone of UTC, a local midnight may serialize as the previous day.
        return data;
    }

    /**
     * Imposta la data del documento di trasporto.
     * 
     * @param data Data documento di trasporto
     */
    public void setData(Date data) {
        this.data = data;
    }

    /**
     * Ottiene il codice cliente del documento di trasporto.
     * 
     * @return Codice cliente documento di trasporto
     */
    public String getCodiceCliente() {
        return codiceCliente;
    }

    /**
     * Imposta il codice cliente del documento di trasporto.
     * 
     * @param codiceCliente Codice cliente documento di trasporto
     */
    public void setCodiceCliente(String codiceCliente) {
        this.codiceCliente = codiceCliente;
    }

    /**
     * Ottiene il codice agente del documento di trasporto.
     * 
     * @return Codice agente documento di trasporto
     */
    public String getCodiceAgente() {
        return codiceAgente;
    }

    /**
     * Imposta il codice agente del documento di trasporto.
     * 
     * @param codiceAgente Codice agente documento di trasporto
     */
    public void setCodiceAgente(String codiceAgente) {
        this.codiceAgente = codiceAgente;
    }

    /**
     * Ottiene il metodo di pagamento del documento di trasporto.
     * 
     * @return Metodo di pagamento documento di trasporto
     */
    public String getPagamento() {
        return pagamento;
    }

    /**
     * Imposta il metodo di pagamento del documento di trasporto.
     * 
     * @param pagamento Metodo di pagamento documento di trasporto
     */
    public void setPagamento(String pagamento) {
        this.pagamento = pagamento;
    }

    /**
     * Ottiene l'imponibile del documento di trasporto.
     * 
     * @return Imponibile documento di trasporto
     */
    public BigDecimal getImponibile() {
        return imponibile;
    }

    /**
     * Imposta l'imponibile del documento di trasporto.
     * 
     * @param imponibile Imponibile documento di trasporto
     */
    public void setImponibile(BigDecimal imponibile) {
        this.imponibile = imponibile;
    }

    /**
     * Ottiene l'importo IVA del documento di trasporto.
     * 
     * @return Importo IVA documento di trasporto
     */
    public BigDecimal getIva() {
        return iva;
    }

    /**
     * Imposta l'importo IVA del documento di trasporto.
     * 
     * @param iva Importo IVA documento di trasporto
     */
    public void setIva(BigDecimal iva) {
        this.iva = iva;
    }

    /**
     * Ottiene il totale del documento di trasporto.
     * 
     * @return Totale documento di trasporto
     */
    public BigDecimal getTotale() {
        return totale;
    }

    /**
     * Imposta il totale del documento di trasporto.
     * 
     * @param totale Totale documento di trasporto
     */
    public void setTotale(BigDecimal totale) {
        this.totale = totale;
    }

    /**
     * Ottiene l'hash del documento di trasporto.
     * 
     * @return Hash del documento di trasporto
     */
    public String getHashSync() {
        // This is null unless it was set explicitly or read from "hash_sync" in the JSON.
        return hashSync;
    }

    /**
     * Imposta l'hash del documento di trasporto.
     * 
     * @param hashSync Hash del documento di trasporto
     */
    public void setHashSync(String hashSync) {
        this.hashSync = hashSync;
    }

}
