/*
 * Binds the BaDaDocSpese behaviour to the IMP_CLI_SPESE table.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocSpese;

public class OrDaImpCliSpese extends BaDaDocSpese {
    public OrDaImpCliSpese(){
        setTable("IMP_CLI_SPESE");
    }
}
