/*
 * Binds the taxable-amount rows of an incoming DDT to the DDT_IN_IMPON table.
 */
package it.dao.atlantis.acq.data;

import it.dao.atlantis.base.data.doc.BaDaDocImpon;

public class AqDaDdtInImpon extends BaDaDocImpon {
	
	public AqDaDdtInImpon() {
		setTable("DDT_IN_IMPON");
	}
	
}
