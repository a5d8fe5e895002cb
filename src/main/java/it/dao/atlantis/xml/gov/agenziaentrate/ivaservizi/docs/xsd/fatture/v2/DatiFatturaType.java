package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root type of the communication file (element DatiFattura): issued invoices (DTE),
 * received invoices (DTR) or the cancellation of a file sent before (ANN).
 * 
 * Only the elements the application writes are bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatiFatturaType", propOrder = {
    "datiFatturaHeader",
    "dte",
    "dtr",
    "ann"
})
public class DatiFatturaType {

    // This type has no @XmlRootElement, so the marshaller needs it wrapped in a JAXBElement. The
    // header comes first, then the chosen body; propOrder fixes this sequence whatever the field
    // order.
    @XmlElement(name = "DatiFatturaHeader", required = true)
    protected DatiFatturaHeaderType datiFatturaHeader;
    // DTE, DTR and ANN are a choice: exactly one of them is set in a file.
    @XmlElement(name = "DTE")
    protected DTEType dte;
    // The setters do not clear the other two branches. Setting a second branch therefore writes
    // both elements into the file.
    @XmlElement(name = "DTR")
    protected DTRType dtr;
    @XmlElement(name = "ANN")
    protected ANNType ann;
    // The version is an attribute of the root element. When it is null, the attribute is omitted.
    @XmlAttribute(name = "versione", required = true)
    protected VersioneType versione;

    /**
     * Gets the value of the datiFatturaHeader property.
     * 
     */
    public DatiFatturaHeaderType getDatiFatturaHeader() {
        return datiFatturaHeader;
    }

    /**
     * Sets the value of the datiFatturaHeader property.
     * 
     */
    public void setDatiFatturaHeader(DatiFatturaHeaderType value) {
        this.datiFatturaHeader = value;
    }

    /**
     * Gets the value of the dte property.
     * 
     */
    public DTEType getDTE() {
        return dte;
    }

    /**
     * Sets the value of the dte property.
     * 
     */
    public void setDTE(DTEType value) {
        this.dte = value;
    }

    /**
     * Gets the value of the dtr property.
     * 
     */
    public DTRType getDTR() {
        return dtr;
    }

    /**
     * Sets the value of the dtr property.
     * 
     */
    public void setDTR(DTRType value) {
        this.dtr = value;
    }

    /**
     * Gets the value of the ann property.
     * 
     */
    public ANNType getANN() {
        return ann;
    }

    /**
     * Sets the value of the ann property.
     * 
     */
    public void setANN(ANNType value) {
        this.ann = value;
    }

    /**
     * Gets the value of the versione property.
     * 
     */
    public VersioneType getVersione() {
        return versione;
    }

    /**
     * Sets the value of the versione property.
     * 
     */
    public void setVersione(VersioneType value) {
        this.versione = value;
    }

}
