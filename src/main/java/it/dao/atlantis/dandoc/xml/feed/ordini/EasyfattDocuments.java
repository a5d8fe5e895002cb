package it.dao.atlantis.dandoc.xml.feed.ordini;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is the document's root element. The propOrder fixes Company before Documents on output, and
 * input is expected in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "company",
    "documents"
})
@XmlRootElement(name = "EasyfattDocuments")
public class EasyfattDocuments {

    // Company is optional, so this field is null when the element is absent.
    @XmlElement(name = "Company")
    protected CompanyType company;
    // Required by the schema, but still null after unmarshalling a document that lacks the element
    // and no validation is applied.
    @XmlElement(name = "Documents", required = true)
    protected EasyfattDocuments.Documents documents;
    // This is an attribute on the root element. It is a boxed Integer, so it is null when the
    // attribute is absent, and a non-integer value fails conversion.
    @XmlAttribute(name = "AppVersion")
    protected Integer appVersion;
    @XmlAttribute(name = "Creator")
    protected String creator;
    @XmlAttribute(name = "CreatorUrl")
    protected String creatorUrl;

    /**
     * Ottiene il valore della proprietà company.
     * 
     * @return
     *     possible object is
     *     {@link CompanyType }
     *     
     */
    public CompanyType getCompany() {
        return company;
    }

    /**
     * Imposta il valore della proprietà company.
     * 
     * @param value
     *     allowed object is
     *     {@link CompanyType }
     *     
     */
    public void setCompany(CompanyType value) {
        this.company = value;
    }

    /**
     * Ottiene il valore della proprietà documents.
     * 
     * @return
     *     possible object is
     *     {@link EasyfattDocuments.Documents }
     *     
     */
    public EasyfattDocuments.Documents getDocuments() {
        return documents;
    }

    /**
     * Imposta il valore della proprietà documents.
     * 
     * @param value
     *     allowed object is
     *     {@link EasyfattDocuments.Documents }
     *     
     */
    public void setDocuments(EasyfattDocuments.Documents value) {
        this.documents = value;
    }

    /**
     * Ottiene il valore della proprietà appVersion.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getAppVersion() {
        // May be null. Unboxing it without a check throws.
        return appVersion;
    }

    /**
     * Imposta il valore della proprietà appVersion.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAppVersion(Integer value) {
        this.appVersion = value;
    }

    /**
     * Ottiene il valore della proprietà creator.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreator() {
        return creator;
    }

    /**
     * Imposta il valore della proprietà creator.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreator(String value) {
        this.creator = value;
    }

    /**
     * Ottiene il valore della proprietà creatorUrl.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreatorUrl() {
        return creatorUrl;
    }

    /**
     * Imposta il valore della proprietà creatorUrl.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreatorUrl(String value) {
        this.creatorUrl = value;
    }


    /**
     * <p>Classe Java per anonymous complex type.
     * 
     * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element name="Document" type="DocumentType" maxOccurs="unbounded"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "document"
    })
    public static class Documents {

        // The schema requires at least one Document, but nothing here enforces it. An empty list
        // still marshals as an empty Documents element.
        @XmlElement(name = "Document", required = true)
        protected List<DocumentType> document;

        /**
         * Gets the value of the document property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the document property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDocument().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DocumentType }
         * 
         * 
         */
        public List<DocumentType> getDocument() {
            // Creating the list on first access means callers never receive null. Reading an empty
            // feed therefore gives an empty list, not null.
            if (document == null) {
                document = new ArrayList<DocumentType>();
            }
            // Returns the live list, not a snapshot. Adding to it or removing from it changes what
            // is marshalled.
            return this.document;
        }

    }

}
