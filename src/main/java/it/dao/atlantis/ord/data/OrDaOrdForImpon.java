/*
 * Binds the BaDaDocImpon behaviour to the ORD_FOR_IMPON table.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocImpon;

public class OrDaOrdForImpon extends BaDaDocImpon {
    public OrDaOrdForImpon() {
        setTable("ORD_FOR_IMPON");
    }
}
