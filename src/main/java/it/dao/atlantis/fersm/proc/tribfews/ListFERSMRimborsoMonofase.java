package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java per listFERSMRimborsoMonofase complex type.
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * 
 * <pre>
 * &lt;complexType name="listFERSMRimborsoMonofase">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="token" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="codoe" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="filtro" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="datamin" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="datamax" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listFERSMRimborsoMonofase", propOrder = {
    "token",
    "codoe",
    "filtro",
    "datamin",
    "datamax"
})
public class ListFERSMRimborsoMonofase {

    // The element order follows propOrder, and moving entries changes the request layout.
    protected String token;
    // This is boxed because codoe is optional. Null leaves it out.
    protected Integer codoe;
    // filtro is required in the schema, so it is a primitive int and is always written. If it is
    // never set, 0 is sent rather than nothing.
    protected int filtro;
    // Bound as xs:dateTime. Null leaves the lower bound out.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar datamin;
    // Bound as xs:dateTime. Null leaves the upper bound out, and nothing here orders it against
    // datamin.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar datamax;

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
     * Recupera il valore della proprietà filtro.
     * 
     */
    public int getFiltro() {
        // This never returns null. An unset filtro reads as 0.
        return filtro;
    }

    /**
     * Imposta il valore della proprietà filtro.
     * 
     */
    public void setFiltro(int value) {
        this.filtro = value;
    }

    /**
     * Recupera il valore della proprietà datamin.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDatamin() {
        return datamin;
    }

    /**
     * Imposta il valore della proprietà datamin.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDatamin(XMLGregorianCalendar value) {
        this.datamin = value;
    }

    /**
     * Recupera il valore della proprietà datamax.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDatamax() {
        // This may return null when no upper bound is present.
        return datamax;
    }

    /**
     * Imposta il valore della proprietà datamax.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDatamax(XMLGregorianCalendar value) {
        this.datamax = value;
    }

}
