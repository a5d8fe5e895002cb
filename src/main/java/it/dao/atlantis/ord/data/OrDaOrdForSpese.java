/*
 * Binds the BaDaDocSpese behaviour to the ORD_FOR_SPESE table.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocSpese;

public class OrDaOrdForSpese extends BaDaDocSpese {
    public OrDaOrdForSpese(){
        setTable("ORD_FOR_SPESE");
    }
}
