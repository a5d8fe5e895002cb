package it.dao.atlantis.fersm.xml.integraz_v1;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per DatiRiepilogoType complex type.
 *
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 *
 * <pre>&lt;complexType name="DatiRiepilogoType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Imponibile" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *         &lt;element name="Imposta" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *         &lt;element name="TipoMerce" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
 *         &lt;element name="Aliquota" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatiRiepilogoType", propOrder = {
    "imponibile",
    "imposta",
    "tipoMerce",
    "aliquota"
})
public class DatiRiepilogoType {

    // Required taxable amount in the summary. It stays null until it is set.
    @XmlElement(name = "Imponibile", required = true)
    protected BigDecimal imponibile;
    @XmlElement(name = "Imposta", required = true)
    protected BigDecimal imposta;
    // TipoMerce is stored as a primitive int, so a missing element reads as 0. Values outside the
    // int range are not representable even though the schema type is xs:integer.
    @XmlElement(name = "TipoMerce")
    @XmlSchemaType(name = "integer")
    protected int tipoMerce;
    // Rate kept as a BigDecimal in the scale given by the XML. Compare rates with compareTo rather
    // than equals when the scale can differ.
    @XmlElement(name = "Aliquota", required = true)
    protected BigDecimal aliquota;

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
     * Recupera il valore della proprietà imposta.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getImposta() {
        return imposta;
    }

    /**
     * Imposta il valore della proprietà imposta.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setImposta(BigDecimal value) {
        this.imposta = value;
    }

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

}
