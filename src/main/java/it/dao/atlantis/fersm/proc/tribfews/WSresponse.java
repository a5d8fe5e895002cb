package it.dao.atlantis.fersm.proc.tribfews;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for wSresponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="wSresponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="bytestream" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/&gt;
 *         &lt;element name="distinta" type="{http://api.tribfews.ciscoop.sm/}distinta" minOccurs="0"/&gt;
 *         &lt;element name="dtTokenExpire" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/&gt;
 *         &lt;element name="listfiles" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0" nillable="true"/&gt;
 *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="returnCode" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="rimborso" type="{http://api.tribfews.ciscoop.sm/}rimborso" minOccurs="0"/&gt;
 *         &lt;element name="timeStamp" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/&gt;
 *         &lt;element name="tipoFile" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "wSresponse", propOrder = {
    "bytestream",
    "distinta",
    "dtTokenExpire",
    "listfiles",
    "message",
    "returnCode",
    "rimborso",
    "timeStamp",
    "tipoFile"
})
public class WSresponse {

    // The raw bytes of the optional base64 element. Null when it is absent.
    protected byte[] bytestream;
    protected Distinta distinta;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dtTokenExpire;
    // nillable lets an entry inside the list be sent as xsi:nil, which gives a null String in the
    // list.
    @XmlElement(nillable = true)
    protected List<String> listfiles;
    protected String message;
    // A required int that stays 0 if the element is missing, so 0 cannot be told apart from "not
    // sent".
    protected int returnCode;
    protected Rimborso rimborso;
    // Written as xs:dateTime, the same as dtTokenExpire.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timeStamp;
    protected String tipoFile;

    /**
     * Gets the value of the bytestream property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getBytestream() {
        return bytestream;
    }

    /**
     * Sets the value of the bytestream property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setBytestream(byte[] value) {
        this.bytestream = value;
    }

    /**
     * Gets the value of the distinta property.
     * 
     * @return
     *     possible object is
     *     {@link Distinta }
     *     
     */
    public Distinta getDistinta() {
        return distinta;
    }

    /**
     * Sets the value of the distinta property.
     * 
     * @param value
     *     allowed object is
     *     {@link Distinta }
     *     
     */
    public void setDistinta(Distinta value) {
        this.distinta = value;
    }

    /**
     * Gets the value of the dtTokenExpire property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDtTokenExpire() {
        return dtTokenExpire;
    }

    /**
     * Sets the value of the dtTokenExpire property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDtTokenExpire(XMLGregorianCalendar value) {
        this.dtTokenExpire = value;
    }

    /**
     * Gets the value of the listfiles property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the listfiles property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getListfiles().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getListfiles() {
        // The list is created lazily, so this never returns null even when no listfiles element
        // arrived. That means an empty response and an absent element look the same here.
        if (listfiles == null) {
            listfiles = new ArrayList<String>();
        }
        return this.listfiles;
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessage(String value) {
        this.message = value;
    }

    /**
     * Gets the value of the returnCode property.
     * 
     */
    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Sets the value of the returnCode property.
     * 
     */
    public void setReturnCode(int value) {
        this.returnCode = value;
    }

    /**
     * Gets the value of the rimborso property.
     * 
     * @return
     *     possible object is
     *     {@link Rimborso }
     *     
     */
    public Rimborso getRimborso() {
        return rimborso;
    }

    /**
     * Sets the value of the rimborso property.
     * 
     * @param value
     *     allowed object is
     *     {@link Rimborso }
     *     
     */
    public void setRimborso(Rimborso value) {
        this.rimborso = value;
    }

    /**
     * Gets the value of the timeStamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTimeStamp() {
        return timeStamp;
    }

    /**
     * Sets the value of the timeStamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setTimeStamp(XMLGregorianCalendar value) {
        this.timeStamp = value;
    }

    /**
     * Gets the value of the tipoFile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTipoFile() {
        return tipoFile;
    }

    /**
     * Sets the value of the tipoFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTipoFile(String value) {
        this.tipoFile = value;
    }

}
