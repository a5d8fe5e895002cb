package it.dao.atlantis.fersm.xml.integraz_v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Classe Java per RifContoLavoroPrimaDiBeniType complex type.
 *
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 *
 * <pre>&lt;complexType name="RifContoLavoroPrimaDiBeniType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="RiferimentoCL" type="{http://www.w3.org/2001/XMLSchema}normalizedString"/&gt;
 *         &lt;element name="UltimoRifCL" type="{http://tribfe.ciscoop.cis/Schema_Fattura_SMImport.xsd}UltimoRifCLType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RifContoLavoroPrimaDiBeniType", propOrder = {
    "riferimentoCL",
    "ultimoRifCL"
})
public class RifContoLavoroPrimaDiBeniType {

    // Required reference, normalized on read so that line breaks become spaces.
    @XmlElement(name = "RiferimentoCL", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String riferimentoCL;
    // Enum field restricted to SI or NO. A missing element leaves it null.
    @XmlElement(name = "UltimoRifCL", required = true)
    @XmlSchemaType(name = "string")
    protected UltimoRifCLType ultimoRifCL;

    /**
     * Recupera il valore della proprietà riferimentoCL.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRiferimentoCL() {
        return riferimentoCL;
    }

    /**
     * Imposta il valore della proprietà riferimentoCL.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRiferimentoCL(String value) {
        this.riferimentoCL = value;
    }

    /**
     * Recupera il valore della proprietà ultimoRifCL.
     *
     * @return
     *     possible object is
     *     {@link UltimoRifCLType }
     *
     */
    public UltimoRifCLType getUltimoRifCL() {
        return ultimoRifCL;
    }

    /**
     * Imposta il valore della proprietà ultimoRifCL.
     *
     * @param value
     *     allowed object is
     *     {@link UltimoRifCLType }
     *
     */
    public void setUltimoRifCL(UltimoRifCLType value) {
        this.ultimoRifCL = value;
    }

}
