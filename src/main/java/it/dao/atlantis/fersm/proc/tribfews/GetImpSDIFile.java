/*
 * Request type getImpSDIFile with three optional elements, token, codoe and filename, written in
 * that order. JAXB works on the fields, and the setters store values unchecked.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getImpSDIFile", propOrder = { "token", "codoe", "filename"
})
public class GetImpSDIFile {

	protected String token;
	// Integer rather than int, so an absent element is null instead of zero.
	protected Integer codoe;
	protected String filename;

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

	public String getFilename() {
		return this.filename;
	}

	public void setFilename(String value) {
		this.filename = value;
	}

}
