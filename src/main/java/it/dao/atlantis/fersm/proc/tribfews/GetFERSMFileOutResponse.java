/*
 * Holds the single WSresponse carried back in a getFERSMFileOutResponse XML element, which JAXB
 * reads and writes straight through the field.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFERSMFileOutResponse", propOrder = { "_return"
})
public class GetFERSMFileOutResponse {

	// The XML element name "return" is a Java keyword, so the field takes an underscore; propOrder
	// must keep naming the field "_return".
	@XmlElement(name = "return")
	protected WSresponse _return;

	public WSresponse getReturn() {
		return this._return;
	}

	public void setReturn(WSresponse value) {
		this._return = value;
	}

}
