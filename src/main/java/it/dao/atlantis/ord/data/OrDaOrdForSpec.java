/*
 * Binds the BaDaDocSpec behaviour to the ORD_FOR_SPEC table.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocSpec;

public class OrDaOrdForSpec extends BaDaDocSpec {
    public OrDaOrdForSpec(){
        setTable("ORD_FOR_SPEC");
    }
}
