/*
 * Binds the specific header data of an incoming DDT to DDT_IN_SPEC.
 */
package it.dao.atlantis.acq.data;

import it.dao.atlantis.base.data.doc.BaDaDocSpec;

public class AqDaDdtInSpec extends BaDaDocSpec {
	
	public AqDaDdtInSpec() {
		setTable("DDT_IN_SPEC");
	}
	
}
