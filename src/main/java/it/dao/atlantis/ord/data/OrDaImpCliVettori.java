/*
 * Binds the BaDaDocVettori behaviour to the IMP_CLI_VETTORI table.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocVettori;

public class OrDaImpCliVettori extends BaDaDocVettori {
    public OrDaImpCliVettori(){
        setTable("IMP_CLI_VETTORI");
    }
}
