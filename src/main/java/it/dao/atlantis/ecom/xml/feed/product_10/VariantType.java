package it.dao.atlantis.ecom.xml.feed.product_10;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java per VariantType complex type: one variant of a product (xs:all).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariantType", propOrder = {

})
public class VariantType {

	// Field access means JAXB reads and writes these fields directly. The XML element names come
	// from these annotations, not from the getters.
	@XmlElement(name = "Code")
	protected String code;
	@XmlElement(name = "Size")
	protected String size;
	@XmlElement(name = "Color")
	protected String color;
	@XmlElement(name = "Barcode")
	protected String barcode;
	// A quantity or price element missing from the XML leaves the field null, not zero, so callers
	// must check for null before doing arithmetic.
	@XmlElement(name = "AvailableQty")
	protected BigDecimal availableQty;
	@XmlElement(name = "ImageFileName")
	protected String imageFileName;
	// The net and gross prices are bound independently; neither one is derived from the other
	// here.
	@XmlElement(name = "NetPrice1")
	protected BigDecimal netPrice1;
	@XmlElement(name = "GrossPrice1")
	protected BigDecimal grossPrice1;

	/**
	 * Gets the value of the code property.
	 * 
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Sets the value of the code property.
	 * 
	 */
	public void setCode(String value) {
		this.code = value;
	}

	/**
	 * Gets the value of the size property.
	 * 
	 */
	public String getSize() {
		return size;
	}

	/**
	 * Sets the value of the size property.
	 * 
	 */
	public void setSize(String value) {
		this.size = value;
	}

	/**
	 * Gets the value of the color property.
	 * 
	 */
	public String getColor() {
		return color;
	}

	/**
	 * Sets the value of the color property.
	 * 
	 */
	public void setColor(String value) {
		this.color = value;
	}

	/**
	 * Gets the value of the barcode property.
	 * 
	 */
	public String getBarcode() {
		return barcode;
	}

	/**
	 * Sets the value of the barcode property.
	 * 
	 */
	public void setBarcode(String value) {
		this.barcode = value;
	}

	/**
	 * Gets the value of the availableQty property.
	 * 
	 */
	public BigDecimal getAvailableQty() {
		return availableQty;
	}

	/**
	 * Sets the value of the availableQty property.
	 * 
	 */
	public void setAvailableQty(BigDecimal value) {
		this.availableQty = value;
	}

	/**
	 * Gets the value of the imageFileName property.
	 * 
	 */
	public String getImageFileName() {
		return imageFileName;
	}

	/**
	 * Sets the value of the imageFileName property.
	 * 
	 */
	public void setImageFileName(String value) {
		this.imageFileName = value;
	}

	/**
	 * Gets the value of the netPrice1 property.
	 * 
	 */
	public BigDecimal getNetPrice1() {
		return netPrice1;
	}

	/**
	 * Sets the value of the netPrice1 property.
	 * 
	 */
	public void setNetPrice1(BigDecimal value) {
		this.netPrice1 = value;
	}

	/**
	 * Gets the value of the grossPrice1 property.
	 * 
	 */
	public BigDecimal getGrossPrice1() {
		return grossPrice1;
	}

	/**
	 * Sets the value of the grossPrice1 property.
	 * 
	 */
	public void setGrossPrice1(BigDecimal value) {
		this.grossPrice1 = value;
	}

}
