/*
 * Response for getSimulaImpFileRicevutaSDI holding one WSresponse; it has no @XmlRootElement, so
 * marshalling it alone needs a JAXBElement.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSimulaImpFileRicevutaSDIResponse", propOrder = { "_return"
})
public class GetSimulaImpFileRicevutaSDIResponse {

	// Bound to element "return"; the field cannot take that keyword as its name.
	@XmlElement(name = "return")
	protected WSresponse _return;

	public WSresponse getReturn() {
		return this._return;
	}

	public void setReturn(WSresponse value) {
		this._return = value;
	}

}
