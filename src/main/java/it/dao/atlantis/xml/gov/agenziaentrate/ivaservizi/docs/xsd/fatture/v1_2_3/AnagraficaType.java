package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Name of a party: company name, or first and last name of a person.
 * 
 * Only the elements the application reads are bound; the other elements of the schema
 * are skipped when an invoice is unmarshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnagraficaType", propOrder = {
    "denominazione",
    "nome",
    "cognome"
})
public class AnagraficaType {

    // The schema holds either Denominazione or Nome and Cognome; the other fields stay null.
    @XmlElement(name = "Denominazione")
    protected String denominazione;
    // Comes as a pair with Cognome. When Denominazione is present both stay null, so each needs
    // its own null check before building a display name.
    @XmlElement(name = "Nome")
    protected String nome;
    // Null for a company. Concatenating nome and cognome without a check would produce the text
    // "null".
    @XmlElement(name = "Cognome")
    protected String cognome;

    /**
     * Gets the value of the denominazione property.
     * 
     */
    public String getDenominazione() {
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

}
