package it.dao.atlantis.ecom.xml.feed.product_10;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the two fields directly; the empty propOrder lets the child elements appear
 * in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LangDataType", propOrder = {

})
public class LangDataType {

	// Both elements are required by the schema, but the fields are typed Object so any content is
	// accepted and nothing checks for null.
	@XmlElement(name = "Description", required = true)
	protected Object description;
	// Holds the HTML form of the description, kept apart from the plain Description element.
	@XmlElement(name = "DescriptionHtml", required = true)
	protected Object descriptionHtml;

	/**
	 * Gets the value of the description property.
	 */
	public Object getDescription() {
	    return description;
	}

	/**
	 * Sets the value of the description property.
	 */
	public void setDescription(Object value) {
	    this.description = value;
	}

	/**
	 * Gets the value of the descriptionHtml property.
	 */
	public Object getDescriptionHtml() {
	    return descriptionHtml;
	}

	/**
	 * Sets the value of the descriptionHtml property.
	 */
	public void setDescriptionHtml(Object value) {
	    this.descriptionHtml = value;
	}

}
