package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Free management data of a line: a data kind and its text.
 * 
 * Only the elements the application reads are bound; the other elements of the schema
 * are skipped when an invoice is unmarshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AltriDatiGestionaliType", propOrder = {
    "tipoDato",
    "riferimentoTesto"
})
public class AltriDatiGestionaliType {

    // Required by the schema, but nothing here checks it. It is null if the element is absent and
    // validation is off.
    @XmlElement(name = "TipoDato", required = true)
    protected String tipoDato;
    // Null when the entry carries no text reference. A null value is omitted when marshalling.
    @XmlElement(name = "RiferimentoTesto")
    protected String riferimentoTesto;

    /**
     * Gets the value of the tipoDato property.
     * 
     */
    public String getTipoDato() {
        return tipoDato;
    }

    /**
     * Sets the value of the tipoDato property.
     * 
     */
    public void setTipoDato(String value) {
        this.tipoDato = value;
    }

    /**
     * Gets the value of the riferimentoTesto property.
     * 
     */
    public String getRiferimentoTesto() {
        return riferimentoTesto;
    }

    /**
     * Sets the value of the riferimentoTesto property.
     * 
     */
    public void setRiferimentoTesto(String value) {
        this.riferimentoTesto = value;
    }

}
