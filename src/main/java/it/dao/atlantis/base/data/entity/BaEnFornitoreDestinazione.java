/*
 * Loads one FORNITORI_DESTINAZIONI row, selected by the inherited filter, a supplier code and a
 * numeric destination code.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;

/** Entita' per file FORNITORI_DESTINAZIONI.
 *
 */
public class BaEnFornitoreDestinazione extends DaoEntity {
    private final String p_codiceFornitore;
    private final Integer p_codiceDest;
    
    public BaEnFornitoreDestinazione(Connection conn, String codFor, Integer codDest) {
        super(conn);
        p_codiceFornitore = codFor;
        p_codiceDest = codDest;
        init();
    }
    
    public BaEnFornitoreDestinazione(String codFor, Integer codDest) {
        p_codiceFornitore = codFor;
        p_codiceDest = codDest;
        init();
    }
    
    private void init() {
        java.util.ArrayList<KeyValue> keyValues = new java.util.ArrayList<>();
        keyValues.add(new KeyValue("FRD_FILTER",Types.VARCHAR,p_setupFilter));
        keyValues.add(new KeyValue("FRD_CODICE",Types.VARCHAR,p_codiceFornitore));
        // The destination code is bound as INTEGER, unlike the two VARCHAR keys. All three
        // conditions must match, so the same destination number under another supplier code
        // selects a different row. Both fields are set before init() reads them.
        keyValues.add(new KeyValue("FRD_CODDES",Types.INTEGER,p_codiceDest));        
        setup("FORNITORI_DESTINAZIONI", "SELECT * FROM FORNITORI_DESTINAZIONI "
                + "WHERE FRD_FILTER = [PAR:FRD_FILTER] "
                + "AND FRD_CODICE = [PAR:FRD_CODICE] "
                + "AND FRD_CODDES = [PAR:FRD_CODDES]", keyValues);
    }    
}
