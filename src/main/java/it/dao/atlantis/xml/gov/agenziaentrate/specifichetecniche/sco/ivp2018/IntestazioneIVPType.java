package it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Header of the supply: supply code, declarant and its role.
 * 
 * Only the elements the application writes are bound (supply IVP18).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntestazioneIVPType", propOrder = {
    "codiceFornitura",
    "codiceFiscaleDichiarante",
    "codiceCarica"
})
public class IntestazioneIVPType {

    // Only CodiceFornitura is required; the two declarant fields are optional and are left out of
    // the output while null.
    @XmlElement(name = "CodiceFornitura", required = true)
    protected String codiceFornitura;
    // propOrder fixes these three elements in this sequence, whatever order the setters are called
    // in.
    @XmlElement(name = "CodiceFiscaleDichiarante")
    protected String codiceFiscaleDichiarante;
    @XmlElement(name = "CodiceCarica")
    protected String codiceCarica;

    /**
     * Gets the value of the codiceFornitura property.
     * 
     */
    public String getCodiceFornitura() {
        return codiceFornitura;
    }

    /**
     * Sets the value of the codiceFornitura property.
     * 
     */
    public void setCodiceFornitura(String value) {
        // No check on the value: the supply code is written exactly as set.
        this.codiceFornitura = value;
    }

    /**
     * Gets the value of the codiceFiscaleDichiarante property.
     * 
     */
    public String getCodiceFiscaleDichiarante() {
        return codiceFiscaleDichiarante;
    }

    /**
     * Sets the value of the codiceFiscaleDichiarante property.
     * 
     */
    public void setCodiceFiscaleDichiarante(String value) {
        this.codiceFiscaleDichiarante = value;
    }

    /**
     * Gets the value of the codiceCarica property.
     * 
     */
    public String getCodiceCarica() {
        return codiceCarica;
    }

    /**
     * Sets the value of the codiceCarica property.
     * 
     */
    public void setCodiceCarica(String value) {
        this.codiceCarica = value;
    }

}
