/*
 * Binds the BaDaDocTot behaviour to the ORD_FOR_TOT table.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocTot;

public class OrDaOrdForTot extends BaDaDocTot {
    public OrDaOrdForTot(){
        setTable("ORD_FOR_TOT");
    }
}
