package it.dao.atlantis.lav.data;

import it.dao.data.DaoData;

/**
 * Table descriptor for CANTIERI, keyed by CA_CODICE and scoped by the CA_FILTER setup column.
 */
public class LaDaCantieri extends DaoData {

    /** Creates a new instance of LaDaCantieri */
    public LaDaCantieri() {
        setTable("CANTIERI");
        setPrimaryKeyFld(new String[]{"CA_CODICE"});
        setSetupFilterField("CA_FILTER");
    }    
}
