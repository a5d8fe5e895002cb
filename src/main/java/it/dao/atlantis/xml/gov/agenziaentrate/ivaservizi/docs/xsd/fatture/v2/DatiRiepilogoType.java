package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * VAT summary line of an invoice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatiRiepilogoType", propOrder = {
    "imponibileImporto",
    "datiIVA",
    "natura",
    "detraibile",
    "deducibile",
    "esigibilitaIVA"
})
public class DatiRiepilogoType {

    // Amounts keep the scale they are set with. new BigDecimal("100.5") is written as 100.5, not
    // 100.50, so set the scale the file expects before assigning.
    @XmlElement(name = "ImponibileImporto", required = true)
    protected BigDecimal imponibileImporto;
    // DatiIVA is a required element, but its imposta and aliquota are optional and are written
    // only when non-null.
    @XmlElement(name = "DatiIVA", required = true)
    protected DatiIVAType datiIVA;
    // The optional enums are written as their codes. Leaving the field null, so that no element is
    // written, is the only way to omit natura, deducibile or esigibilitaIVA.
    @XmlElement(name = "Natura")
    @XmlSchemaType(name = "string")
    protected NaturaType natura;
    // Detraibile is a number, while deducibile is only a flag.
    @XmlElement(name = "Detraibile")
    protected BigDecimal detraibile;
    @XmlElement(name = "Deducibile")
    @XmlSchemaType(name = "string")
    protected DeducibileType deducibile;
    @XmlElement(name = "EsigibilitaIVA")
    @XmlSchemaType(name = "string")
    protected EsigibilitaIVAType esigibilitaIVA;

    /**
     * Gets the value of the imponibileImporto property.
     * 
     */
    public BigDecimal getImponibileImporto() {
        return imponibileImporto;
    }

    /**
     * Sets the value of the imponibileImporto property.
     * 
     */
    public void setImponibileImporto(BigDecimal value) {
        this.imponibileImporto = value;
    }

    /**
     * Gets the value of the datiIVA property.
     * 
     */
    public DatiIVAType getDatiIVA() {
        return datiIVA;
    }

    /**
     * Sets the value of the datiIVA property.
     * 
     */
    public void setDatiIVA(DatiIVAType value) {
        this.datiIVA = value;
    }

    /**
     * Gets the value of the natura property.
     * 
     */
    public NaturaType getNatura() {
        return natura;
    }

    /**
     * Sets the value of the natura property.
     * 
     */
    public void setNatura(NaturaType value) {
        this.natura = value;
    }

    /**
     * Gets the value of the detraibile property.
     * 
     */
    public BigDecimal getDetraibile() {
        return detraibile;
    }

    /**
     * Sets the value of the detraibile property.
     * 
     */
    public void setDetraibile(BigDecimal value) {
        this.detraibile = value;
    }

    /**
     * Gets the value of the deducibile property.
     * 
     */
    public DeducibileType getDeducibile() {
        return deducibile;
    }

    /**
     * Sets the value of the deducibile property.
     * 
     */
    public void setDeducibile(DeducibileType value) {
        this.deducibile = value;
    }

    /**
     * Gets the value of the esigibilitaIVA property.
     * 
     */
    public EsigibilitaIVAType getEsigibilitaIVA() {
        return esigibilitaIVA;
    }

    /**
     * Sets the value of the esigibilitaIVA property.
     * 
     */
    public void setEsigibilitaIVA(EsigibilitaIVAType value) {
        this.esigibilitaIVA = value;
    }

}
