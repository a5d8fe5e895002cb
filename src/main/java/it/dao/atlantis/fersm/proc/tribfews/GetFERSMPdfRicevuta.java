/*
 * JAXB request type getFERSMPdfRicevuta with token, codoe and filename, all optional and written
 * in that order; nothing is validated here.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFERSMPdfRicevuta", propOrder = { "token", "codoe", "filename"
})
public class GetFERSMPdfRicevuta {

	protected String token;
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
