/*
 * Points the inherited BaDaDocTot behaviour at table FATT_OUT_TOT.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocTot;

public class VeDaFattOutTot extends BaDaDocTot {

	public VeDaFattOutTot() {
		super();
		setTable("FATT_OUT_TOT");
	}
}
