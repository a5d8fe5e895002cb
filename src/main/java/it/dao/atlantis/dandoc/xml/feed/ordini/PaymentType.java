package it.dao.atlantis.dandoc.xml.feed.ordini;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for PaymentType complex type: one instalment of a document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentType", propOrder = {

})
public class PaymentType {

	// Due date of the instalment.
	@XmlElement(name = "Date")
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar date;
	// Zero is used only when Amount is present but empty; an absent Amount stays null, so totals
	// must handle null.
	@XmlElement(name = "Amount", defaultValue = "0")
	protected BigDecimal amount;

	/**
	 * Gets the value of the date property.
	 * 
	 */
	public XMLGregorianCalendar getDate() {
		// Bound as xs:date, so the time fields are normally undefined.
		return date;
	}

	/**
	 * Sets the value of the date property.
	 * 
	 */
	public void setDate(XMLGregorianCalendar value) {
		this.date = value;
	}

	/**
	 * Gets the value of the amount property.
	 * 
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * Sets the value of the amount property.
	 * 
	 */
	public void setAmount(BigDecimal value) {
		this.amount = value;
	}

}
