/*
 * Points the inherited BaDaDocSpese behaviour at table FATT_OUT_SPESE.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocSpese;

public class VeDaFattOutSpese extends BaDaDocSpese {

	public VeDaFattOutSpese() {
		super();
		setTable("FATT_OUT_SPESE");
	}
	
}
