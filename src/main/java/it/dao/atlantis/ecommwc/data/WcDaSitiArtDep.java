/*
 * Child record on SITI_WC_ARTDEP, keyed by the parent code plus WCAD_CODART.
 */
package it.dao.atlantis.ecommwc.data;

import it.dao.data.DaoDataChild;

public class WcDaSitiArtDep extends DaoDataChild {

    public WcDaSitiArtDep() {
        super();
        setTable("SITI_WC_ARTDEP");
        setPrimaryKeyFld(new String[]{"WCAD_CODICE", "WCAD_CODART"});
        setOrderField(new String[]{"WCAD_CODART"});
        // The parent's WC_CODICE links to WCAD_CODICE, the first key column.
        addLinkField("WC_CODICE", "WCAD_CODICE");
        setSetupFilterField("WCAD_FILTER");
    }

}
