package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java per listFERSMFilesIn complex type.
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * 
 * <pre>
 * &lt;complexType name="listFERSMFilesIn">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="token" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="codoe" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="dataricezmin" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="dataricezmax" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listFERSMFilesIn", propOrder = {
    "token",
    "codoe",
    "dataricezmin",
    "dataricezmax"
})
public class ListFERSMFilesIn {

    // The declared order must match propOrder, which fixes the element sequence on the wire.
    protected String token;
    // This is boxed because codoe is optional. Null leaves the element out, while 0 is sent as a
    // value.
    protected Integer codoe;
    // Bound as xs:dateTime. When null the element is left out, so the lower bound is simply not
    // sent.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataricezmin;
    // Bound as xs:dateTime. When null the element is left out, so the upper bound is not sent.
    // Nothing here checks that it is not before dataricezmin.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataricezmax;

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
     * Recupera il valore della proprietà dataricezmin.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDataricezmin() {
        // This may return null when no lower bound was set or received.
        return dataricezmin;
    }

    /**
     * Imposta il valore della proprietà dataricezmin.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDataricezmin(XMLGregorianCalendar value) {
        this.dataricezmin = value;
    }

    /**
     * Recupera il valore della proprietà dataricezmax.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDataricezmax() {
        // This may return null when no upper bound was set or received.
        return dataricezmax;
    }

    /**
     * Imposta il valore della proprietà dataricezmax.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDataricezmax(XMLGregorianCalendar value) {
        this.dataricezmax = value;
    }

}
