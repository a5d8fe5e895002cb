package it.dao.atlantis.dandoc.xml.feed.ordini;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for RowType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RowType", propOrder = {

})
public class RowType {

	// The propOrder on the class is empty, which binds the fields as an unordered set: child
	// elements may come in any order, and none of them is required.
	@XmlElement(name = "Code")
	protected String code;
	@XmlElement(name = "SupplierCode")
	protected String supplierCode;
	@XmlElement(name = "Description")
	protected String description;
	// The defaultValue applies only when the element is present but empty on input. If the element
	// is absent, the field stays null, so callers must handle null.
	@XmlElement(name = "Qty", defaultValue = "0")
	protected BigDecimal qty;
	@XmlElement(name = "Um")
	protected String um;
	@XmlElement(name = "Size")
	protected String size;
	@XmlElement(name = "Color")
	protected String color;
	@XmlElement(name = "Lot")
	protected String lot;
	// An empty ExpiryDate element is read as 2999-12-31, which stands in for no expiry. An absent
	// element still leaves the field null.
	@XmlElement(name = "ExpiryDate", defaultValue = "2999-12-31")
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar expiryDate;
	@XmlElement(name = "Serial")
	protected String serial;
	// Price, EcoFee, Total, CommissionPerc and Tax all take 0 only for an empty element. These
	// BigDecimals keep the scale given in the XML, for example 1.50 stays 1.50.
	@XmlElement(name = "Price", defaultValue = "0")
	protected BigDecimal price;
	// Discounts is free text, not a number, so no arithmetic is done on it here.
	@XmlElement(name = "Discounts")
	protected String discounts;
	@XmlElement(name = "EcoFee", defaultValue = "0")
	protected BigDecimal ecoFee;
	@XmlElement(name = "VatCode")
	protected RowType.VatCode vatCode;
	@XmlElement(name = "Total", defaultValue = "0")
	protected BigDecimal total;
	// This is a Boolean, not a boolean, so null means the element was absent. Unboxing it
	// unchecked would throw NullPointerException.
	@XmlElement(name = "WithholdingTax")
	protected Boolean withholdingTax;
	@XmlElement(name = "Stock")
	protected Boolean stock;
	@XmlElement(name = "CommissionPerc", defaultValue = "0")
	protected BigDecimal commissionPerc;
	@XmlElement(name = "Notes")
	protected String notes;
	@XmlElement(name = "Vars")
	protected RowType.Vars vars;
	@XmlElement(name = "VariationCode")
	protected String variationCode;
	// Tax uses the same empty-element default of 0 as the other amounts.
	@XmlElement(name = "Tax", defaultValue = "0")
	protected BigDecimal tax;

	/**
	 * Gets the value of the code property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Sets the value of the code property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCode(String value) {
		this.code = value;
	}

	/**
	 * Gets the value of the supplierCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSupplierCode() {
		return supplierCode;
	}

	/**
	 * Sets the value of the supplierCode property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSupplierCode(String value) {
		this.supplierCode = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the qty property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getQty() {
		return qty;
	}

	/**
	 * Sets the value of the qty property.
	 * 
	 * @param value allowed object is {@link BigDecimal }
	 * 
	 */
	public void setQty(BigDecimal value) {
		this.qty = value;
	}

	/**
	 * Gets the value of the um property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUm() {
		return um;
	}

	/**
	 * Sets the value of the um property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setUm(String value) {
		this.um = value;
	}

	/**
	 * Gets the value of the size property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSize() {
		return size;
	}

	/**
	 * Sets the value of the size property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSize(String value) {
		this.size = value;
	}

	/**
	 * Gets the value of the color property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getColor() {
		return color;
	}

	/**
	 * Sets the value of the color property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setColor(String value) {
		this.color = value;
	}

	/**
	 * Gets the value of the lot property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLot() {
		return lot;
	}

	/**
	 * Sets the value of the lot property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLot(String value) {
		this.lot = value;
	}

	/**
	 * Gets the value of the expiryDate property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getExpiryDate() {
		return expiryDate;
	}

	/**
	 * Sets the value of the expiryDate property.
	 * 
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setExpiryDate(XMLGregorianCalendar value) {
		this.expiryDate = value;
	}

	/**
	 * Gets the value of the serial property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSerial() {
		return serial;
	}

	/**
	 * Sets the value of the serial property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSerial(String value) {
		this.serial = value;
	}

	/**
	 * Gets the value of the price property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getPrice() {
		return price;
	}

	/**
	 * Sets the value of the price property.
	 * 
	 * @param value allowed object is {@link BigDecimal }
	 * 
	 */
	public void setPrice(BigDecimal value) {
		this.price = value;
	}

