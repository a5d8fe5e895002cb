package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Party who sends the data on behalf of the VAT subject, with its role code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DichiaranteType", propOrder = {
    "codiceFiscale",
    "carica"
})
public class DichiaranteType {

    @XmlElement(name = "CodiceFiscale", required = true)
    protected String codiceFiscale;
    // CaricaType is an integer from 1 to 15.
    @XmlElement(name = "Carica")
    protected int carica;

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

    /**
     * Gets the value of the carica property.
     * 
     */
    public int getCarica() {
        return carica;
    }

    /**
     * Sets the value of the carica property.
     * 
     */
    public void setCarica(int value) {
        // An int is never null, so Carica is always written. Left unset, it goes out as 0, which
        // is outside the 1 to 15 range, and nothing here checks the range.
        this.carica = value;
    }

}
