/*
 * Points the inherited BaDaDocVettori logic at table POS_VETTORI; attached only when deleting.
 */
package it.dao.atlantis.pos.data;

import it.dao.atlantis.base.data.doc.BaDaDocVettori;

public class PoDaPosOutVettori extends BaDaDocVettori {

	public PoDaPosOutVettori() {
		super();
		setTable("POS_VETTORI");
	}

}
