/*
 * Binds the shared document expenses data object to table DDT_OUT_SPESE.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocSpese;

public class VeDaDdtOutSpese extends BaDaDocSpese {

	public VeDaDdtOutSpese() {
		super();
		setTable("DDT_OUT_SPESE");
	}

}