	/**
	 * Gets the value of the discounts property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDiscounts() {
		return discounts;
	}

	/**
	 * Sets the value of the discounts property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDiscounts(String value) {
		this.discounts = value;
	}

	/**
	 * Gets the value of the ecoFee property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getEcoFee() {
		return ecoFee;
	}

	/**
	 * Sets the value of the ecoFee property.
	 * 
	 * @param value allowed object is {@link BigDecimal }
	 * 
	 */
	public void setEcoFee(BigDecimal value) {
		this.ecoFee = value;
	}

	/**
	 * Gets the value of the vatCode property.
	 * 
	 * @return possible object is {@link RowType.VatCode }
	 * 
	 */
	public RowType.VatCode getVatCode() {
		return vatCode;
	}

	/**
	 * Sets the value of the vatCode property.
	 * 
	 * @param value allowed object is {@link RowType.VatCode }
	 * 
	 */
	public void setVatCode(RowType.VatCode value) {
		this.vatCode = value;
	}

	/**
	 * Gets the value of the total property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getTotal() {
		return total;
	}

	/**
	 * Sets the value of the total property.
	 * 
	 * @param value allowed object is {@link BigDecimal }
	 * 
	 */
	public void setTotal(BigDecimal value) {
		this.total = value;
	}

	/**
	 * Gets the value of the withholdingTax property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isWithholdingTax() {
		return withholdingTax;
	}

	/**
	 * Sets the value of the withholdingTax property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setWithholdingTax(Boolean value) {
		this.withholdingTax = value;
	}

	/**
	 * Gets the value of the stock property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isStock() {
		return stock;
	}

	/**
	 * Sets the value of the stock property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setStock(Boolean value) {
		this.stock = value;
	}

	/**
	 * Gets the value of the commissionPerc property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getCommissionPerc() {
		return commissionPerc;
	}

	/**
	 * Sets the value of the commissionPerc property.
	 * 
	 * @param value allowed object is {@link BigDecimal }
	 * 
	 */
	public void setCommissionPerc(BigDecimal value) {
		this.commissionPerc = value;
	}

	/**
	 * Gets the value of the notes property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * Sets the value of the notes property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setNotes(String value) {
		this.notes = value;
	}

	/**
	 * Gets the value of the vars property.
	 * 
	 * @return possible object is {@link RowType.Vars }
	 * 
	 */
	public RowType.Vars getVars() {
		return vars;
	}

	/**
	 * Sets the value of the vars property.
	 * 
	 * @param value allowed object is {@link RowType.Vars }
	 * 
	 */
	public void setVars(RowType.Vars value) {
		this.vars = value;
	}

	/**
	 * Gets the value of the variationCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVariationCode() {
		return variationCode;
	}

	/**
	 * Sets the value of the variationCode property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setVariationCode(String value) {
		this.variationCode = value;
	}

	/**
	 * Gets the value of the tax property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getTax() {
		return tax;
	}

	/**
	 * Sets the value of the tax property.
	 * 
	 * @param value allowed object is {@link BigDecimal }
	 * 
	 */
	public void setTax(BigDecimal value) {
		this.tax = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "var" })
	public static class Vars {

		// required applies to the schema only; an empty list is still accepted at runtime, and the
		// getter below never returns null.
		@XmlElement(name = "Var", required = true)
		protected List<VariantGenType> var;

		/**
		 * Gets the value of the var property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a snapshot.
		 * Therefore any modification you make to the returned list will be present
		 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
		 * for the var property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getVar().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link VariantGenType }
		 * 
		 * 
		 */
		public List<VariantGenType> getVar() {
			// The list is created on first use, so getVar never returns null and items are added
			// to it in place, since there is no setter.
			if (var == null) {
				var = new ArrayList<VariantGenType>();
			}
			return this.var;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value" })
	public static class VatCode {

		// The element text becomes the code, while Perc, Class and Description come from
		// attributes. The Java name clazz avoids the reserved word class.
		@XmlValue
		protected String value;
		// Perc is null when the attribute is missing, with no default of zero.
		@XmlAttribute(name = "Perc")
		protected BigDecimal perc;
		@XmlAttribute(name = "Class")
		protected String clazz;
		@XmlAttribute(name = "Description")
		protected String description;

		/**
		 * Gets the value of the value property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Gets the value of the perc property.
		 * 
		 * @return possible object is {@link BigDecimal }
		 * 
		 */
		public BigDecimal getPerc() {
			return perc;
		}

		/**
		 * Sets the value of the perc property.
		 * 
		 * @param value allowed object is {@link BigDecimal }
		 * 
		 */
		public void setPerc(BigDecimal value) {
			this.perc = value;
		}

		/**
		 * Gets the value of the clazz property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getClazz() {
			return clazz;
		}

		/**
		 * Sets the value of the clazz property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setClazz(String value) {
			this.clazz = value;
		}

		/**
		 * Gets the value of the description property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getDescription() {
			return description;
		}

		/**
		 * Sets the value of the description property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setDescription(String value) {
			this.description = value;
		}

	}

}
