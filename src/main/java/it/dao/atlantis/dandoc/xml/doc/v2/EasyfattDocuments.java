package it.dao.atlantis.dandoc.xml.doc.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 */
//@formatter:off
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{
		"company",
		"documents"
})
@XmlRootElement(name = "EasyfattDocuments")
public class EasyfattDocuments
{

	// propOrder fixes Company before Documents when marshalling. Company is optional and is
	// omitted when null.
	@XmlElement(name = "Company")
	protected CompanyType company;
	// Required by the schema but not enforced on marshal. A null Documents simply drops the
	// element.
	@XmlElement(name = "Documents", required = true)
	protected EasyfattDocuments.Documents documents;
	// Attributes of the root element. Each is omitted from the output when null.
	@XmlAttribute(name = "AppVersion")
	protected Integer appVersion;
	@XmlAttribute(name = "Creator")
	protected String creator;
	@XmlAttribute(name = "CreatorUrl")
	protected String creatorUrl;

	public EasyfattDocuments() {
		super();
	}

	/**
	 * Gets the value of the company property.
	 *
	 * @return possible object is {@link CompanyType }
	 *
	 */
	public CompanyType getCompany()
	{ return this.company; }

	/**
	 * Sets the value of the company property.
	 *
	 * @param value
	 *            allowed object is {@link CompanyType }
	 *
	 */
	public void setCompany(final CompanyType value)
	{ this.company = value; }

	/**
	 * Gets the value of the documents property.
	 *
	 * @return possible object is
	 *         {@link EasyfattDocuments.Documents }
	 *
	 */
	public EasyfattDocuments.Documents getDocuments()
	{ return this.documents; }

	/**
	 * Sets the value of the documents property.
	 *
	 * @param value
	 *            allowed object is
	 *            {@link EasyfattDocuments.Documents }
	 *
	 */
	public void setDocuments(final EasyfattDocuments.Documents value)
	{ this.documents = value; }

	/**
	 * Gets the value of the appVersion property.
	 *
	 * @return possible object is {@link Integer }
	 *
	 */
	public Integer getAppVersion()
	{ return this.appVersion; }

	/**
	 * Sets the value of the appVersion property.
	 *
	 * @param value
	 *            allowed object is {@link Integer }
	 *
	 */
	public void setAppVersion(final Integer value)
	{ this.appVersion = value; }

	/**
	 * Gets the value of the creator property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getCreator()
	{ return this.creator; }

	/**
	 * Sets the value of the creator property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setCreator(final String value)
	{ this.creator = value; }

	/**
	 * Gets the value of the creatorUrl property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getCreatorUrl()
	{ return this.creatorUrl; }

	/**
	 * Sets the value of the creatorUrl property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setCreatorUrl(final String value)
	{ this.creatorUrl = value; }

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder =
	{
			"document"
	})
	public static class Documents
	{

		// Marked required, meaning at least one Document is expected by the schema. An empty list
		// still marshals, but the output will not validate.
		@XmlElement(name = "Document", required = true)
		protected List<DocumentType> document;

		/**
		 * Gets the value of the document property.
		 *
		 * <p>
		 * This accessor method returns a reference to the live list, not a
		 * snapshot. Therefore any modification you make to the returned list
		 * will be present inside the JAXB object. This is why there is not a
		 * <CODE>set</CODE> method for the document property.
		 *
		 * <p>
		 * For example, to add a new item, do as follows:
		 *
		 * <pre>
		 * getDocument().add(newItem);
		 * </pre>
		 *
		 *
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link DocumentType }
		 *
		 *
		 */
		public List<DocumentType> getDocument()
		{
			// Lazily created so the getter never returns null. Unmarshalling and callers share
			// this one live list.
			if (this.document == null)
			{
				this.document = new ArrayList<DocumentType>();
			}
			return this.document;
		}

	}

}
