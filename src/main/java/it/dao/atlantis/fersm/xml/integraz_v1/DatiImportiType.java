package it.dao.atlantis.fersm.xml.integraz_v1;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Classe Java per DatiImportiType complex type.
 *
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 *
 * <pre>&lt;complexType name="DatiImportiType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="TipoMerce" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
 *         &lt;element name="Imponibile" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *         &lt;element name="Aliquota" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *         &lt;element name="NotaSMImport" type="{http://www.w3.org/2001/XMLSchema}normalizedString" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatiImportiType", propOrder = {
    "tipoMerce",
    "imponibile",
    "aliquota",
    "notaSMImport"
})
public class DatiImportiType {

    // A primitive int cannot be null. If TipoMerce is missing on unmarshal the value silently
    // stays 0, and an xs:integer larger than the int range cannot fit here.
    @XmlElement(name = "TipoMerce")
    @XmlSchemaType(name = "integer")
    protected int tipoMerce;
    // Required taxable amount. It can still be null on an object that was not unmarshalled from
    // XML or was never set.
    @XmlElement(name = "Imponibile", required = true)
    protected BigDecimal imponibile;
    @XmlElement(name = "Aliquota", required = true)
    protected BigDecimal aliquota;
    // Optional note, normalized on read, so line breaks in the source come back as spaces.
    @XmlElement(name = "NotaSMImport")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String notaSMImport;

    /**
     * Recupera il valore della proprietà tipoMerce.
     *
     */
    public int getTipoMerce() {
        return tipoMerce;
    }

    /**
     * Imposta il valore della proprietà tipoMerce.
     *
     */
    public void setTipoMerce(int value) {
        this.tipoMerce = value;
    }

    /**
     * Recupera il valore della proprietà imponibile.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getImponibile() {
        return imponibile;
    }

    /**
     * Imposta il valore della proprietà imponibile.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setImponibile(BigDecimal value) {
        this.imponibile = value;
    }

    /**
     * Recupera il valore della proprietà aliquota.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getAliquota() {
        return aliquota;
    }

    /**
     * Imposta il valore della proprietà aliquota.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setAliquota(BigDecimal value) {
        this.aliquota = value;
    }

    /**
     * Recupera il valore della proprietà notaSMImport.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNotaSMImport() {
        return notaSMImport;
    }

    /**
     * Imposta il valore della proprietà notaSMImport.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNotaSMImport(String value) {
        this.notaSMImport = value;
    }

}
