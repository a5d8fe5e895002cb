package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Issued invoices: the seller (the VAT subject) and the invoices grouped by buyer.
 * 
 * Only the elements the application writes are bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DTEType", propOrder = {
    "cedentePrestatoreDTE",
    "cessionarioCommittenteDTE"
})
public class DTEType {

    // The single seller heads the block, and propOrder writes it before the buyers as the element
    // sequence requires.
    @XmlElement(name = "CedentePrestatoreDTE", required = true)
    protected CedentePrestatoreDTEType cedentePrestatoreDTE;
    @XmlElement(name = "CessionarioCommittenteDTE", required = true)
    protected List<CessionarioCommittenteDTEType> cessionarioCommittenteDTE;

    /**
     * Gets the value of the cedentePrestatoreDTE property.
     * 
     */
    public CedentePrestatoreDTEType getCedentePrestatoreDTE() {
        return cedentePrestatoreDTE;
    }

    /**
     * Sets the value of the cedentePrestatoreDTE property.
     * 
     */
    public void setCedentePrestatoreDTE(CedentePrestatoreDTEType value) {
        this.cedentePrestatoreDTE = value;
    }

    /**
     * Gets the value of the cessionarioCommittenteDTE property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cessionarioCommittenteDTE property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CessionarioCommittenteDTEType }
     * 
     * 
     */
    public List<CessionarioCommittenteDTEType> getCessionarioCommittenteDTE() {
        // Created on first call; each entry groups one buyer's invoices. Adding the same buyer
        // twice writes two CessionarioCommittenteDTE elements, because nothing here merges them.
        // An empty list writes none.
        if (cessionarioCommittenteDTE == null) {
            cessionarioCommittenteDTE = new ArrayList<CessionarioCommittenteDTEType>();
        }
        return this.cessionarioCommittenteDTE;
    }

}
