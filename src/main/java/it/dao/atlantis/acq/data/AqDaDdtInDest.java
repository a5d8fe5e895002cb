/*
 * Binds the destination data of an incoming DDT to the DDT_IN_DEST table.
 */
package it.dao.atlantis.acq.data;

import it.dao.atlantis.base.data.doc.BaDaDocDest;

public class AqDaDdtInDest extends BaDaDocDest {
	
	public AqDaDdtInDest() {
		setTable("DDT_IN_DEST");
	}
	
}
