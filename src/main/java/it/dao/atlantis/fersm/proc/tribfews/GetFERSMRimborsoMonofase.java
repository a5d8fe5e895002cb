/*
 * JAXB request type getFERSMRimborsoMonofase with four optional elements, written as token, codoe,
 * numfatt, dtfattura. Each accessor stores or returns the value as it is.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFERSMRimborsoMonofase", propOrder = { "token", "codoe", "numfatt", "dtfattura"
})
public class GetFERSMRimborsoMonofase {

	protected String token;
	// Boxed so the element may be left out; unmarshalling then leaves null, not zero.
	protected Integer codoe;
	protected String numfatt;
	// Mapped to xs:dateTime; the calendar keeps whatever zone offset the XML text carries, if any,
	// rather than converting to local time.
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar dtfattura;

	public String getToken() {
		return this.token;
	}

	public void setToken(String value) {
		this.token = value;
	}

	public Integer getCodoe() {
		return this.codoe;
	}

	public void setCodoe(Integer value) {
		this.codoe = value;
	}

	public String getNumfatt() {
		return this.numfatt;
	}

	public void setNumfatt(String value) {
		this.numfatt = value;
	}

	public XMLGregorianCalendar getDtfattura() {
		return this.dtfattura;
	}

	public void setDtfattura(XMLGregorianCalendar value) {
		this.dtfattura = value;
	}

}
