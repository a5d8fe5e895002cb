/*
 * Binds the BaDaDocVettori behaviour to the ORD_FOR_VETTORI table.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocVettori;

public class OrDaOrdForVettori extends BaDaDocVettori {
    public OrDaOrdForVettori(){
        setTable("ORD_FOR_VETTORI");
    }
}
