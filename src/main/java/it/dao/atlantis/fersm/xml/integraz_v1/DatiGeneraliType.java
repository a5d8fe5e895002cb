package it.dao.atlantis.fersm.xml.integraz_v1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per DatiGeneraliType complex type.
 *
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 *
 * <pre>&lt;complexType name="DatiGeneraliType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="DatiGeneraliDocumento" type="{http://tribfe.ciscoop.cis/Schema_Fattura_SMImport.xsd}DatiGeneraliDocumentoType"/&gt;
 *         &lt;element name="DatiFattureCollegate" type="{http://tribfe.ciscoop.cis/Schema_Fattura_SMImport.xsd}DatiDocumentiCorrelatiType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatiGeneraliType", propOrder = {
    "datiGeneraliDocumento",
    "datiFattureCollegate"
})
public class DatiGeneraliType {

    // Required child. If the XML lacks it, this getter returns null rather than throwing.
    @XmlElement(name = "DatiGeneraliDocumento", required = true)
    protected DatiGeneraliDocumentoType datiGeneraliDocumento;
    // Repeating element (0..unbounded) with no setter. Items are added through the live list that
    // the getter returns.
    @XmlElement(name = "DatiFattureCollegate")
    protected List<DatiDocumentiCorrelatiType> datiFattureCollegate;

    /**
     * Recupera il valore della proprietà datiGeneraliDocumento.
     *
     * @return
     *     possible object is
     *     {@link DatiGeneraliDocumentoType }
     *
     */
    public DatiGeneraliDocumentoType getDatiGeneraliDocumento() {
        return datiGeneraliDocumento;
    }

    /**
     * Imposta il valore della proprietà datiGeneraliDocumento.
     *
     * @param value
     *     allowed object is
     *     {@link DatiGeneraliDocumentoType }
     *
     */
    public void setDatiGeneraliDocumento(DatiGeneraliDocumentoType value) {
        this.datiGeneraliDocumento = value;
    }

    /**
     * Gets the value of the datiFattureCollegate property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the datiFattureCollegate property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDatiFattureCollegate().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DatiDocumentiCorrelatiType }
     *
     *
     */
    public List<DatiDocumentiCorrelatiType> getDatiFattureCollegate() {
        // Lazy creation means the getter never returns null. A document with no
        // DatiFattureCollegate therefore reads as an empty list.
        if (datiFattureCollegate == null) {
            datiFattureCollegate = new ArrayList<DatiDocumentiCorrelatiType>();
        }
        return this.datiFattureCollegate;
    }

}
