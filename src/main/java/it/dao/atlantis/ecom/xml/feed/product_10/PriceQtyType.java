package it.dao.atlantis.ecom.xml.feed.product_10;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per PriceQtyType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PriceQtyType", propOrder = {

})
public class PriceQtyType {

	// Every element is optional; a missing element leaves its field null rather than zero.
	@XmlElement(name = "InternalID")
	protected Integer internalID;
	@XmlElement(name = "Code")
	protected String code;
	// Prices and quantities use BigDecimal so decimal values from the feed keep their exact digits
	// with no binary rounding.
	@XmlElement(name = "NetPrice1")
	protected BigDecimal netPrice1;
	// Net and gross prices are stored independently; nothing here derives one from the other or
	// checks that they agree.
	@XmlElement(name = "GrossPrice1")
	protected BigDecimal grossPrice1;
	// Quantities are decimal as well, so fractional stock amounts are kept.
	@XmlElement(name = "AvailableQty")
	protected BigDecimal availableQty;
	// Ordered quantity is kept separately from available quantity; neither value is subtracted
	// from the other here.
	@XmlElement(name = "OrderedQty")
	protected BigDecimal orderedQty;

	/**
	 * <p/>
	 * Gets the value of the InternalID property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getInternalID() {
		return internalID;
	}

	/**
	 * Sets the value of the InternalID property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setInternalID(Integer value) {
		this.internalID = value;
	}

	/**
	 * Gets the value of the Code property.
	 * 
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Sets the value of the Code property.
	 * 
	 */
	public void setCode(String value) {
		this.code = value;
	}

	/**
	 * Gets the value of the NetPrice1 property.
	 * 
	 */
	public BigDecimal getNetPrice1() {
		return netPrice1;
	}

	/**
	 * Sets the value of the NetPrice1 property.
	 * 
	 */
	public void setNetPrice1(BigDecimal value) {
		this.netPrice1 = value;
	}

	/**
	 * <p/>
	 * Gets the value of the GrossPrice1 property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getGrossPrice1() {
		return grossPrice1;
	}

	/**
	 * Sets the value of the GrossPrice1 property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setGrossPrice1(BigDecimal value) {
		this.grossPrice1 = value;
	}

	/**
	 * <p/>
	 * Gets the value of the AvailableQty property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getAvailableQty() {
		return availableQty;
	}

	/**
	 * Sets the value of the AvailableQty property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setAvailableQty(BigDecimal value) {
		this.availableQty = value;
	}

	/**
	 * <p/>
	 * Gets the value of the OrderedQty property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getOrderedQty() {
		return orderedQty;
	}

	/**
	 * Sets the value of the OrderedQty property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setOrderedQty(BigDecimal value) {
		this.orderedQty = value;
	}

}
