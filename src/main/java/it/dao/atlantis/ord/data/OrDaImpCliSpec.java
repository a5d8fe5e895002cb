/*
 * Binds the BaDaDocSpec behaviour to the IMP_CLI_SPEC table.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocSpec;

public class OrDaImpCliSpec extends BaDaDocSpec {
    public OrDaImpCliSpec(){
        setTable("IMP_CLI_SPEC");
    }
}
