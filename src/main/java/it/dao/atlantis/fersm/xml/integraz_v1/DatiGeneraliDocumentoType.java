package it.dao.atlantis.fersm.xml.integraz_v1;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java per DatiGeneraliDocumentoType complex type.
 *
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 *
 * <pre>&lt;complexType name="DatiGeneraliDocumentoType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="TipoDocumento" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Data" type="{http://www.w3.org/2001/XMLSchema}date"/&gt;
 *         &lt;element name="Numero" type="{http://www.w3.org/2001/XMLSchema}normalizedString"/&gt;
 *         &lt;element name="ImportoTotaleDocumento" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/&gt;
 *         &lt;element name="RifContoLavoroPrimaDiBeni" type="{http://tribfe.ciscoop.cis/Schema_Fattura_SMImport.xsd}RifContoLavoroPrimaDiBeniType" minOccurs="0"/&gt;
 *         &lt;element name="VariazioniContrattuali" type="{http://tribfe.ciscoop.cis/Schema_Fattura_SMImport.xsd}VariazioniContrattualiType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatiGeneraliDocumentoType", propOrder = {
    "tipoDocumento",
    "data",
    "numero",
    "importoTotaleDocumento",
    "rifContoLavoroPrimaDiBeni",
    "variazioniContrattuali"
})
public class DatiGeneraliDocumentoType {

    // Optional element (minOccurs 0). A null value means the element is left out when marshalling.
    @XmlElement(name = "TipoDocumento")
    protected String tipoDocumento;
    @XmlElement(name = "Data", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar data;
    // The invoice number is normalized on read: tabs and line breaks become spaces, but no
    // whitespace is removed.
    @XmlElement(name = "Numero", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String numero;
    // Optional decimal. BigDecimal keeps the scale as written in the XML, so "10.0" and "10.00"
    // are not equal under BigDecimal.equals.
    @XmlElement(name = "ImportoTotaleDocumento")
    protected BigDecimal importoTotaleDocumento;
    @XmlElement(name = "RifContoLavoroPrimaDiBeni")
    protected RifContoLavoroPrimaDiBeniType rifContoLavoroPrimaDiBeni;
    // The enum type maps to a string restricted to the single value SI. An absent element comes
    // back as null, so null rather than a second constant stands for the negative case.
    @XmlElement(name = "VariazioniContrattuali")
    @XmlSchemaType(name = "string")
    protected VariazioniContrattualiType variazioniContrattuali;

    /**
     * Recupera il valore della proprietà tipoDocumento.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTipoDocumento() {
        return tipoDocumento;
    }

    /**
     * Imposta il valore della proprietà tipoDocumento.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTipoDocumento(String value) {
        this.tipoDocumento = value;
    }

    /**
     * Recupera il valore della proprietà data.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getData() {
        return data;
    }

    /**
     * Imposta il valore della proprietà data.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setData(XMLGregorianCalendar value) {
        this.data = value;
    }

    /**
     * Recupera il valore della proprietà numero.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNumero() {
        return numero;
    }

    /**
     * Imposta il valore della proprietà numero.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNumero(String value) {
        this.numero = value;
    }

    /**
     * Recupera il valore della proprietà importoTotaleDocumento.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getImportoTotaleDocumento() {
        return importoTotaleDocumento;
    }

    /**
     * Imposta il valore della proprietà importoTotaleDocumento.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setImportoTotaleDocumento(BigDecimal value) {
        this.importoTotaleDocumento = value;
    }

    /**
     * Recupera il valore della proprietà rifContoLavoroPrimaDiBeni.
     *
     * @return
     *     possible object is
     *     {@link RifContoLavoroPrimaDiBeniType }
     *
     */
    public RifContoLavoroPrimaDiBeniType getRifContoLavoroPrimaDiBeni() {
        return rifContoLavoroPrimaDiBeni;
    }

    /**
     * Imposta il valore della proprietà rifContoLavoroPrimaDiBeni.
     *
     * @param value
     *     allowed object is
     *     {@link RifContoLavoroPrimaDiBeniType }
     *
     */
    public void setRifContoLavoroPrimaDiBeni(RifContoLavoroPrimaDiBeniType value) {
        this.rifContoLavoroPrimaDiBeni = value;
    }

    /**
     * Recupera il valore della proprietà variazioniContrattuali.
     *
     * @return
     *     possible object is
     *     {@link VariazioniContrattualiType }
     *
     */
    public VariazioniContrattualiType getVariazioniContrattuali() {
        return variazioniContrattuali;
    }

    /**
     * Imposta il valore della proprietà variazioniContrattuali.
     *
     * @param value
     *     allowed object is
     *     {@link VariazioniContrattualiType }
     *
     */
    public void setVariazioniContrattuali(VariazioniContrattualiType value) {
        this.variazioniContrattuali = value;
    }

}
