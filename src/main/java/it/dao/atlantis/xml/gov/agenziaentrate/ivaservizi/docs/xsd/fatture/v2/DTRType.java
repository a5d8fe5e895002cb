package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Received invoices: the buyer (the VAT subject) and the invoices grouped by seller.
 * 
 * Only the elements the application writes are bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DTRType", propOrder = {
    "cessionarioCommittenteDTR",
    "cedentePrestatoreDTR"
})
public class DTRType {

    // The order is the reverse of DTEType: the buyer comes first here, and propOrder must keep it
    // before the sellers.
    @XmlElement(name = "CessionarioCommittenteDTR", required = true)
    protected CessionarioCommittenteDTRType cessionarioCommittenteDTR;
    @XmlElement(name = "CedentePrestatoreDTR", required = true)
    protected List<CedentePrestatoreDTRType> cedentePrestatoreDTR;

    /**
     * Gets the value of the cessionarioCommittenteDTR property.
     * 
     */
    public CessionarioCommittenteDTRType getCessionarioCommittenteDTR() {
        return cessionarioCommittenteDTR;
    }

    /**
     * Sets the value of the cessionarioCommittenteDTR property.
     * 
     */
    public void setCessionarioCommittenteDTR(CessionarioCommittenteDTRType value) {
        this.cessionarioCommittenteDTR = value;
    }

    /**
     * Gets the value of the cedentePrestatoreDTR property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cedentePrestatoreDTR property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CedentePrestatoreDTRType }
     * 
     * 
     */
    public List<CedentePrestatoreDTRType> getCedentePrestatoreDTR() {
        // Created on first call; each entry is a seller with its own invoices. Entries are written
        // in list order and duplicates are not merged. An empty list writes no
        // CedentePrestatoreDTR element.
        if (cedentePrestatoreDTR == null) {
            cedentePrestatoreDTR = new ArrayList<CedentePrestatoreDTRType>();
        }
        return this.cedentePrestatoreDTR;
    }

}
