/*
 * Binds the BaDaDocDest behaviour to the ORD_FOR_DEST table.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocDest;

public class OrDaOrdForDest extends BaDaDocDest {
    public OrDaOrdForDest(){
        setTable("ORD_FOR_DEST");
    }
}
