/*
 * Request type getSimulaImpFileRicevutaSDI, bound by JAXB on its fields, which are marshalled as
 * token, codoe, filename. Every field is optional, and the setters accept null.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSimulaImpFileRicevutaSDI", propOrder = { "token", "codoe", "filename"
})
public class GetSimulaImpFileRicevutaSDI {

	protected String token;
	// Boxed, so a missing element yields null; check before unboxing.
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
