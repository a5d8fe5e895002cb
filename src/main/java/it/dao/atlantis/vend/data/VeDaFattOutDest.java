/*
 * Points the inherited BaDaDocDest behaviour at table FATT_OUT_DEST.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocDest;

public class VeDaFattOutDest extends BaDaDocDest {

	public VeDaFattOutDest() {
		super();
		setTable("FATT_OUT_DEST");
	}
	
}
