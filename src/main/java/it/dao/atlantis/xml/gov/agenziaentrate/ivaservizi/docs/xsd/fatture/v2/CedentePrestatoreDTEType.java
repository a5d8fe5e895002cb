package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Seller of the issued invoices.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CedentePrestatoreDTEType", propOrder = {
    "identificativiFiscali",
    "altriDatiIdentificativi"
})
public class CedentePrestatoreDTEType {

    // The schema requires this element, but the setter accepts null. Without schema validation, a
    // missing element also unmarshals to null.
    @XmlElement(name = "IdentificativiFiscali", required = true)
    protected IdentificativiFiscaliITType identificativiFiscali;
    // Optional; when null the whole AltriDatiIdentificativi element is omitted.
    @XmlElement(name = "AltriDatiIdentificativi")
    protected AltriDatiIdentificativiNoSedeType altriDatiIdentificativi;

    /**
     * Gets the value of the identificativiFiscali property.
     * 
     */
    public IdentificativiFiscaliITType getIdentificativiFiscali() {
        return identificativiFiscali;
    }

    /**
     * Sets the value of the identificativiFiscali property.
     * 
     */
    public void setIdentificativiFiscali(IdentificativiFiscaliITType value) {
        this.identificativiFiscali = value;
    }

    /**
     * Gets the value of the altriDatiIdentificativi property.
     * 
     */
    public AltriDatiIdentificativiNoSedeType getAltriDatiIdentificativi() {
        return altriDatiIdentificativi;
    }

    /**
     * Sets the value of the altriDatiIdentificativi property.
     * 
     */
    public void setAltriDatiIdentificativi(AltriDatiIdentificativiNoSedeType value) {
        this.altriDatiIdentificativi = value;
    }

}
