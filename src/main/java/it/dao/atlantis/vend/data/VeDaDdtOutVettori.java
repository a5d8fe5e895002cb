/*
 * Binds the shared document carriers data object to table DDT_OUT_VETTORI.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocVettori;

public class VeDaDdtOutVettori extends BaDaDocVettori {

	public VeDaDdtOutVettori() {
		super();
		setTable("DDT_OUT_VETTORI");
	}

}
