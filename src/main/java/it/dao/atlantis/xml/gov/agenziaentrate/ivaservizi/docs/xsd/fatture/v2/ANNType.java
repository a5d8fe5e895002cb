package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Cancellation of a file already sent (or of one invoice of it).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ANNType", propOrder = {
    "idFile",
    "posizione"
})
public class ANNType {

    // Identifier of the file to cancel, held as text. The schema requires it, but this class
    // accepts null.
    @XmlElement(name = "IdFile", required = true)
    protected String idFile;
    // Position of the invoice within the file; left null, the whole file is cancelled.
    @XmlElement(name = "Posizione")
    protected Integer posizione;

    /**
     * Gets the value of the idFile property.
     * 
     */
    public String getIdFile() {
        return idFile;
    }

    /**
     * Sets the value of the idFile property.
     * 
     */
    public void setIdFile(String value) {
        this.idFile = value;
    }

    /**
     * Gets the value of the posizione property.
     * 
     */
    public Integer getPosizione() {
        // May return null. Unboxing it into an int then throws NullPointerException.
        return posizione;
    }

    /**
     * Sets the value of the posizione property.
     * 
     */
    public void setPosizione(Integer value) {
        this.posizione = value;
    }

}
