/*
 * Points the inherited BaDaDocImpon behaviour at table FATT_OUT_IMPON.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocImpon;

public class VeDaFattOutImpon extends BaDaDocImpon {

	public VeDaFattOutImpon() {
		super();
		setTable("FATT_OUT_IMPON");
	}
	
}
