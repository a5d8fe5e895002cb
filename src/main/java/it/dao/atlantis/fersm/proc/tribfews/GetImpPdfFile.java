/*
 * Request type getImpPdfFile: JAXB maps token, codoe and filename directly on the fields and
 * writes them in propOrder sequence. The accessors only store and return.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getImpPdfFile", propOrder = { "token", "codoe", "filename"
})
public class GetImpPdfFile {

	protected String token;
	// Boxed Integer, so an absent element leaves it null.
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
