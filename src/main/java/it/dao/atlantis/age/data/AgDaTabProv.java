/*
 * Binds the data layer to TAB_PROV_T, keyed by TP_CODTAB and scoped by TP_FILTER.
 */
package it.dao.atlantis.age.data;

import it.dao.data.DaoData;

public class AgDaTabProv extends DaoData
{
    public AgDaTabProv()
    {
        setTable("TAB_PROV_T");
        setPrimaryKeyFld(new String[] { "TP_CODTAB" });
        setSetupFilterField("TP_FILTER");
    }
}
