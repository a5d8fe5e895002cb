package it.dao.atlantis.dandoc.xml.feed.ordini;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CompanyType complex type: the Company block of an Easyfatt file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompanyType", propOrder = {

})
public class CompanyType {

	// The issuing company of the Easyfatt export; every element is optional (xs:all).
	@XmlElement(name = "Name")
	protected String name;
	// This class is separate from the one of the same name in the doc.v2 package. Each field binds
	// its own element, and a missing element leaves it null.
	@XmlElement(name = "Address")
	protected String address;
	@XmlElement(name = "Postcode")
	protected String postcode;
	@XmlElement(name = "City")
	protected String city;
	@XmlElement(name = "Province")
	protected String province;
	@XmlElement(name = "Country")
	protected String country;
	// The fiscal code is kept exactly as read, with no format check.
	@XmlElement(name = "FiscalCode")
	protected String fiscalCode;
	// Plain text here; only row VAT codes carry attributes.
	@XmlElement(name = "VatCode")
	protected String vatCode;
	@XmlElement(name = "Tel")
	protected String tel;
	@XmlElement(name = "Fax")
	protected String fax;
	@XmlElement(name = "Email")
	protected String email;
	// The home page is stored as text, not as a parsed URL.
	@XmlElement(name = "HomePage")
	protected String homePage;

	/**
	 * Gets the value of the name property.
	 * 
	 */
	public String getName() {
		// Returns null when the Name element is missing.
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the address property.
	 * 
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Sets the value of the address property.
	 * 
	 */
	public void setAddress(String value) {
		this.address = value;
	}

	/**
	 * Gets the value of the postcode property.
	 * 
	 */
	public String getPostcode() {
		return postcode;
	}

	/**
	 * Sets the value of the postcode property.
	 * 
	 */
	public void setPostcode(String value) {
		this.postcode = value;
	}

	/**
	 * Gets the value of the city property.
	 * 
	 */
	public String getCity() {
		return city;
	}

	/**
	 * Sets the value of the city property.
	 * 
	 */
	public void setCity(String value) {
		this.city = value;
	}

	/**
	 * Gets the value of the province property.
	 * 
	 */
	public String getProvince() {
		return province;
	}

	/**
	 * Sets the value of the province property.
	 * 
	 */
	public void setProvince(String value) {
		this.province = value;
	}

	/**
	 * Gets the value of the country property.
	 * 
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * Sets the value of the country property.
	 * 
	 */
	public void setCountry(String value) {
		this.country = value;
	}

	/**
	 * Gets the value of the fiscalCode property.
	 * 
	 */
	public String getFiscalCode() {
		return fiscalCode;
	}

	/**
	 * Sets the value of the fiscalCode property.
	 * 
	 */
	public void setFiscalCode(String value) {
		this.fiscalCode = value;
	}

	/**
	 * Gets the value of the vatCode property.
	 * 
	 */
	public String getVatCode() {
		return vatCode;
	}

	/**
	 * Sets the value of the vatCode property.
	 * 
	 */
	public void setVatCode(String value) {
		this.vatCode = value;
	}

	/**
	 * Gets the value of the tel property.
	 * 
	 */
	public String getTel() {
		return tel;
	}

	/**
	 * Sets the value of the tel property.
	 * 
	 */
	public void setTel(String value) {
		this.tel = value;
	}

	/**
	 * Gets the value of the fax property.
	 * 
	 */
	public String getFax() {
		return fax;
	}

	/**
	 * Sets the value of the fax property.
	 * 
	 */
	public void setFax(String value) {
		this.fax = value;
	}

	/**
	 * Gets the value of the email property.
	 * 
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Sets the value of the email property.
	 * 
	 */
	public void setEmail(String value) {
		this.email = value;
	}

	/**
	 * Gets the value of the homePage property.
	 * 
	 */
	public String getHomePage() {
		return homePage;
	}

	/**
	 * Sets the value of the homePage property.
	 * 
	 */
	public void setHomePage(String value) {
		this.homePage = value;
	}

}
