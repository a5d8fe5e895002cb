/*
 * Same shape as the getFERSMPdfFileIn request: JAXB fills or reads token, codoe and filename
 * directly on the fields and writes them in propOrder order.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Every name listed in propOrder must match a field, so renaming a field without updating this
 * list makes JAXB fail when it builds its context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFERSMPdfFileOut", propOrder = { "token", "codoe", "filename"
})
public class GetFERSMPdfFileOut {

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
