/*
 * Binds a DaoData record to table SITI_WC, keyed by WC_CODICE, filtered on WC_FILTER.
 */
package it.dao.atlantis.ecommwc.data;

import it.dao.data.DaoData;

public class WcDaSiti extends DaoData {

    public WcDaSiti() {
        super();
        setTable("SITI_WC");
        setPrimaryKeyFld(new String[]{"WC_CODICE"});
        setSetupFilterField("WC_FILTER");
    }

}
