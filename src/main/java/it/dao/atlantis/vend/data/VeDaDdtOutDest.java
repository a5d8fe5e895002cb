/*
 * Binds the shared document destination data object to table DDT_OUT_DEST.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocDest;

public class VeDaDdtOutDest extends BaDaDocDest {
	public VeDaDdtOutDest() {
		super();
		setTable("DDT_OUT_DEST");
	}
}
