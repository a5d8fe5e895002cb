/*
 * Response type for getImpEsitoIntegrazione wrapping one WSresponse; it has no root-element
 * annotation, so it must be wrapped in a JAXBElement to be marshalled alone.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getImpEsitoIntegrazioneResponse", propOrder = { "_return"
})
public class GetImpEsitoIntegrazioneResponse {

	// The field name has an underscore because the element name "return" is a Java keyword.
	@XmlElement(name = "return")
	protected WSresponse _return;

	public WSresponse getReturn() {
		return this._return;
	}

	public void setReturn(WSresponse value) {
		this._return = value;
	}

}
