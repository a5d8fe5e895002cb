package it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element of the supply file: header and the communication.
 * 
 * Only the elements the application writes are bound (supply IVP18).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "intestazione",
    "comunicazione"
})
@XmlRootElement(name = "Fornitura")
public class Fornitura {

    // propOrder writes Intestazione before Comunicazione. required only marks the schema: a field
    // left null is simply not written, so a missing header or communication goes unnoticed until
    // the file is checked.
    @XmlElement(name = "Intestazione", required = true)
    protected IntestazioneIVPType intestazione;
    @XmlElement(name = "Comunicazione", required = true)
    protected ComunicazioneIVPType comunicazione;

    /**
     * Gets the value of the intestazione property.
     * 
     */
    public IntestazioneIVPType getIntestazione() {
        return intestazione;
    }

    /**
     * Sets the value of the intestazione property.
     * 
     */
    public void setIntestazione(IntestazioneIVPType value) {
        this.intestazione = value;
    }

    /**
     * Gets the value of the comunicazione property.
     * 
     */
    public ComunicazioneIVPType getComunicazione() {
        return comunicazione;
    }

    /**
     * Sets the value of the comunicazione property.
     * 
     */
    public void setComunicazione(ComunicazioneIVPType value) {
        this.comunicazione = value;
    }

}
