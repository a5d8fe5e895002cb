/*
 * Maps STAT_AVANZ_USER rows as children of STAT_AVANZ, joined from SA_CODICE to SAU_CODICE and
 * listed in SAU_CODUSER order.
 */
package it.dao.atlantis.statv.data;

import it.dao.data.DaoDataChild;

@SuppressWarnings("serial")
public class SaDaStatsUser extends DaoDataChild {
    
    public SaDaStatsUser(){
        setTable("STAT_AVANZ_USER");
        setPrimaryKeyFld(new String[]{"SAU_CODICE"});
        setOrderField(new String[]{"SAU_CODUSER"});
        addLinkField("SA_CODICE", "SAU_CODICE");
        setSetupFilterField("SAU_FILTER");
    }
}
