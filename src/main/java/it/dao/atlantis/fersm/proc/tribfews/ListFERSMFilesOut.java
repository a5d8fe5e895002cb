package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java per listFERSMFilesOut complex type.
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * 
 * <pre>
 * &lt;complexType name="listFERSMFilesOut">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="token" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="codoe" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="datatrasmmin" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="datatrasmmax" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listFERSMFilesOut", propOrder = {
    "token",
    "codoe",
    "datatrasmmin",
    "datatrasmmax"
})
public class ListFERSMFilesOut {

    // Field access means JAXB binds these fields directly. The order in propOrder fixes the
    // element sequence.
    protected String token;
    // This is boxed so an absent codoe stays null instead of becoming 0.
    protected Integer codoe;
    // Bound as xs:dateTime. Null omits the lower bound from the request.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar datatrasmmin;
    // Bound as xs:dateTime. Null omits the upper bound. No check against datatrasmmin is made
    // here.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar datatrasmmax;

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
     * Recupera il valore della proprietà datatrasmmin.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDatatrasmmin() {
        // This may return null when no lower bound is present.
        return datatrasmmin;
    }

    /**
     * Imposta il valore della proprietà datatrasmmin.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDatatrasmmin(XMLGregorianCalendar value) {
        this.datatrasmmin = value;
    }

    /**
     * Recupera il valore della proprietà datatrasmmax.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDatatrasmmax() {
        // This may return null when no upper bound is present.
        return datatrasmmax;
    }

    /**
     * Imposta il valore della proprietà datatrasmmax.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDatatrasmmax(XMLGregorianCalendar value) {
        this.datatrasmmax = value;
    }

}
