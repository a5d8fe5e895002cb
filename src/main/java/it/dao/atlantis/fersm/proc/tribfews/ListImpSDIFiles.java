package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java per listImpSDIFiles complex type.
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * 
 * <pre>
 * &lt;complexType name="listImpSDIFiles">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="token" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="codoe" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="all" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="dataacq" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listImpSDIFiles", propOrder = {
    "token",
    "codoe",
    "all",
    "dataacq"
})
public class ListImpSDIFiles {

    // The element order on the wire comes from propOrder.
    protected String token;
    // This is boxed because codoe is optional. Null omits it.
    protected Integer codoe;
    // all is required by the schema and held as a primitive int. It is always written, and an
    // unset value goes out as 0.
    protected int all;
    // Bound as xs:dateTime. Null leaves dataacq out of the request.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataacq;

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
     * Recupera il valore della proprietà all.
     * 
     */
    public int getAll() {
        // This never returns null. An unset value reads as 0.
        return all;
    }

    /**
     * Imposta il valore della proprietà all.
     * 
     */
    public void setAll(int value) {
        this.all = value;
    }

    /**
     * Recupera il valore della proprietà dataacq.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDataacq() {
        // This may return null when dataacq is absent.
        return dataacq;
    }

    /**
     * Imposta il valore della proprietà dataacq.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDataacq(XMLGregorianCalendar value) {
        this.dataacq = value;
    }

}
