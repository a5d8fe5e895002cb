/*
 * Binds the BaDaDocTot behaviour to the IMP_CLI_TOT table.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocTot;

public class OrDaImpCliTot extends BaDaDocTot {
    public OrDaImpCliTot(){
        setTable("IMP_CLI_TOT");
    }
}
