package it.dao.atlantis.xml.gov.fatturapa.sdi.messaggi.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One error of a SdI message (element Errore of ListaErrori): error code and its text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Errore_Type", propOrder = {
    "codice",
    "descrizione"
})
public class ErroreType {

    // Schema type Errore_Type. propOrder writes Codice before Descrizione; both are required in
    // the schema, but a null field is just left out when marshalling.
    @XmlElement(name = "Codice", required = true)
    protected String codice;
    @XmlElement(name = "Descrizione", required = true)
    protected String descrizione;

    /**
     * Gets the value of the codice property.
     * 
     */
    public String getCodice() {
        return codice;
    }

    /**
     * Sets the value of the codice property.
     * 
     */
    public void setCodice(String value) {
        this.codice = value;
    }

    /**
     * Gets the value of the descrizione property.
     * 
     */
    public String getDescrizione() {
        return descrizione;
    }

    /**
     * Sets the value of the descrizione property.
     * 
     */
    public void setDescrizione(String value) {
        this.descrizione = value;
    }

}
