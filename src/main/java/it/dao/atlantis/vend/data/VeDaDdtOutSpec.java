/*
 * Binds the shared document spec data object to table DDT_OUT_SPEC.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocSpec;

public class VeDaDdtOutSpec extends BaDaDocSpec {
	public VeDaDdtOutSpec() {
		super();
		setTable("DDT_OUT_SPEC");
	}
}
