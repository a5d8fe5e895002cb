package it.dao.atlantis.fersm.xml.integraz_v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per CedentePrestatoreType complex type.
 *
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 *
 * <pre>&lt;complexType name="CedentePrestatoreType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="DatiAnagrafici" type="{http://tribfe.ciscoop.cis/Schema_Fattura_SMImport.xsd}DatiAnagraficiCedenteType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CedentePrestatoreType", propOrder = {
    "datiAnagrafici"
})
public class CedentePrestatoreType {

    // DatiAnagrafici is required by the schema. JAXB still leaves this field null when the element
    // is missing on unmarshal, so callers must check for null.
    @XmlElement(name = "DatiAnagrafici", required = true)
    protected DatiAnagraficiCedenteType datiAnagrafici;

    /**
     * Recupera il valore della proprietà datiAnagrafici.
     *
     * @return
     *     possible object is
     *     {@link DatiAnagraficiCedenteType }
     *
     */
    public DatiAnagraficiCedenteType getDatiAnagrafici() {
        return datiAnagrafici;
    }

    /**
     * Imposta il valore della proprietà datiAnagrafici.
     *
     * @param value
     *     allowed object is
     *     {@link DatiAnagraficiCedenteType }
     *
     */
    public void setDatiAnagrafici(DatiAnagraficiCedenteType value) {
        this.datiAnagrafici = value;
    }

}
