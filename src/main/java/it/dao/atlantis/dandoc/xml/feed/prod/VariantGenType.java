package it.dao.atlantis.dandoc.xml.feed.prod;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for VariantGenType complex type: one generic variant (Var) with its name
 * and code as attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariantGenType", propOrder = {
	"value"
})
public class VariantGenType {

	// The element text is the value of the variant, e.g. XL for a size.
	@XmlValue
	protected String value;
	// A missing Name attribute leaves the field null; attributes have no default.
	@XmlAttribute(name = "Name")
	protected String name;
	// The field is id, but the accessors are getID and setID, so the bean property is ID.
	@XmlAttribute(name = "ID")
	protected String id;

	/**
	 * Gets the value of the value property.
	 * 
	 */
	public String getValue() {
		// The element text, kept with any surrounding whitespace.
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 */
	public String getName() {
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
	 * Gets the value of the id property.
	 * 
	 */
	public String getID() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 */
	public void setID(String value) {
		this.id = value;
	}

}
