/*
 * Child record on SITI_WC_DEPGIAC, linked to the parent through WC_CODICE and WCD_CODICE.
 */
package it.dao.atlantis.ecommwc.data;

import it.dao.data.DaoDataChild;

public class WcDaSitiDepositi extends DaoDataChild {

    public WcDaSitiDepositi() {
        super();
        setTable("SITI_WC_DEPGIAC");
        // The key is WCD_CODDEP alone, without the linked WCD_CODICE column.
        setPrimaryKeyFld(new String[]{"WCD_CODDEP"});
        setOrderField(new String[]{"WCD_CODDEP"});
        addLinkField("WC_CODICE", "WCD_CODICE");
        setSetupFilterField("WCD_FILTER");
    }

}
