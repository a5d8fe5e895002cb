package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Header of the invoice file: seller and buyer.
 * 
 * Only the elements the application reads are bound; the other elements of the schema
 * are skipped when an invoice is unmarshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FatturaElettronicaHeaderType", propOrder = {
    "cedentePrestatore",
    "cessionarioCommittente"
})
public class FatturaElettronicaHeaderType {

    // Both parties are required by the schema. Without schema validation a missing element still
    // unmarshals and leaves the field null, so the getters can return null.
    @XmlElement(name = "CedentePrestatore", required = true)
    protected CedentePrestatoreType cedentePrestatore;
    @XmlElement(name = "CessionarioCommittente", required = true)
    protected CessionarioCommittenteType cessionarioCommittente;

    /**
     * Gets the value of the cedentePrestatore property.
     * 
     */
    public CedentePrestatoreType getCedentePrestatore() {
        // Returns the bound object itself, so changes made through it are written on the next
        // marshal.
        return cedentePrestatore;
    }

    /**
     * Sets the value of the cedentePrestatore property.
     * 
     */
    public void setCedentePrestatore(CedentePrestatoreType value) {
        this.cedentePrestatore = value;
    }

    /**
     * Gets the value of the cessionarioCommittente property.
     * 
     */
    public CessionarioCommittenteType getCessionarioCommittente() {
        return cessionarioCommittente;
    }

    /**
     * Sets the value of the cessionarioCommittente property.
     * 
     */
    public void setCessionarioCommittente(CessionarioCommittenteType value) {
        this.cessionarioCommittente = value;
    }

}
