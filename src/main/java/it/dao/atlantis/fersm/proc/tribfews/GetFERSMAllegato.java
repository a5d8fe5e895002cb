package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java per getFERSMAllegato complex type.
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * 
 * <pre>
 * &lt;complexType name="getFERSMAllegato">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="token" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="codoe" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="numfatt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="dtfattura" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="tpambitoallegato" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="filenameallegato" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFERSMAllegato", propOrder = {
    "token",
    "codoe",
    "numfatt",
    "dtfattura",
    "tpambitoallegato",
    "filenameallegato"
})
public class GetFERSMAllegato {

    // JAXB binds these fields directly, so setter logic is skipped on unmarshalling. propOrder
    // must list all six field names and fixes their order on the wire.
    protected String token;
    // It is boxed so that a null codoe omits the optional element.
    protected Integer codoe;
    protected String numfatt;
    // This is marshalled as xsd:dateTime, and null omits dtfattura. The getter hands out this
    // mutable calendar itself, so a caller's changes alter this request.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dtfattura;
    // This is a primitive because tpambitoallegato is required by the schema, so it is always
    // written. An unset value, or one missing from input, reads as 0, which looks the same as an
    // explicit 0.
    protected int tpambitoallegato;
    // This is optional; null leaves filenameallegato out of the message.
    protected String filenameallegato;

    /**
     * Recupera il valore della proprietà token.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getToken() {
        return token;
    }

    /**
     * Imposta il valore della proprietà token.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setToken(String value) {
        this.token = value;
    }

    /**
     * Recupera il valore della proprietà codoe.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCodoe() {
        return codoe;
    }

    /**
     * Imposta il valore della proprietà codoe.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCodoe(Integer value) {
        this.codoe = value;
    }

    /**
     * Recupera il valore della proprietà numfatt.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumfatt() {
        return numfatt;
    }

    /**
     * Imposta il valore della proprietà numfatt.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumfatt(String value) {
        this.numfatt = value;
    }

    /**
     * Recupera il valore della proprietà dtfattura.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDtfattura() {
        return dtfattura;
    }

    /**
     * Imposta il valore della proprietà dtfattura.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDtfattura(XMLGregorianCalendar value) {
        this.dtfattura = value;
    }

    /**
     * Recupera il valore della proprietà tpambitoallegato.
     * 
     */
    public int getTpambitoallegato() {
        return tpambitoallegato;
    }

    /**
     * Imposta il valore della proprietà tpambitoallegato.
     * 
     */
    public void setTpambitoallegato(int value) {
        this.tpambitoallegato = value;
    }

    /**
     * Recupera il valore della proprietà filenameallegato.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilenameallegato() {
        return filenameallegato;
    }

    /**
     * Imposta il valore della proprietà filenameallegato.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilenameallegato(String value) {
        this.filenameallegato = value;
    }

}
