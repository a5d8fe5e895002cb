package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java per listFERSMAllegato complex type.
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * 
 * <pre>
 * &lt;complexType name="listFERSMAllegato">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="token" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="codoe" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="numfatt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="dtfattura" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="tpambitoallegato" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listFERSMAllegato", propOrder = {
    "token",
    "codoe",
    "numfatt",
    "dtfattura",
    "tpambitoallegato"
})
public class ListFERSMAllegato {

    // The field order in propOrder sets the order of elements on the wire. Moving an entry there
    // changes the output the schema sequence expects.
    protected String token;
    // This is boxed because the schema marks codoe optional. Null means the element is left out,
    // not zero.
    protected Integer codoe;
    protected String numfatt;
    // The annotation makes JAXB write a full xs:dateTime, with date, time and any timezone the
    // calendar holds. Without it the type would be inferred from the calendar fields that are set.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dtfattura;
    // This is boxed so it can be omitted, unlike the required int of the same name in
    // PutFERSMAllegato.
    protected Integer tpambitoallegato;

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
        // This returns null when no date was sent. The calendar is stored as given, so changes to
        // it are seen through this object.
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
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTpambitoallegato() {
        // This returns null when the element was absent, so callers must check before unboxing.
        return tpambitoallegato;
    }

    /**
     * Imposta il valore della proprietà tpambitoallegato.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTpambitoallegato(Integer value) {
        this.tpambitoallegato = value;
    }

}
