package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Italian VAT identifier of the VAT subject.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IdFiscaleITType", propOrder = {
    "idPaese",
    "idCodice"
})
public class IdFiscaleITType {

    // Typed as NazioneITType, so no country but IT can be stored. propOrder always writes IdPaese
    // before IdCodice.
    @XmlElement(name = "IdPaese", required = true)
    @XmlSchemaType(name = "string")
    protected NazioneITType idPaese;
    // The code is plain text with no format check here. A null value drops the element instead of
    // writing an empty one.
    @XmlElement(name = "IdCodice", required = true)
    protected String idCodice;

    /**
     * Gets the value of the idPaese property.
     * 
     */
    public NazioneITType getIdPaese() {
        return idPaese;
    }

    /**
     * Sets the value of the idPaese property.
     * 
     */
    public void setIdPaese(NazioneITType value) {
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
