/*
 * Points the inherited BaDaDocVettori behaviour at table FATT_OUT_VETTORI.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocVettori;

public class VeDaFattOutVettori extends BaDaDocVettori {

	public VeDaFattOutVettori() {
		super();
		setTable("FATT_OUT_VETTORI");
	}
	
}
