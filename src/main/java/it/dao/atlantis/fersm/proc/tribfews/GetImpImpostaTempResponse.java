/*
 * Response type for getImpImpostaTemp; its one element carries a WSresponse, which JAXB accesses
 * through the field.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getImpImpostaTempResponse", propOrder = { "_return"
})
public class GetImpImpostaTempResponse {

	// The XML name "return" is set here because the field itself cannot use that keyword.
	@XmlElement(name = "return")
	protected WSresponse _return;

	public WSresponse getReturn() {
		return this._return;
	}

	public void setReturn(WSresponse value) {
		this._return = value;
	}

}
