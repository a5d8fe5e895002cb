package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Italian VAT number of a fiscal representative.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IdFiscaleITIvaType", propOrder = {
    "idPaese",
    "idCodice"
})
public class IdFiscaleITIvaType {

    // The field is the enum type, so only IT can be set here. @XmlSchemaType maps it to xs:string,
    // and value() gives the text that is written.
    @XmlElement(name = "IdPaese", required = true)
    @XmlSchemaType(name = "string")
    protected NazioneITType idPaese;
    // JAXB reads this field directly. A null is left out of the output, because required is only
    // checked when a Schema is set on the marshaller.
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
