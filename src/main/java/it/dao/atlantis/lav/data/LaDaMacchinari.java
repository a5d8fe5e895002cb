package it.dao.atlantis.lav.data;

import it.dao.data.DaoData;

/**
 * Table descriptor for MACCHINARI, keyed by MA_CODICE and scoped by the MA_FILTER setup column.
 */
public class LaDaMacchinari extends DaoData {

    /** Creates a new instance of LaDaMacchinari */
    public LaDaMacchinari() {
        setTable("MACCHINARI");
        setPrimaryKeyFld(new String[]{"MA_CODICE"});
        setSetupFilterField("MA_FILTER");
    }
}
