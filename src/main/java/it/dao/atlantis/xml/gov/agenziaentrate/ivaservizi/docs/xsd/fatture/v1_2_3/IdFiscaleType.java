package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * VAT identifier: ISO 3166-1 alpha-2 country code and the code in that country.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IdFiscaleType", propOrder = {
    "idPaese",
    "idCodice"
})
public class IdFiscaleType {

    // Held as plain text, for example "IT". The setter accepts any string, so length and case are
    // the caller's concern.
    @XmlElement(name = "IdPaese", required = true)
    protected String idPaese;
    // The code is text rather than a number, so leading zeros and letters are kept. For example
    // "01234567890" keeps its leading 0.
    @XmlElement(name = "IdCodice", required = true)
    protected String idCodice;

    /**
     * Gets the value of the idPaese property.
     * 
     */
    public String getIdPaese() {
        return idPaese;
    }

    /**
     * Sets the value of the idPaese property.
     * 
     */
    public void setIdPaese(String value) {
        this.idPaese = value;
    }

    /**
     * Gets the value of the idCodice property.
     * 
     */
    public String getIdCodice() {
        return idCodice;
    }

    /**
     * Sets the value of the idCodice property.
     * 
     */
    public void setIdCodice(String value) {
        this.idCodice = value;
    }

}
