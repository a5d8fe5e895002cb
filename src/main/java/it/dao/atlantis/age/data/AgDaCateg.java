/*
 * Binds the data layer to CAT_PROV, keyed by CP_CODICE and scoped by CP_FILTER.
 */
package it.dao.atlantis.age.data;

import it.dao.data.DaoData;

public class AgDaCateg extends DaoData
{
    public AgDaCateg()
    {
        setTable("CAT_PROV");
        setPrimaryKeyFld(new String[] { "CP_CODICE" });
        setSetupFilterField("CP_FILTER");
    }
}
