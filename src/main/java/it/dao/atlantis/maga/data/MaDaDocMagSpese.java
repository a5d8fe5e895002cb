/*
 * Binds a warehouse document's expense rows to table DOC_MAG_SPESE.
 */
package it.dao.atlantis.maga.data;

import it.dao.atlantis.base.data.doc.BaDaDocSpese;

public class MaDaDocMagSpese extends BaDaDocSpese {

	public MaDaDocMagSpese() {
		super();
		setTable("DOC_MAG_SPESE");
	}

}
