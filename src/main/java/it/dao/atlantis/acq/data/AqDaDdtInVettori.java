/*
 * Binds the carrier rows of an incoming DDT to DDT_IN_VETTORI.
 */
package it.dao.atlantis.acq.data;

import it.dao.atlantis.base.data.doc.BaDaDocVettori;

public class AqDaDdtInVettori extends BaDaDocVettori {

	public AqDaDdtInVettori() {
		setTable("DDT_IN_VETTORI");
	}
}
