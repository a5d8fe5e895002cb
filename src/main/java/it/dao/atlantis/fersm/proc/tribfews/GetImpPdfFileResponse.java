/*
 * Response for getImpPdfFile holding a single WSresponse, bound through the field and not the
 * accessors.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getImpPdfFileResponse", propOrder = { "_return"
})
public class GetImpPdfFileResponse {

	// Emitted as element "return"; keep "_return" in propOrder in step with this field's name.
	@XmlElement(name = "return")
	protected WSresponse _return;

	public WSresponse getReturn() {
		return this._return;
	}

	public void setReturn(WSresponse value) {
		this._return = value;
	}

}
