package it.dao.atlantis.fersm.proc.tribfews;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for rimborso complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="rimborso"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="anno" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="numero" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="dtCreazione" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/&gt;
 *         &lt;element name="desTipoDocumento" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="tipoCessione" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="desTipoCessione" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="info" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="qtaAllegati" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="qtaFERSM" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="imponibileRimborsabile" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/&gt;
 *         &lt;element name="impostaAnalitica" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rimborso", propOrder = {
    "anno",
    "numero",
    "dtCreazione",
    "desTipoDocumento",
    "tipoCessione",
    "desTipoCessione",
    "info",
    "qtaAllegati",
    "qtaFERSM",
    "imponibileRimborsabile",
    "impostaAnalitica"
})
public class Rimborso {

    // anno, numero, tipoCessione, qtaAllegati and qtaFERSM are primitive ints because their schema
    // elements are required. When the element is missing on read they stay 0, so 0 cannot be told
    // apart from "not sent".
    protected int anno;
    protected int numero;
    // This forces the value to be written as xs:dateTime. Without it JAXB would pick the lexical
    // form from whichever calendar fields are set.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dtCreazione;
    protected String desTipoDocumento;
    // tipoCessione is a numeric code, and desTipoCessione carries its text form. Nothing in this
    // class keeps the two consistent.
    protected int tipoCessione;
    protected String desTipoCessione;
    protected String info;
    // This is a count, and 0 is also what an unset field holds.
    protected int qtaAllegati;
    protected int qtaFERSM;
    // Amounts are BigDecimal so the decimal value keeps its exact scale, with no binary
    // floating-point rounding. Null means the element was absent.
    protected BigDecimal imponibileRimborsabile;
    // Optional decimal with exact scale. Null when it was not sent.
    protected BigDecimal impostaAnalitica;

    /**
     * Gets the value of the anno property.
     * 
     */
    public int getAnno() {
        return anno;
    }

    /**
     * Sets the value of the anno property.
     * 
     */
    public void setAnno(int value) {
        // Any int is accepted, and no range check is made.
        this.anno = value;
    }

    /**
     * Gets the value of the numero property.
     * 
     */
    public int getNumero() {
        return numero;
    }

    /**
     * Sets the value of the numero property.
     * 
     */
    public void setNumero(int value) {
        this.numero = value;
    }

    /**
     * Gets the value of the dtCreazione property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDtCreazione() {
        return dtCreazione;
    }

    /**
     * Sets the value of the dtCreazione property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDtCreazione(XMLGregorianCalendar value) {
        this.dtCreazione = value;
    }

    /**
     * Gets the value of the desTipoDocumento property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDesTipoDocumento() {
        return desTipoDocumento;
    }

    /**
     * Sets the value of the desTipoDocumento property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDesTipoDocumento(String value) {
        this.desTipoDocumento = value;
    }

    /**
     * Gets the value of the tipoCessione property.
     * 
     */
    public int getTipoCessione() {
        return tipoCessione;
    }

    /**
     * Sets the value of the tipoCessione property.
     * 
     */
    public void setTipoCessione(int value) {
        this.tipoCessione = value;
    }

    /**
     * Gets the value of the desTipoCessione property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDesTipoCessione() {
        return desTipoCessione;
    }

    /**
     * Sets the value of the desTipoCessione property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDesTipoCessione(String value) {
        this.desTipoCessione = value;
    }

    /**
     * Gets the value of the info property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInfo() {
        return info;
    }

    /**
     * Sets the value of the info property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInfo(String value) {
        this.info = value;
    }

    /**
     * Gets the value of the qtaAllegati property.
     * 
     */
    public int getQtaAllegati() {
        return qtaAllegati;
    }

    /**
     * Sets the value of the qtaAllegati property.
     * 
     */
    public void setQtaAllegati(int value) {
        this.qtaAllegati = value;
    }

    /**
     * Gets the value of the qtaFERSM property.
     * 
     */
    public int getQtaFERSM() {
        return qtaFERSM;
    }

    /**
     * Sets the value of the qtaFERSM property.
     * 
     */
    public void setQtaFERSM(int value) {
        this.qtaFERSM = value;
    }

    /**
     * Gets the value of the imponibileRimborsabile property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getImponibileRimborsabile() {
        return imponibileRimborsabile;
    }

    /**
     * Sets the value of the imponibileRimborsabile property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setImponibileRimborsabile(BigDecimal value) {
        this.imponibileRimborsabile = value;
    }

    /**
     * Gets the value of the impostaAnalitica property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getImpostaAnalitica() {
        return impostaAnalitica;
    }

    /**
     * Sets the value of the impostaAnalitica property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setImpostaAnalitica(BigDecimal value) {
        this.impostaAnalitica = value;
    }

}
