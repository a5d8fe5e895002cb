/*
 * Points the inherited BaDaDocDest logic at table POS_DEST; PoDaPosOut embeds it.
 */
package it.dao.atlantis.pos.data;

import it.dao.atlantis.base.data.doc.BaDaDocDest;

public class PoDaPosOutDest extends BaDaDocDest{

	public PoDaPosOutDest() {
		super();
		setTable("POS_DEST");
	}

}
