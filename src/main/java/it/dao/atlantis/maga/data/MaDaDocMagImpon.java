/*
 * Binds a warehouse document's taxable rows to table DOC_MAG_IMPON.
 */
package it.dao.atlantis.maga.data;

import it.dao.atlantis.base.data.doc.BaDaDocImpon;

public class MaDaDocMagImpon extends BaDaDocImpon {

	public MaDaDocMagImpon() {
		super();
		setTable("DOC_MAG_IMPON");
	}

}
