package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Seller (cedente / prestatore).
 * 
 * Only the elements the application reads are bound; the other elements of the schema
 * are skipped when an invoice is unmarshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CedentePrestatoreType", propOrder = {
    "datiAnagrafici",
    "sede",
    "contatti"
})
public class CedentePrestatoreType {

    // Every bound field is named in propOrder. Renaming one without changing propOrder makes
    // JAXBContext creation fail with an annotation error.
    @XmlElement(name = "DatiAnagrafici", required = true)
    protected DatiAnagraficiCedenteType datiAnagrafici;
    // Required, but only schema validation enforces it. Without validation this is null when Sede
    // is missing.
    @XmlElement(name = "Sede", required = true)
    protected IndirizzoType sede;
    // Optional. This is null when the seller gave no contacts, so check it before reading phone or
    // email.
    @XmlElement(name = "Contatti")
    protected ContattiType contatti;

    /**
     * Gets the value of the datiAnagrafici property.
     * 
     */
    public DatiAnagraficiCedenteType getDatiAnagrafici() {
        return datiAnagrafici;
    }

    /**
     * Sets the value of the datiAnagrafici property.
     * 
     */
    public void setDatiAnagrafici(DatiAnagraficiCedenteType value) {
        this.datiAnagrafici = value;
    }

    /**
     * Gets the value of the sede property.
     * 
     */
    public IndirizzoType getSede() {
        return sede;
    }

    /**
     * Sets the value of the sede property.
     * 
     */
    public void setSede(IndirizzoType value) {
        this.sede = value;
    }

    /**
     * Gets the value of the contatti property.
     * 
     */
    public ContattiType getContatti() {
        return contatti;
    }

    /**
     * Sets the value of the contatti property.
     * 
     */
    public void setContatti(ContattiType value) {
        this.contatti = value;
    }

}
