package it.dao.atlantis.fersm.xml.integraz_v1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Classe Java per DettaglioLineeType complex type.
 *
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 *
 * <pre>&lt;complexType name="DettaglioLineeType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="NumeroLinea" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
 *         &lt;element name="Nomenclatura" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Telaio" type="{http://www.w3.org/2001/XMLSchema}token"/&gt;
 *         &lt;element name="DatiImporti" type="{http://tribfe.ciscoop.cis/Schema_Fattura_SMImport.xsd}DatiImportiType" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DettaglioLineeType", propOrder = {
    "numeroLinea",
    "nomenclatura",
    "telaio",
    "datiImporti"
})
public class DettaglioLineeType {

    // Primitive int: a missing NumeroLinea reads as 0, and a line numbered 0 cannot be told apart
    // from an absent one.
    @XmlElement(name = "NumeroLinea")
    @XmlSchemaType(name = "integer")
    protected int numeroLinea;
    @XmlElement(name = "Nomenclatura")
    protected String nomenclatura;
    // CollapsedStringAdapter trims the value and collapses inner runs of whitespace. For example "
    // AB   12 " becomes "AB 12".
    @XmlElement(name = "Telaio")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String telaio;
    // The schema requires at least one DatiImporti. The getter alone never guarantees that,
    // because it returns an empty list when nothing has been added.
    @XmlElement(name = "DatiImporti", required = true)
    protected List<DatiImportiType> datiImporti;

    /**
     * Recupera il valore della proprietà numeroLinea.
     *
     */
    public int getNumeroLinea() {
        return numeroLinea;
    }

    /**
     * Imposta il valore della proprietà numeroLinea.
     *
     */
    public void setNumeroLinea(int value) {
        this.numeroLinea = value;
    }

    /**
     * Recupera il valore della proprietà nomenclatura.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNomenclatura() {
        return nomenclatura;
    }

    /**
     * Imposta il valore della proprietà nomenclatura.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNomenclatura(String value) {
        this.nomenclatura = value;
    }

    /**
     * Recupera il valore della proprietà telaio.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTelaio() {
        return telaio;
    }

    /**
     * Imposta il valore della proprietà telaio.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTelaio(String value) {
        this.telaio = value;
    }

    /**
     * Gets the value of the datiImporti property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the datiImporti property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDatiImporti().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DatiImportiType }
     *
     *
     */
    public List<DatiImportiType> getDatiImporti() {
        // Created on first access, so callers get the same mutable list that marshalling later
        // reads.
        if (datiImporti == null) {
            datiImporti = new ArrayList<DatiImportiType>();
        }
        return this.datiImporti;
    }

}
