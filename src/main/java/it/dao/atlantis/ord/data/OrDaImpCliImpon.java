/*
 * Binds the BaDaDocImpon behaviour to the IMP_CLI_IMPON table.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocImpon;

public class OrDaImpCliImpon extends BaDaDocImpon {
    public OrDaImpCliImpon() {
        setTable("IMP_CLI_IMPON");
    }
}
