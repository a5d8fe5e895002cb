/*
 * Binds the totals of an incoming DDT to the DDT_IN_TOT table.
 */
package it.dao.atlantis.acq.data;

import it.dao.atlantis.base.data.doc.BaDaDocTot;

public class AqDaDdtInTot extends BaDaDocTot {
	
	public AqDaDdtInTot() {
		setTable("DDT_IN_TOT");
	}
	
}
