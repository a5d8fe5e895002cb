package it.dao.atlantis.fersm.proc.tribfews;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for submitFERSMRimborsoMonofase complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="submitFERSMRimborsoMonofase"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="token" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="codoe" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="annorimborso" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="numerorimborso" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="impanalitica" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "submitFERSMRimborsoMonofase", propOrder = {
    "token",
    "codoe",
    "annorimborso",
    "numerorimborso",
    "impanalitica"
})
public class SubmitFERSMRimborsoMonofase {

    // Every field is boxed or a reference because all the schema elements are optional. Null omits
    // the element from the request.
    protected String token;
    protected Integer codoe;
    // annorimborso and numerorimborso correspond to anno and numero in Rimborso. Here they are
    // Integer and may be null, whereas there they are required ints.
    protected Integer annorimborso;
    protected Integer numerorimborso;
    // Exact decimal, which lines up with impostaAnalitica in Rimborso. A null value omits the
    // element.
    protected BigDecimal impanalitica;

    /**
     * Gets the value of the token property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getToken() {
        return token;
    }

    /**
     * Sets the value of the token property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setToken(String value) {
        this.token = value;
    }

    /**
     * Gets the value of the codoe property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCodoe() {
        return codoe;
    }

    /**
     * Sets the value of the codoe property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCodoe(Integer value) {
        this.codoe = value;
    }

    /**
     * Gets the value of the annorimborso property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getAnnorimborso() {
        return annorimborso;
    }

    /**
     * Sets the value of the annorimborso property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAnnorimborso(Integer value) {
        this.annorimborso = value;
    }

    /**
     * Gets the value of the numerorimborso property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumerorimborso() {
        return numerorimborso;
    }

    /**
     * Sets the value of the numerorimborso property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumerorimborso(Integer value) {
        this.numerorimborso = value;
    }

    /**
     * Gets the value of the impanalitica property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getImpanalitica() {
        return impanalitica;
    }

    /**
     * Sets the value of the impanalitica property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setImpanalitica(BigDecimal value) {
        // The value is stored as passed, with no scaling or rounding applied.
        this.impanalitica = value;
    }

}
