/*
 * Child record on SITI_WC_ART, linked to the parent through WC_CODICE and WCA_CODICE.
 */
package it.dao.atlantis.ecommwc.data;

import it.dao.data.DaoDataChild;

public class WcDaSitiArt extends DaoDataChild {

    public WcDaSitiArt() {
        super();
        setTable("SITI_WC_ART");
        // The key is the linked parent code plus WCA_CODLISTA, which also sets the sort order.
        setPrimaryKeyFld(new String[]{"WCA_CODICE","WCA_CODLISTA"});
        setOrderField(new String[]{"WCA_CODLISTA"});
        addLinkField("WC_CODICE", "WCA_CODICE");
        setSetupFilterField("WCA_FILTER");
    }

}
