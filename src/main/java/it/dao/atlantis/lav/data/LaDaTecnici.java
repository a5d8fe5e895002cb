package it.dao.atlantis.lav.data;

import it.dao.data.DaoData;

/**
 * Table descriptor for TECNICI, keyed by TC_CODICE and scoped by the TC_FILTER setup column.
 */
public class LaDaTecnici extends DaoData {

    /** Creates a new instance of LaDaTecnici */
    public LaDaTecnici() {
        setTable("TECNICI");
        setPrimaryKeyFld(new String[]{"TC_CODICE"});
        setSetupFilterField("TC_FILTER");         
    }
}
