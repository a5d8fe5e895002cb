/*
 * Loads the single COD_FISSI_ESE row selected by the inherited filter and the esercizio string
 * passed to the constructor, and adds nothing beyond that query.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;

/** Entita' per tabella COD_FISSI_ESE.
 *
 */
public class BaEnFissiEsercizio extends DaoEntity {
    private final String p_esercizio;
    
    public BaEnFissiEsercizio(Connection conn, String ditta, String esercizio) {
        super(conn, ditta);
        // The esercizio value must be stored before init(), which binds p_esercizio into
        // FE_ESERCIZIO; in the reverse order null would be bound. Both keys are VARCHAR, so the
        // value is compared as text.
        p_esercizio = esercizio;
        init();
    }
    
    public BaEnFissiEsercizio(Connection conn, String esercizio) {
        super(conn);
        p_esercizio = esercizio;
        init();
    }
    
    public BaEnFissiEsercizio(String esercizio) {
        p_esercizio = esercizio;
        init();
    }    
    
    private void init() {
        java.util.ArrayList<KeyValue> keyValues = new java.util.ArrayList<>();
        keyValues.add(new KeyValue("FE_FILTER",Types.VARCHAR,p_setupFilter));
        keyValues.add(new KeyValue("FE_ESERCIZIO",Types.VARCHAR, p_esercizio));
        setup("COD_FISSI_ESE", "SELECT * FROM COD_FISSI_ESE "
                + "WHERE FE_FILTER = [PAR:FE_FILTER] AND FE_ESERCIZIO = [PAR:FE_ESERCIZIO]", keyValues);
    }    
}
