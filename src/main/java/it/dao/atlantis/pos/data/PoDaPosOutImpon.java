/*
 * Points the inherited BaDaDocImpon logic at table POS_IMPON; PoDaPosOut uses it as a child.
 */
package it.dao.atlantis.pos.data;

import it.dao.atlantis.base.data.doc.BaDaDocImpon;

public class PoDaPosOutImpon extends BaDaDocImpon {

	public PoDaPosOutImpon() {
		super();
		setTable("POS_IMPON");
	}

}
