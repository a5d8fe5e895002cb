package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * VAT identifier and tax code of a buyer: a private person has no VAT identifier.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IdentificativiFiscaliNoIVAType", propOrder = {
    "idFiscaleIVA",
    "codiceFiscale"
})
public class IdentificativiFiscaliNoIVAType {

    // Optional here, unlike IdentificativiFiscaliType, so a buyer can be sent with the tax code
    // alone. If both fields are null, the element is written with no children.
    @XmlElement(name = "IdFiscaleIVA")
    protected IdFiscaleType idFiscaleIVA;
    // Nothing in this class requires at least one of the two fields to be set.
    @XmlElement(name = "CodiceFiscale")
    protected String codiceFiscale;

    /**
     * Gets the value of the idFiscaleIVA property.
     * 
     */
    public IdFiscaleType getIdFiscaleIVA() {
        return idFiscaleIVA;
    }

    /**
     * Sets the value of the idFiscaleIVA property.
     * 
     */
    public void setIdFiscaleIVA(IdFiscaleType value) {
        this.idFiscaleIVA = value;
    }

    /**
     * Gets the value of the codiceFiscale property.
     * 
     */
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    /**
     * Sets the value of the codiceFiscale property.
     * 
     */
    public void setCodiceFiscale(String value) {
        this.codiceFiscale = value;
    }

}
