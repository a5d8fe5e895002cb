/*
 * Wraps the one WSresponse returned for listErrExpFile, accessed by JAXB on the field.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listErrExpFileResponse", propOrder = { "_return"
})
public class ListErrExpFileResponse {

	// The XML element name is "return", a keyword that the field name cannot use.
	@XmlElement(name = "return")
	protected WSresponse _return;

	public WSresponse getReturn() {
		return this._return;
	}

	public void setReturn(WSresponse value) {
		this._return = value;
	}

}
