package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Address.
 * 
 * Only the elements the application writes are bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndirizzoType", propOrder = {
    "indirizzo",
    "cap",
    "comune",
    "provincia",
    "nazione"
})
public class IndirizzoType {

    // Elements are written in propOrder order, not in field order. A bound field that is missing
    // from propOrder makes JAXBContext creation fail.
    @XmlElement(name = "Indirizzo", required = true)
    protected String indirizzo;
    // Required here, which is the only binding difference from IndirizzoNoCAPType. That class is
    // the one that can omit the postal code.
    @XmlElement(name = "CAP", required = true)
    protected String cap;
    @XmlElement(name = "Comune", required = true)
    protected String comune;
    // Optional, and no format is checked. A null value leaves the element out.
    @XmlElement(name = "Provincia")
    protected String provincia;
    // Plain text: nothing here restricts it to a two-letter code.
    @XmlElement(name = "Nazione", required = true)
    protected String nazione;

    /**
     * Gets the value of the indirizzo property.
     * 
     */
    public String getIndirizzo() {
        return indirizzo;
    }

    /**
     * Sets the value of the indirizzo property.
     * 
     */
    public void setIndirizzo(String value) {
        this.indirizzo = value;
    }

    /**
     * Gets the value of the cap property.
     * 
     */
    public String getCAP() {
        return cap;
    }

    /**
     * Sets the value of the cap property.
     * 
     */
    public void setCAP(String value) {
        this.cap = value;
    }

    /**
     * Gets the value of the comune property.
     * 
     */
    public String getComune() {
        return comune;
    }

    /**
     * Sets the value of the comune property.
     * 
     */
    public void setComune(String value) {
        this.comune = value;
    }

    /**
     * Gets the value of the provincia property.
     * 
     */
    public String getProvincia() {
        return provincia;
    }

    /**
     * Sets the value of the provincia property.
     * 
     */
    public void setProvincia(String value) {
        this.provincia = value;
    }

    /**
     * Gets the value of the nazione property.
     * 
     */
    public String getNazione() {
        return nazione;
    }

    /**
     * Sets the value of the nazione property.
     * 
     */
    public void setNazione(String value) {
        this.nazione = value;
    }

}
