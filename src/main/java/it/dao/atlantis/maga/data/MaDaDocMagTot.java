/*
 * Binds a warehouse document's totals to table DOC_MAG_TOT.
 */
package it.dao.atlantis.maga.data;

import it.dao.atlantis.base.data.doc.BaDaDocTot;

public class MaDaDocMagTot extends BaDaDocTot {

	public MaDaDocMagTot() {
		super();
		setTable("DOC_MAG_TOT");
	}

	
}
