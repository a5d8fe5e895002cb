package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Name and address of a counterpart.
 * 
 * Only the elements the application writes are bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AltriDatiIdentificativiNoCAPType", propOrder = {
    "denominazione",
    "nome",
    "cognome",
    "sede"
})
public class AltriDatiIdentificativiNoCAPType {

    // The schema holds either Denominazione or Nome and Cognome.
    @XmlElement(name = "Denominazione")
    protected String denominazione;
    // Nome and Cognome go together as the alternative to Denominazione. This class accepts any
    // combination, so the caller must set only one form.
    @XmlElement(name = "Nome")
    protected String nome;
    @XmlElement(name = "Cognome")
    protected String cognome;
    // Sede here is an IndirizzoNoCAPType, whereas in AltriDatiIdentificativiNoSedeType it is an
    // IndirizzoType. The two address types are not interchangeable.
    @XmlElement(name = "Sede")
    protected IndirizzoNoCAPType sede;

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
    public IndirizzoNoCAPType getSede() {
        return sede;
    }

    /**
     * Sets the value of the sede property.
     * 
     */
    public void setSede(IndirizzoNoCAPType value) {
        this.sede = value;
    }

}
