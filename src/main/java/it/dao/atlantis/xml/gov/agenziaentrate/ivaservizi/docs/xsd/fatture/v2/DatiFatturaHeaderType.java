package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Header of the file.
 * 
 * Only the elements the application writes are bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatiFatturaHeaderType", propOrder = {
    "progressivoInvio",
    "dichiarante"
})
public class DatiFatturaHeaderType {

    // Both header elements are optional, so a null progressivoInvio or dichiarante writes nothing.
    // The progressive is a plain String, and no formatting is applied to it here.
    @XmlElement(name = "ProgressivoInvio")
    protected String progressivoInvio;
    @XmlElement(name = "Dichiarante")
    protected DichiaranteType dichiarante;

    /**
     * Gets the value of the progressivoInvio property.
     * 
     */
    public String getProgressivoInvio() {
        return progressivoInvio;
    }

    /**
     * Sets the value of the progressivoInvio property.
     * 
     */
    public void setProgressivoInvio(String value) {
        this.progressivoInvio = value;
    }

    /**
     * Gets the value of the dichiarante property.
     * 
     */
    public DichiaranteType getDichiarante() {
        return dichiarante;
    }

    /**
     * Sets the value of the dichiarante property.
     * 
     */
    public void setDichiarante(DichiaranteType value) {
        this.dichiarante = value;
    }

}
