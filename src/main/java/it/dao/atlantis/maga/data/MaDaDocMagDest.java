/*
 * Binds a warehouse document's destination data to table DOC_MAG_DEST.
 */
package it.dao.atlantis.maga.data;

import it.dao.atlantis.base.data.doc.BaDaDocDest;

public class MaDaDocMagDest extends BaDaDocDest {

	public MaDaDocMagDest() {
		super();
		setTable("DOC_MAG_DEST");
	}

}
