package it.dao.atlantis.fersm.xml.integraz_v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per FatturaElettronicaHeaderType complex type.
 *
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 *
 * <pre>&lt;complexType name="FatturaElettronicaHeaderType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CedentePrestatore" type="{http://tribfe.ciscoop.cis/Schema_Fattura_SMImport.xsd}CedentePrestatoreType"/&gt;
 *         &lt;element name="CessionarioCommittente" type="{http://tribfe.ciscoop.cis/Schema_Fattura_SMImport.xsd}CessionarioCommittenteType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FatturaElettronicaHeaderType", propOrder = {
    "cedentePrestatore",
    "cessionarioCommittente"
})
public class FatturaElettronicaHeaderType {

    // Both header parts are required by the schema, and either one stays null until it is set.
    @XmlElement(name = "CedentePrestatore", required = true)
    protected CedentePrestatoreType cedentePrestatore;
    @XmlElement(name = "CessionarioCommittente", required = true)
    protected CessionarioCommittenteType cessionarioCommittente;

    /**
     * Recupera il valore della proprietà cedentePrestatore.
     *
     * @return
     *     possible object is
     *     {@link CedentePrestatoreType }
     *
     */
    public CedentePrestatoreType getCedentePrestatore() {
        return cedentePrestatore;
    }

    /**
     * Imposta il valore della proprietà cedentePrestatore.
     *
     * @param value
     *     allowed object is
     *     {@link CedentePrestatoreType }
     *
     */
    public void setCedentePrestatore(CedentePrestatoreType value) {
        this.cedentePrestatore = value;
    }

    /**
     * Recupera il valore della proprietà cessionarioCommittente.
     *
     * @return
     *     possible object is
     *     {@link CessionarioCommittenteType }
     *
     */
    public CessionarioCommittenteType getCessionarioCommittente() {
        return cessionarioCommittente;
    }

    /**
     * Imposta il valore della proprietà cessionarioCommittente.
     *
     * @param value
     *     allowed object is
     *     {@link CessionarioCommittenteType }
     *
     */
    public void setCessionarioCommittente(CessionarioCommittenteType value) {
        this.cessionarioCommittente = value;
    }

}
