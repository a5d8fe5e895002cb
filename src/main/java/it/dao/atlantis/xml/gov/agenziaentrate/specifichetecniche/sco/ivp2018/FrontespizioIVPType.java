package it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Front page: taxpayer, group settlement, declarant, signatures and intermediary.
 * 
 * Only the elements the application writes are bound (supply IVP18).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FrontespizioIVPType", propOrder = {
    "codiceFiscale",
    "annoImposta",
    "partitaIVA",
    "pivaControllante",
    "ultimoMese",
    "liquidazioneGruppo",
    "cfDichiarante",
    "codiceCaricaDichiarante",
    "codiceFiscaleSocieta",
    "firmaDichiarazione",
    "cfIntermediario",
    "impegnoPresentazione",
    "dataImpegno",
    "firmaIntermediario"
})
public class FrontespizioIVPType {

    // With a non-empty propOrder, every bound field must be named there, in the order the elements
    // are written. A field added here without its name in propOrder stops the JAXB context from
    // building.
    @XmlElement(name = "CodiceFiscale", required = true)
    protected String codiceFiscale;
    // Kept as a String, so the year is written exactly as set, with no number formatting.
    @XmlElement(name = "AnnoImposta", required = true)
    protected String annoImposta;
    @XmlElement(name = "PartitaIVA", required = true)
    protected String partitaIVA;
    // Optional strings: a null value leaves the element out of the output.
    @XmlElement(name = "PIVAControllante")
    protected String pivaControllante;
    @XmlElement(name = "UltimoMese")
    protected String ultimoMese;
    // Check boxes are 0/1 bytes; null leaves the element out.
    @XmlElement(name = "LiquidazioneGruppo")
    protected Byte liquidazioneGruppo;
    @XmlElement(name = "CFDichiarante")
    protected String cfDichiarante;
    @XmlElement(name = "CodiceCaricaDichiarante")
    protected String codiceCaricaDichiarante;
    @XmlElement(name = "CodiceFiscaleSocieta")
    protected String codiceFiscaleSocieta;
    // A primitive byte, unlike the Byte check boxes around it: the element is always written, as 0
    // when never set.
    @XmlElement(name = "FirmaDichiarazione")
    protected byte firmaDichiarazione;
    @XmlElement(name = "CFIntermediario")
    protected String cfIntermediario;
    // 1 = prepared by the taxpayer, 2 = prepared by the intermediary.
    @XmlElement(name = "ImpegnoPresentazione")
    protected String impegnoPresentazione;
    // Date as ddMMyyyy.
    @XmlElement(name = "DataImpegno")
    protected String dataImpegno;
    // A Byte like LiquidazioneGruppo, so it is omitted while null and written as set otherwise.
    @XmlElement(name = "FirmaIntermediario")
    protected Byte firmaIntermediario;

    /**
     * Gets the value of the codiceFiscale property.
     * 
     */
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    /**
     * Sets the value of the codiceFiscale property.
     * 
     */
    public void setCodiceFiscale(String value) {
        this.codiceFiscale = value;
    }

    /**
     * Gets the value of the annoImposta property.
     * 
     */
    public String getAnnoImposta() {
        return annoImposta;
    }

    /**
     * Sets the value of the annoImposta property.
     * 
     */
    public void setAnnoImposta(String value) {
        this.annoImposta = value;
    }

    /**
     * Gets the value of the partitaIVA property.
     * 
     */
    public String getPartitaIVA() {
        return partitaIVA;
    }

    /**
     * Sets the value of the partitaIVA property.
     * 
     */
    public void setPartitaIVA(String value) {
        this.partitaIVA = value;
    }

    /**
     * Gets the value of the pivaControllante property.
     * 
     */
    public String getPIVAControllante() {
        // Field access binds by the annotations, so the getter's capitalisation (PIVA, CF) has no
        // effect on the element names.
        return pivaControllante;
    }

    /**
     * Sets the value of the pivaControllante property.
     * 
     */
    public void setPIVAControllante(String value) {
        this.pivaControllante = value;
    }

    /**
     * Gets the value of the ultimoMese property.
     * 
     */
    public String getUltimoMese() {
        return ultimoMese;
    }

    /**
     * Sets the value of the ultimoMese property.
     * 
     */
    public void setUltimoMese(String value) {
        this.ultimoMese = value;
    }

    /**
     * Gets the value of the liquidazioneGruppo property.
     * 
     */
    public Byte getLiquidazioneGruppo() {
        return liquidazioneGruppo;
    }

    /**
     * Sets the value of the liquidazioneGruppo property.
     * 
     */
    public void setLiquidazioneGruppo(Byte value) {
        this.liquidazioneGruppo = value;
    }

    /**
     * Gets the value of the cfDichiarante property.
     * 
     */
    public String getCFDichiarante() {
        return cfDichiarante;
    }

    /**
     * Sets the value of the cfDichiarante property.
     * 
     */
    public void setCFDichiarante(String value) {
        this.cfDichiarante = value;
    }

    /**
     * Gets the value of the codiceCaricaDichiarante property.
     * 
     */
    public String getCodiceCaricaDichiarante() {
        return codiceCaricaDichiarante;
    }

    /**
     * Sets the value of the codiceCaricaDichiarante property.
     * 
     */
    public void setCodiceCaricaDichiarante(String value) {
        this.codiceCaricaDichiarante = value;
    }

    /**
     * Gets the value of the codiceFiscaleSocieta property.
     * 
     */
    public String getCodiceFiscaleSocieta() {
        return codiceFiscaleSocieta;
    }

    /**
     * Sets the value of the codiceFiscaleSocieta property.
     * 
     */
    public void setCodiceFiscaleSocieta(String value) {
        this.codiceFiscaleSocieta = value;
    }

    /**
     * Gets the value of the firmaDichiarazione property.
     * 
     */
    public byte getFirmaDichiarazione() {
        // Returns 0, not null, when the flag was never set.
        return firmaDichiarazione;
    }

    /**
     * Sets the value of the firmaDichiarazione property.
     * 
     */
    public void setFirmaDichiarazione(byte value) {
        this.firmaDichiarazione = value;
    }

    /**
     * Gets the value of the cfIntermediario property.
     * 
     */
    public String getCFIntermediario() {
        return cfIntermediario;
    }

    /**
     * Sets the value of the cfIntermediario property.
     * 
     */
    public void setCFIntermediario(String value) {
        this.cfIntermediario = value;
    }

    /**
     * Gets the value of the impegnoPresentazione property.
     * 
     */
    public String getImpegnoPresentazione() {
        return impegnoPresentazione;
    }

    /**
     * Sets the value of the impegnoPresentazione property.
     * 
     */
    public void setImpegnoPresentazione(String value) {
        this.impegnoPresentazione = value;
    }

    /**
     * Gets the value of the dataImpegno property.
     * 
     */
    public String getDataImpegno() {
        return dataImpegno;
    }

    /**
     * Sets the value of the dataImpegno property.
     * 
     */
    public void setDataImpegno(String value) {
        this.dataImpegno = value;
    }

    /**
     * Gets the value of the firmaIntermediario property.
     * 
     */
    public Byte getFirmaIntermediario() {
        // Null here means the element is absent from the file.
        return firmaIntermediario;
    }

    /**
     * Sets the value of the firmaIntermediario property.
     * 
     */
    public void setFirmaIntermediario(Byte value) {
        this.firmaIntermediario = value;
    }

}
