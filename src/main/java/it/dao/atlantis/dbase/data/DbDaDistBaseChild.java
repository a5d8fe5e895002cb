/*
 * Configures DIS_BASE_C as a child of DIS_BASE_T: rows link from DB_CODICE to DBC_CODICE, are
 * numbered and ordered by DBC_RIGA, and are filtered by DBC_FILTER.
 */
package it.dao.atlantis.dbase.data;

import it.dao.data.DaoDataChild;

public class DbDaDistBaseChild extends DaoDataChild{

    public DbDaDistBaseChild() 
    {
        setTable("DIS_BASE_C");
        setPrimaryKeyFld(new String[]{"DBC_CODICE","DBC_RIGA"});
        setOrderField(new String[]{"DBC_RIGA"});
        setNumeratorField("DBC_RIGA");
        addLinkField("DB_CODICE", "DBC_CODICE");
        setSetupFilterField("DBC_FILTER");
    }

}
