/*
 * Maps the CMP_SITE table, naming CP_CODICE as its primary key and CP_FILTER as the column that
 * holds the setup filter.
 */
package it.dao.atlantis.cmpadv.data;

import it.dao.data.DaoData;

public class CpDaSiteCompet extends DaoData {
    public CpDaSiteCompet() {
        super();
        setTable ("CMP_SITE");
        setPrimaryKeyFld(new String[] {"CP_CODICE"});
        setSetupFilterField("CP_FILTER");
    }
}
