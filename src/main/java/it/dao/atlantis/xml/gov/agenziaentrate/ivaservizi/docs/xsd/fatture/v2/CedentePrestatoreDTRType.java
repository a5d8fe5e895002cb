package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A seller of received invoices and its invoices.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CedentePrestatoreDTRType", propOrder = {
    "identificativiFiscali",
    "altriDatiIdentificativi",
    "datiFatturaBodyDTR"
})
public class CedentePrestatoreDTRType {

    // With FIELD access JAXB reads and writes these fields directly, so the getters and setters
    // run no code during marshalling. Elements are written in propOrder sequence, not in field
    // order.
    @XmlElement(name = "IdentificativiFiscali", required = true)
    protected IdentificativiFiscaliType identificativiFiscali;
    @XmlElement(name = "AltriDatiIdentificativi")
    protected AltriDatiIdentificativiNoCAPType altriDatiIdentificativi;
    @XmlElement(name = "DatiFatturaBodyDTR", required = true)
    protected List<DatiFatturaBodyDTRType> datiFatturaBodyDTR;

    /**
     * Gets the value of the identificativiFiscali property.
     * 
     */
    public IdentificativiFiscaliType getIdentificativiFiscali() {
        return identificativiFiscali;
    }

    /**
     * Sets the value of the identificativiFiscali property.
     * 
     */
    public void setIdentificativiFiscali(IdentificativiFiscaliType value) {
        this.identificativiFiscali = value;
    }

    /**
     * Gets the value of the altriDatiIdentificativi property.
     * 
     */
    public AltriDatiIdentificativiNoCAPType getAltriDatiIdentificativi() {
        return altriDatiIdentificativi;
    }

    /**
     * Sets the value of the altriDatiIdentificativi property.
     * 
     */
    public void setAltriDatiIdentificativi(AltriDatiIdentificativiNoCAPType value) {
        this.altriDatiIdentificativi = value;
    }

    /**
     * Gets the value of the datiFatturaBodyDTR property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the datiFatturaBodyDTR property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DatiFatturaBodyDTRType }
     * 
     * 
     */
    public List<DatiFatturaBodyDTRType> getDatiFatturaBodyDTR() {
        // The list is created on first access, so callers add invoices to the returned list
        // without a setter. If it stays empty, no DatiFatturaBodyDTR element is written, even
        // though the element is marked required.
        if (datiFatturaBodyDTR == null) {
            datiFatturaBodyDTR = new ArrayList<DatiFatturaBodyDTRType>();
        }
        return this.datiFatturaBodyDTR;
    }

}
