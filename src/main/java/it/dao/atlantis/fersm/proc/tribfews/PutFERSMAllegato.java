package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java per putFERSMAllegato complex type.
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * 
 * <pre>
 * &lt;complexType name="putFERSMAllegato">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="token" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="codoe" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="numfatt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="dtfattura" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="tpambitoallegato" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="filenameallegato" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="stream" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "putFERSMAllegato", propOrder = {
    "token",
    "codoe",
    "numfatt",
    "dtfattura",
    "tpambitoallegato",
    "filenameallegato",
    "stream"
})
public class PutFERSMAllegato {

    // propOrder fixes the element sequence, seven elements here. Moving an entry changes the
    // request layout.
    protected String token;
    // This is boxed because codoe is optional. Null omits it.
    protected Integer codoe;
    // A null numfatt leaves the element out.
    protected String numfatt;
    // Bound as xs:dateTime. Null omits the invoice date.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dtfattura;
    // tpambitoallegato is required here, unlike in ListFERSMAllegato, so it is a primitive int and
    // is always sent. An unset value goes out as 0.
    protected int tpambitoallegato;
    // A null filenameallegato leaves the element out.
    protected String filenameallegato;
    // A JAXBElement wrapper, so that an absent stream can be told apart from a nil or empty one.
    // Create it with the element name stream in this namespace. The bytes go out as base64.
    @XmlElementRef(name = "stream", type = JAXBElement.class, required = false)
    protected JAXBElement<byte[]> stream;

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
        // This never returns null. An unset value reads as 0.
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

    /**
     * Recupera il valore della proprietà stream.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *     
     */
    public JAXBElement<byte[]> getStream() {
        // This returns null when the stream element is absent. Check the wrapped value as well.
        return stream;
    }

    /**
     * Imposta il valore della proprietà stream.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *     
     */
    public void setStream(JAXBElement<byte[]> value) {
        this.stream = value;
    }

}
