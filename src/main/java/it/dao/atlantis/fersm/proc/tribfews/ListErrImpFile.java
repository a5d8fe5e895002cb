/*
 * Request type listErrImpFile with the same three optional elements as listErrExpFile, token,
 * codoe and filename, marshalled in that order from the fields.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listErrImpFile", propOrder = { "token", "codoe", "filename"
})
public class ListErrImpFile {

	protected String token;
	// Integer, so an omitted element unmarshals to null, not zero.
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
