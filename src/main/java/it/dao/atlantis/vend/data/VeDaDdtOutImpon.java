/*
 * Binds the shared document taxable-amounts data object to table DDT_OUT_IMPON.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocImpon;

public class VeDaDdtOutImpon extends BaDaDocImpon {

	public VeDaDdtOutImpon() {
		super();
		setTable("DDT_OUT_IMPON");
	}

}
