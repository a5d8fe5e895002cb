/*
 * Points the inherited BaDaDocTot logic at table POS_TOT; PoDaPosOut embeds it.
 */
package it.dao.atlantis.pos.data;

import it.dao.atlantis.base.data.doc.BaDaDocTot;

public class PoDaPosOutTot extends BaDaDocTot {

	public PoDaPosOutTot() {
		super();
		setTable("POS_TOT");
	}

}
