/*
 * JAXB request type getImpDistinta: five optional elements, written in the order token, codoe,
 * numfatt, dtfattura, partiva. Its fields match the getFERSMRimborsoMonofase request, with partiva
 * added at the end.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getImpDistinta", propOrder = { "token", "codoe", "numfatt", "dtfattura", "partiva"
})
public class GetImpDistinta {

	protected String token;
	// Integer, so a missing element maps to null, and unboxing that null throws
	// NullPointerException.
	protected Integer codoe;
	protected String numfatt;
	// Treated as xs:dateTime; the XMLGregorianCalendar keeps any zone offset read from the XML
	// text.
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar dtfattura;
	// Last in propOrder, so it is marshalled after dtfattura.
	protected String partiva;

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

	public String getPartiva() {
		return this.partiva;
	}

	public void setPartiva(String value) {
		this.partiva = value;
	}

}
