package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java per distinta complex type.
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * 
 * <pre>
 * &lt;complexType name="distinta">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="anno" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="numero" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="dtDoc" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="desTipoDocumento" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="impExp" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="info" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "distinta", propOrder = {
    "anno",
    "numero",
    "dtDoc",
    "desTipoDocumento",
    "impExp",
    "info"
})
public class Distinta {

    // Field access binds these fields directly, and propOrder fixes the six elements in the order
    // listed. anno and numero are required ints, so they are always marshalled; if unset, or
    // missing from input, they are 0.
    protected int anno;
    protected int numero;
    // It is bound as xsd:dateTime and is optional, so null omits dtDoc. getDtDoc exposes this
    // mutable calendar itself, so a caller's edits change the Distinta.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dtDoc;
    // These three strings are optional. Null leaves the element out, while an empty string still
    // writes an empty element.
    protected String desTipoDocumento;
    protected String impExp;
    protected String info;

    /**
     * Recupera il valore della proprietà anno.
     * 
     */
    public int getAnno() {
        return anno;
    }

    /**
     * Imposta il valore della proprietà anno.
     * 
     */
    public void setAnno(int value) {
        this.anno = value;
    }

    /**
     * Recupera il valore della proprietà numero.
     * 
     */
    public int getNumero() {
        return numero;
    }

    /**
     * Imposta il valore della proprietà numero.
     * 
     */
    public void setNumero(int value) {
        this.numero = value;
    }

    /**
     * Recupera il valore della proprietà dtDoc.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDtDoc() {
        // This returns the stored calendar, not a copy.
        return dtDoc;
    }

    /**
     * Imposta il valore della proprietà dtDoc.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDtDoc(XMLGregorianCalendar value) {
        this.dtDoc = value;
    }

    /**
     * Recupera il valore della proprietà desTipoDocumento.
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
     * Imposta il valore della proprietà desTipoDocumento.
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
     * Recupera il valore della proprietà impExp.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getImpExp() {
        return impExp;
    }

    /**
     * Imposta il valore della proprietà impExp.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setImpExp(String value) {
        this.impExp = value;
    }

    /**
     * Recupera il valore della proprietà info.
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
     * Imposta il valore della proprietà info.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInfo(String value) {
        this.info = value;
    }

}
