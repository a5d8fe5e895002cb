package it.dao.atlantis.xml.gov.fatturapa.sdi.messaggi.v1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Abstract type for element 'ListaErrori'
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListaErrori_Type", propOrder = {
    "errore"
})
public class ListaErroriType {

    // Left null until first read; JAXB fills it through the field when unmarshalling.
    @XmlElement(name = "Errore", required = true)
    protected List<ErroreType> errore;

    /**
     * Gets the value of the errore property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification made to the returned list will be
     * present inside this object.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getErrore().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ErroreType }
     *
     *
     * @return the value of the errore property.
     */
    public List<ErroreType> getErrore() {
        // Lazy creation makes the getter never return null, so callers add items to the returned
        // list instead of setting a new one.
        if (errore == null) {
            errore = new ArrayList<>();
        }
        return this.errore;
    }

}
