/*
 * Binds the shared document totals data object to table DDT_OUT_TOT.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocTot;

public class VeDaDdtOutTot extends BaDaDocTot {
	public VeDaDdtOutTot() {
		super();
		setTable("DDT_OUT_TOT");
	}
}
