/*
 * Points the inherited BaDaDocSpese logic at table POS_SPESE; PoDaPosOut uses it as a child.
 */
package it.dao.atlantis.pos.data;

import it.dao.atlantis.base.data.doc.BaDaDocSpese;

public class PoDaPosOutSpese extends BaDaDocSpese {

	public PoDaPosOutSpese() {
		super();
		setTable("POS_SPESE");
	}

}
