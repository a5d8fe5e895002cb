package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * General data of the invoice.
 * 
 * Only the elements the application reads are bound; the other elements of the schema
 * are skipped when an invoice is unmarshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatiGeneraliType", propOrder = {
    "datiGeneraliDocumento"
})
public class DatiGeneraliType {

    // Required, yet null after unmarshalling if absent and no schema is set.
    // getDatiGeneraliDocumento().getData() can then throw NullPointerException.
    @XmlElement(name = "DatiGeneraliDocumento", required = true)
    protected DatiGeneraliDocumentoType datiGeneraliDocumento;

    /**
     * Gets the value of the datiGeneraliDocumento property.
     * 
     */
    public DatiGeneraliDocumentoType getDatiGeneraliDocumento() {
        // Returns the stored reference, so changes to the returned object change this invoice.
        return datiGeneraliDocumento;
    }

    /**
     * Sets the value of the datiGeneraliDocumento property.
     * 
     */
    public void setDatiGeneraliDocumento(DatiGeneraliDocumentoType value) {
        this.datiGeneraliDocumento = value;
    }

}
