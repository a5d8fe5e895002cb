/*
 * Binds a warehouse document's carrier rows to table DOC_MAG_VETTORI.
 */
package it.dao.atlantis.maga.data;

import it.dao.atlantis.base.data.doc.BaDaDocVettori;

public class MaDaDocMagVettori extends BaDaDocVettori {

	public MaDaDocMagVettori() {
		super();
		setTable("DOC_MAG_VETTORI");
	}

}
