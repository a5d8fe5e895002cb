package it.dao.atlantis.xml.gov.fatturapa.sdi.messaggi.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Abstract type for element 'Destinatario'
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Destinatario_Type", propOrder = {
    "codice",
    "descrizione"
})
public class DestinatarioType {

    // Field access means JAXB binds these fields directly, so renaming one needs the XmlElement
    // name kept. propOrder fixes Codice before Descrizione in the output.
    @XmlElement(name = "Codice", required = true)
    protected String codice;
    // Marked required in the schema, but nothing here rejects null; a null value is simply left
    // out when marshalling.
    @XmlElement(name = "Descrizione", required = true)
    protected String descrizione;

    /**
     * Gets the value of the codice property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCodice() {
        return codice;
    }

    /**
     * Sets the value of the codice property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCodice(String value) {
        this.codice = value;
    }

    /**
     * Gets the value of the descrizione property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDescrizione() {
        return descrizione;
    }

    /**
     * Sets the value of the descrizione property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDescrizione(String value) {
        this.descrizione = value;
    }

}
