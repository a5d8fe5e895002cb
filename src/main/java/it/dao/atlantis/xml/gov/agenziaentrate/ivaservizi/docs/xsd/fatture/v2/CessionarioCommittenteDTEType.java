package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A buyer of issued invoices and its invoices.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CessionarioCommittenteDTEType", propOrder = {
    "identificativiFiscali",
    "altriDatiIdentificativi",
    "datiFatturaBodyDTE"
})
public class CessionarioCommittenteDTEType {

    // This party uses IdentificativiFiscaliNoIVAType, unlike the received-invoice seller. A null
    // field is simply left out when marshalling; JAXB does not enforce required = true unless a
    // schema is set on the marshaller.
    @XmlElement(name = "IdentificativiFiscali", required = true)
    protected IdentificativiFiscaliNoIVAType identificativiFiscali;
    @XmlElement(name = "AltriDatiIdentificativi")
    protected AltriDatiIdentificativiNoCAPType altriDatiIdentificativi;
    @XmlElement(name = "DatiFatturaBodyDTE", required = true)
    protected List<DatiFatturaBodyDTEType> datiFatturaBodyDTE;

    /**
     * Gets the value of the identificativiFiscali property.
     * 
     */
    public IdentificativiFiscaliNoIVAType getIdentificativiFiscali() {
        return identificativiFiscali;
    }

    /**
     * Sets the value of the identificativiFiscali property.
     * 
     */
    public void setIdentificativiFiscali(IdentificativiFiscaliNoIVAType value) {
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
     * Gets the value of the datiFatturaBodyDTE property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the datiFatturaBodyDTE property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DatiFatturaBodyDTEType }
     * 
     * 
     */
    public List<DatiFatturaBodyDTEType> getDatiFatturaBodyDTE() {
        // Created on first call so callers add invoices through the returned live list. Left
        // empty, the buyer is written with no DatiFatturaBodyDTE element.
        if (datiFatturaBodyDTE == null) {
            datiFatturaBodyDTE = new ArrayList<DatiFatturaBodyDTEType>();
        }
        return this.datiFatturaBodyDTE;
    }

}
