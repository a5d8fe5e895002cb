/*
 * Response type for getFERSMRimborsoMonofase; it holds one WSresponse, which JAXB sets through the
 * field when unmarshalling.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFERSMRimborsoMonofaseResponse", propOrder = { "_return"
})
public class GetFERSMRimborsoMonofaseResponse {

	// The element is named "return" in XML, while propOrder refers to the field name "_return".
	@XmlElement(name = "return")
	protected WSresponse _return;

	public WSresponse getReturn() {
		return this._return;
	}

	public void setReturn(WSresponse value) {
		this._return = value;
	}

}
