package it.dao.atlantis.dandoc.xml.doc.v2;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for RowType complex type: one row of a document (xs:all, any order).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RowType", propOrder = {

})
public class RowType {

	@XmlElement(name = "Code")
	protected String code;
	@XmlElement(name = "Description")
	protected String description;
	// Zero is used only for an empty Qty element; a missing one stays null.
	@XmlElement(name = "Qty", defaultValue = "0")
	protected BigDecimal qty;
	@XmlElement(name = "Um")
	protected String um;
	// Price follows the same rule: empty gives 0, absent gives null.
	@XmlElement(name = "Price", defaultValue = "0")
	protected BigDecimal price;
	// Unlike CompanyType, the row VatCode is a nested element whose text is the code and whose
	// attributes hold the rate, class and description.
	@XmlElement(name = "VatCode")
	protected RowType.VatCode vatCode;
	// Like the other amounts, the default applies to an empty element only; an absent one stays null.
	@XmlElement(name = "Total", defaultValue = "0")
	protected BigDecimal total;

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
	 * Gets the value of the description property.
	 * 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the qty property.
	 * 
	 */
	public BigDecimal getQty() {
		return qty;
	}

	/**
	 * Sets the value of the qty property.
	 * 
	 */
	public void setQty(BigDecimal value) {
		this.qty = value;
	}

	/**
	 * Gets the value of the um property.
	 * 
	 */
	public String getUm() {
		return um;
	}

	/**
	 * Sets the value of the um property.
	 * 
	 */
	public void setUm(String value) {
		this.um = value;
	}

	/**
	 * Gets the value of the price property.
	 * 
	 */
	public BigDecimal getPrice() {
		return price;
	}

	/**
	 * Sets the value of the price property.
	 * 
	 */
	public void setPrice(BigDecimal value) {
		this.price = value;
	}

	/**
	 * Gets the value of the vatCode property.
	 * 
	 */
	public RowType.VatCode getVatCode() {
		return vatCode;
	}

	/**
	 * Sets the value of the vatCode property.
	 * 
	 */
	public void setVatCode(RowType.VatCode value) {
		this.vatCode = value;
	}

	/**
	 * Gets the value of the total property.
	 * 
	 */
	public BigDecimal getTotal() {
		// Total is taken as written in the file; nothing here checks it against Qty times Price.
		// With Qty 2 and Price 10.50, a file Total of 20 is kept as 20.
		return total;
	}

	/**
	 * Sets the value of the total property.
	 * 
	 */
	public void setTotal(BigDecimal value) {
		this.total = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"value"
	})
	public static class VatCode {

		// The element text is the VAT code; Perc, Class and Description are attributes.
		@XmlValue
		protected String value;
		// Attributes carry no default, so a missing Perc stays null rather than 0.
		@XmlAttribute(name = "Perc")
		protected BigDecimal perc;
		// Named clazz because class is a Java keyword.
		@XmlAttribute(name = "Class")
		protected String clazz;
		@XmlAttribute(name = "Description")
		protected String description;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue() {
			// The raw element text; surrounding whitespace in the file is kept as is.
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
		 * Gets the value of the perc property.
		 * 
		 */
		public BigDecimal getPerc() {
			return perc;
		}

		/**
		 * Sets the value of the perc property.
		 * 
		 */
		public void setPerc(BigDecimal value) {
			this.perc = value;
		}

		/**
		 * Gets the value of the clazz property.
		 * 
		 */
		public String getClazz() {
			// Maps the Class attribute, which becomes clazz because class is reserved in Java.
			return clazz;
		}

		/**
		 * Sets the value of the clazz property.
		 * 
		 */
		public void setClazz(String value) {
			this.clazz = value;
		}

		/**
		 * Gets the value of the description property.
		 * 
		 */
		public String getDescription() {
			return description;
		}

		/**
		 * Sets the value of the description property.
		 * 
		 */
		public void setDescription(String value) {
			this.description = value;
		}

	}

}
