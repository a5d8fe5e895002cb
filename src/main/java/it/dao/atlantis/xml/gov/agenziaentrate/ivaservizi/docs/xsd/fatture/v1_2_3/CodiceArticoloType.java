package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Article code of a line: the kind of code (e.g. EAN, the seller's own) and its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CodiceArticoloType", propOrder = {
    "codiceTipo",
    "codiceValore"
})
public class CodiceArticoloType {

    // Both elements are required. An entry with only one of them still unmarshals with the other
    // null, unless a schema is set on the unmarshaller.
    @XmlElement(name = "CodiceTipo", required = true)
    protected String codiceTipo;
    @XmlElement(name = "CodiceValore", required = true)
    protected String codiceValore;

    /**
     * Gets the value of the codiceTipo property.
     * 
     */
    public String getCodiceTipo() {
        return codiceTipo;
    }

    /**
     * Sets the value of the codiceTipo property.
     * 
     */
    public void setCodiceTipo(String value) {
        this.codiceTipo = value;
    }

    /**
     * Gets the value of the codiceValore property.
     * 
     */
    public String getCodiceValore() {
        return codiceValore;
    }

    /**
     * Sets the value of the codiceValore property.
     * 
     */
    public void setCodiceValore(String value) {
        // A line may carry several codes of different kinds, so pick the wanted one by codiceTipo
        // rather than by position.
        this.codiceValore = value;
    }

}
