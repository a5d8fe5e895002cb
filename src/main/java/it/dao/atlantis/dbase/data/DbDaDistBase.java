/*
 * Configures access to DIS_BASE_T, keyed by DB_CODICE and filtered by DB_FILTER, with no behaviour
 * of its own.
 */
package it.dao.atlantis.dbase.data;

import it.dao.data.DaoData;

public class DbDaDistBase extends DaoData {

    public DbDaDistBase() 
    {
        setTable("DIS_BASE_T");
        setPrimaryKeyFld(new String[]{"DB_CODICE"});
        setSetupFilterField("DB_FILTER");
    }
}
