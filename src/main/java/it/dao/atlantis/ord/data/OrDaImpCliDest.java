/*
 * Binds the BaDaDocDest behaviour to the IMP_CLI_DEST table.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocDest;

public class OrDaImpCliDest extends BaDaDocDest {
    public OrDaImpCliDest(){
        setTable("IMP_CLI_DEST");
    }
}
