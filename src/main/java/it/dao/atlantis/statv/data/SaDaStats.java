/*
 * Binds the STAT_AVANZ table to the DaoData base, keyed by SA_CODICE and filtered on SA_FILTER.
 */
package it.dao.atlantis.statv.data;

import it.dao.data.DaoData;

@SuppressWarnings("serial")
public class SaDaStats extends DaoData {
    
    public SaDaStats(){
        setTable("STAT_AVANZ");
        setPrimaryKeyFld(new String[]{"SA_CODICE"});
        setSetupFilterField("SA_FILTER");
    }
}
