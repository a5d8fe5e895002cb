package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java per getExpDistinta complex type.
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * 
 * <pre>
 * &lt;complexType name="getExpDistinta">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="token" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="codoe" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="numfatt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="dtfattura" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getExpDistinta", propOrder = {
    "token",
    "codoe",
    "numfatt",
    "dtfattura"
})
public class GetExpDistinta {

    // JAXB reads and writes these fields directly under field access, bypassing the setters.
    // propOrder must list each field name and gives the wire order token, codoe, numfatt,
    // dtfattura.
    protected String token;
    // It is boxed so that a null codoe omits the optional element instead of sending 0.
    protected Integer codoe;
    protected String numfatt;
    // This is written as xsd:dateTime, and null omits dtfattura. The getter returns this mutable
    // calendar itself, so changes made through it alter the request.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dtfattura;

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

}
