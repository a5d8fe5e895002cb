package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fiscal representative in Italy.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RappresentanteFiscaleITType", propOrder = {
    "idFiscaleIVA",
    "denominazione",
    "nome",
    "cognome"
})
public class RappresentanteFiscaleITType {

    // IdFiscaleITIvaType fixes IdPaese to IT. With field access JAXB writes these fields directly,
    // bypassing the setters.
    @XmlElement(name = "IdFiscaleIVA", required = true)
    protected IdFiscaleITIvaType idFiscaleIVA;
    // The schema holds either Denominazione or Nome and Cognome.
    @XmlElement(name = "Denominazione")
    protected String denominazione;
    // Nothing here enforces the choice noted above. Every non-null name field is written, so set
    // Denominazione alone, or Nome together with Cognome. Null fields are left out.
    @XmlElement(name = "Nome")
    protected String nome;
    // Cognome is always written after Nome, whatever order the setters were called in.
    @XmlElement(name = "Cognome")
    protected String cognome;

    /**
     * Gets the value of the idFiscaleIVA property.
     * 
     */
    public IdFiscaleITIvaType getIdFiscaleIVA() {
        return idFiscaleIVA;
    }

    /**
     * Sets the value of the idFiscaleIVA property.
     * 
     */
    public void setIdFiscaleIVA(IdFiscaleITIvaType value) {
        this.idFiscaleIVA = value;
    }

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
