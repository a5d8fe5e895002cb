/*
 * Configures access to ODP_T, keyed by OP_NUMODP and filtered by OP_FILTER, with no behaviour of
 * its own.
 */
package it.dao.atlantis.dbase.data;

import it.dao.data.DaoData;

public class DbDaOdp extends DaoData {

    public DbDaOdp() 
    {
        setTable("ODP_T");
        setPrimaryKeyFld(new String[]{"OP_NUMODP"});
        setSetupFilterField("OP_FILTER");
    }

}
