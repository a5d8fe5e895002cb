package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Tax and rate of a summary line.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatiIVAType", propOrder = {
    "imposta",
    "aliquota"
})
public class DatiIVAType {

    // Both are optional, and a null value omits the element. Each is written with the scale it
    // carries: new BigDecimal("22") goes out as 22 and new BigDecimal("22.00") as 22.00, so round
    // before setting.
    @XmlElement(name = "Imposta")
    protected BigDecimal imposta;
    @XmlElement(name = "Aliquota")
    protected BigDecimal aliquota;

    /**
     * Gets the value of the imposta property.
     * 
     */
    public BigDecimal getImposta() {
        return imposta;
    }

    /**
     * Sets the value of the imposta property.
     * 
     */
    public void setImposta(BigDecimal value) {
        this.imposta = value;
    }

    /**
     * Gets the value of the aliquota property.
     * 
     */
    public BigDecimal getAliquota() {
        return aliquota;
    }

    /**
     * Sets the value of the aliquota property.
     * 
     */
    public void setAliquota(BigDecimal value) {
        this.aliquota = value;
    }

}
