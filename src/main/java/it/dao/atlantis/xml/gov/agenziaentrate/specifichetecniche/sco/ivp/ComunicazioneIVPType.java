package it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One communication: front page and settlement figures.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComunicazioneIVPType", propOrder = {
    "frontespizio",
    "datiContabili"
})
public class ComunicazioneIVPType {

    // Both child elements are required. A null reference is still just left out of the XML, since
    // required is only checked during schema validation.
    @XmlElement(name = "Frontespizio", required = true)
    protected FrontespizioIVPType frontespizio;
    // Written after Frontespizio as propOrder fixes. The identificativo attribute is outside
    // propOrder, which orders elements only.
    @XmlElement(name = "DatiContabili", required = true)
    protected DatiContabiliIVPType datiContabili;
    // Five digits numbering the communication within the supply, e.g. "00001".
    @XmlAttribute(name = "identificativo", required = true)
    protected String identificativo;

    /**
     * Gets the value of the frontespizio property.
     * 
     */
    public FrontespizioIVPType getFrontespizio() {
        return frontespizio;
    }

    /**
     * Sets the value of the frontespizio property.
     * 
     */
    public void setFrontespizio(FrontespizioIVPType value) {
        this.frontespizio = value;
    }

    /**
     * Gets the value of the datiContabili property.
     * 
     */
    public DatiContabiliIVPType getDatiContabili() {
        return datiContabili;
    }

    /**
     * Sets the value of the datiContabili property.
     * 
     */
    public void setDatiContabili(DatiContabiliIVPType value) {
        this.datiContabili = value;
    }

    /**
     * Gets the value of the identificativo property.
     * 
     */
    public String getIdentificativo() {
        return identificativo;
    }

    /**
     * Sets the value of the identificativo property.
     * 
     */
    public void setIdentificativo(String value) {
        // Kept as text so leading zeros survive. A numeric type would turn "00001" into 1.
        this.identificativo = value;
    }

}
