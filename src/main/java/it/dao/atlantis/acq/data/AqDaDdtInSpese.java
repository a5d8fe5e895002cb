/*
 * Binds the expense rows of an incoming DDT to the DDT_IN_SPESE table.
 */
package it.dao.atlantis.acq.data;

import it.dao.atlantis.base.data.doc.BaDaDocSpese;

public class AqDaDdtInSpese extends BaDaDocSpese {

	public AqDaDdtInSpese() {
		setTable("DDT_IN_SPESE");
	}
}
