package it.dao.atlantis.fersm.xml.integraz_v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per AllegatiType complex type.
 * 
 * An attachment of the invoice: file name, format, description and content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AllegatiType", propOrder = {
    "nomeAttachment",
    "formatoAttachment",
    "descrizioneAttachment",
    "attachment"
})
public class AllegatiType {

    // Field access means JAXB reads and writes these fields directly and bypasses the getters and
    // setters below. Element order comes from propOrder, not from declaration order.
    @XmlElement(name = "NomeAttachment", required = true)
    protected String nomeAttachment;
    @XmlElement(name = "FormatoAttachment")
    protected String formatoAttachment;
    @XmlElement(name = "DescrizioneAttachment")
    protected String descrizioneAttachment;
    // base64Binary: JAXB encodes and decodes the bytes.
    @XmlElement(name = "Attachment", required = true)
    protected byte[] attachment;

    /**
     * Gets the value of the nomeAttachment property.
     * 
     */
    public String getNomeAttachment() {
        return nomeAttachment;
    }

    /**
     * Sets the value of the nomeAttachment property.
     * 
     */
    public void setNomeAttachment(String value) {
        this.nomeAttachment = value;
    }

    /**
     * Gets the value of the formatoAttachment property.
     * 
     */
    public String getFormatoAttachment() {
        return formatoAttachment;
    }

    /**
     * Sets the value of the formatoAttachment property.
     * 
     */
    public void setFormatoAttachment(String value) {
        this.formatoAttachment = value;
    }

    /**
     * Gets the value of the descrizioneAttachment property.
     * 
     */
    public String getDescrizioneAttachment() {
        return descrizioneAttachment;
    }

    /**
     * Sets the value of the descrizioneAttachment property.
     * 
     */
    public void setDescrizioneAttachment(String value) {
        this.descrizioneAttachment = value;
    }

    /**
     * Gets the value of the attachment property.
     * 
     */
    public byte[] getAttachment() {
        // Returns the stored array itself, not a copy, so changes made by the caller show up in
        // the next marshalled Attachment.
        return attachment;
    }

    /**
     * Sets the value of the attachment property.
     * 
     */
    public void setAttachment(byte[] value) {
        // Keeps the caller's array reference. The required flag is not checked here, so null is
        // accepted.
        this.attachment = value;
    }

}
