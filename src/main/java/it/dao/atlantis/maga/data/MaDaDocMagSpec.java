/*
 * Binds a warehouse document's extra data to table DOC_MAG_SPEC.
 */
package it.dao.atlantis.maga.data;

import it.dao.atlantis.base.data.doc.BaDaDocSpec;

public class MaDaDocMagSpec extends BaDaDocSpec {

	public MaDaDocMagSpec() {
		super();
		setTable("DOC_MAG_SPEC");
	}

}
