package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Name, registered office, permanent establishment and fiscal representative of the VAT subject.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AltriDatiIdentificativiNoSedeType", propOrder = {
    "denominazione",
    "nome",
    "cognome",
    "sede",
    "stabileOrganizzazione",
    "rappresentanteFiscale"
})
public class AltriDatiIdentificativiNoSedeType {

    // The schema holds either Denominazione or Nome and Cognome.
    @XmlElement(name = "Denominazione")
    protected String denominazione;
    // Nome and Cognome go together as the alternative to Denominazione. The setters accept any
    // combination, so the caller must set one form only.
    @XmlElement(name = "Nome")
    protected String nome;
    @XmlElement(name = "Cognome")
    protected String cognome;
    // Sede and StabileOrganizzazione share IndirizzoType. Both are optional, and a null one is
    // left out when marshalled.
    @XmlElement(name = "Sede")
    protected IndirizzoType sede;
    @XmlElement(name = "StabileOrganizzazione")
    protected IndirizzoType stabileOrganizzazione;
    // Optional; when it is null no RappresentanteFiscale element is written.
    @XmlElement(name = "RappresentanteFiscale")
    protected RappresentanteFiscaleITType rappresentanteFiscale;

    /**
     * Gets the value of the denominazione property.
     * 
     */
    public String getDenominazione() {
        // Null when the subject is identified by Nome and Cognome instead.
        return denominazione;
    }

    /**
     * Sets the value of the denominazione property.
     * 
     */
    public void setDenominazione(String value) {
        this.denominazione = value;
    }

    /**
     * Gets the value of the nome property.
     * 
     */
    public String getNome() {
        return nome;
    }

    /**
     * Sets the value of the nome property.
     * 
     */
    public void setNome(String value) {
        this.nome = value;
    }

    /**
     * Gets the value of the cognome property.
     * 
     */
    public String getCognome() {
        return cognome;
    }

    /**
     * Sets the value of the cognome property.
     * 
     */
    public void setCognome(String value) {
        this.cognome = value;
    }

    /**
     * Gets the value of the sede property.
     * 
     */
    public IndirizzoType getSede() {
        // Returns the bound address object itself, so changes to it are marshalled with this
        // element.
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
     * Gets the value of the stabileOrganizzazione property.
     * 
     */
    public IndirizzoType getStabileOrganizzazione() {
        return stabileOrganizzazione;
    }

    /**
     * Sets the value of the stabileOrganizzazione property.
     * 
     */
    public void setStabileOrganizzazione(IndirizzoType value) {
        this.stabileOrganizzazione = value;
    }

    /**
     * Gets the value of the rappresentanteFiscale property.
     * 
     */
    public RappresentanteFiscaleITType getRappresentanteFiscale() {
        return rappresentanteFiscale;
    }

    /**
     * Sets the value of the rappresentanteFiscale property.
     * 
     */
    public void setRappresentanteFiscale(RappresentanteFiscaleITType value) {
        this.rappresentanteFiscale = value;
    }

}
