package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Date, number and total of the invoice.
 * 
 * Only the elements the application reads are bound; the other elements of the schema
 * are skipped when an invoice is unmarshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatiGeneraliDocumentoType", propOrder = {
    "data",
    "numero",
    "importoTotaleDocumento"
})
public class DatiGeneraliDocumentoType {

    // Marshalled as xs:date, so only the date part and an optional timezone are written, with no
    // time of day.
    @XmlElement(name = "Data", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar data;
    // Held as text, so compare and sort it as a string. Letters, separators and leading zeros are
    // kept as written.
    @XmlElement(name = "Numero", required = true)
    protected String numero;
    // Optional, so this is null when the total is absent. Compare with compareTo, because equals
    // also checks scale: 100.0 and 100.00 are not equal.
    @XmlElement(name = "ImportoTotaleDocumento")
    protected BigDecimal importoTotaleDocumento;

    /**
     * Gets the value of the data property.
     * 
     */
    public XMLGregorianCalendar getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     */
    public void setData(XMLGregorianCalendar value) {
        this.data = value;
    }

    /**
     * Gets the value of the numero property.
     * 
     */
    public String getNumero() {
        return numero;
    }

    /**
     * Sets the value of the numero property.
     * 
     */
    public void setNumero(String value) {
        this.numero = value;
    }

    /**
     * Gets the value of the importoTotaleDocumento property.
     * 
     */
    public BigDecimal getImportoTotaleDocumento() {
        return importoTotaleDocumento;
    }

    /**
     * Sets the value of the importoTotaleDocumento property.
     * 
     */
    public void setImportoTotaleDocumento(BigDecimal value) {
        this.importoTotaleDocumento = value;
    }

}
