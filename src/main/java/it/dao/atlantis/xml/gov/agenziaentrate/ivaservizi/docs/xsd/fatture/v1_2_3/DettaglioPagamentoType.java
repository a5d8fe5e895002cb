package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3;

import java.math.BigDecimal;

import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_2.ModalitaPagamentoType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * One instalment: payment method, due date, amount and bank coordinates.
 * 
 * Only the elements the application reads are bound; the other elements of the schema
 * are skipped when an invoice is unmarshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DettaglioPagamentoType", propOrder = {
    "modalitaPagamento",
    "dataScadenzaPagamento",
    "importoPagamento",
    "iban",
    "abi",
    "cab"
})
public class DettaglioPagamentoType {

    // The MP01..MP23 codes are the same in schemas 1.2.2 and 1.2.3, so the v1_2_2 enum is used.
    @XmlElement(name = "ModalitaPagamento", required = true)
    @XmlSchemaType(name = "string")
    protected ModalitaPagamentoType modalitaPagamento;
    // Optional, so a null due date leaves the element out when marshalled. It is bound as xs:date,
    // so only the date is read and written, with no time of day.
    @XmlElement(name = "DataScadenzaPagamento")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dataScadenzaPagamento;
    // BigDecimal keeps the scale read from the XML. For example "12.50" has scale 2 and "12.5" has
    // scale 1: equals() treats them as different, while compareTo() returns 0.
    @XmlElement(name = "ImportoPagamento", required = true)
    protected BigDecimal importoPagamento;
    // IBAN, ABI and CAB are all optional and are written in the propOrder sequence above. Codes
    // are kept as text so that leading zeros survive; "01234" would become 1234 as a number.
    @XmlElement(name = "IBAN")
    protected String iban;
    @XmlElement(name = "ABI")
    protected String abi;
    @XmlElement(name = "CAB")
    protected String cab;

    /**
     * Gets the value of the modalitaPagamento property.
     * 
     */
    public ModalitaPagamentoType getModalitaPagamento() {
        return modalitaPagamento;
    }

    /**
     * Sets the value of the modalitaPagamento property.
     * 
     */
    public void setModalitaPagamento(ModalitaPagamentoType value) {
        this.modalitaPagamento = value;
    }

    /**
     * Gets the value of the dataScadenzaPagamento property.
     * 
     */
    public XMLGregorianCalendar getDataScadenzaPagamento() {
        return dataScadenzaPagamento;
    }

    /**
     * Sets the value of the dataScadenzaPagamento property.
     * 
     */
    public void setDataScadenzaPagamento(XMLGregorianCalendar value) {
        this.dataScadenzaPagamento = value;
    }

    /**
     * Gets the value of the importoPagamento property.
     * 
     */
    public BigDecimal getImportoPagamento() {
        return importoPagamento;
    }

    /**
     * Sets the value of the importoPagamento property.
     * 
     */
    public void setImportoPagamento(BigDecimal value) {
        this.importoPagamento = value;
    }

    /**
     * Gets the value of the iban property.
     * 
     */
    public String getIBAN() {
        // With field access the XML name comes from the field annotation. The getter name getIBAN
        // plays no part in binding.
        return iban;
    }

    /**
     * Sets the value of the iban property.
     * 
     */
    public void setIBAN(String value) {
        this.iban = value;
    }

    /**
     * Gets the value of the abi property.
     * 
     */
    public String getABI() {
        return abi;
    }

    /**
     * Sets the value of the abi property.
     * 
     */
    public void setABI(String value) {
        this.abi = value;
    }

    /**
     * Gets the value of the cab property.
     * 
     */
    public String getCAB() {
        return cab;
    }

    /**
     * Sets the value of the cab property.
     * 
     */
    public void setCAB(String value) {
        this.cab = value;
    }

}
