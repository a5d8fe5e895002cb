/*
 * JAXB request type getImpImpostaTemp with only two optional elements, token then codoe; unlike
 * most requests here, it has no filename.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getImpImpostaTemp", propOrder = { "token", "codoe"
})
public class GetImpImpostaTemp {

	protected String token;
	// Integer, so an omitted element is read as null.
	protected Integer codoe;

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

}
