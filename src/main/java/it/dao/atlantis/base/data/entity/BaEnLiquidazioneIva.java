/*
 * Loads the LIQ_IVA row identified by the inherited filter, an esercizio string, an Integer
 * attivita and a periodo string.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;

/** Entita' per file LIQ_IVA.
 *
 */
public class BaEnLiquidazioneIva extends DaoEntity {
    private final String p_esercizio;
    private final Integer p_attivita;
    private final String p_periodo;
    
    public BaEnLiquidazioneIva(Connection conn, String esercizio, Integer attivita, String periodo) {
        super(conn);
        p_esercizio = esercizio;
        p_attivita = attivita;
        p_periodo = periodo;
        init();
    }
    
    public BaEnLiquidazioneIva(String esercizio, Integer attivita, String periodo) {
        p_esercizio = esercizio;
        p_attivita = attivita;
        p_periodo = periodo;
        init();
    }   
    
    private void init() {
        java.util.ArrayList<KeyValue> keyValues = new java.util.ArrayList<>();
        keyValues.add(new KeyValue("LQ_FILTER",Types.VARCHAR,p_setupFilter));
        keyValues.add(new KeyValue("LQ_ESERCIZIO",Types.VARCHAR, p_esercizio));
        keyValues.add(new KeyValue("LQ_ATTIVITA",Types.INTEGER, p_attivita));
        // Each key's SQL type follows its Java type: the two strings are VARCHAR and the Integer
        // is INTEGER. All four conditions are joined with AND, and the three final fields are
        // assigned before init() reads them.
        keyValues.add(new KeyValue("LQ_PERIODO",Types.VARCHAR, p_periodo));        
        setup("LIQ_IVA", "SELECT * FROM LIQ_IVA "
                + "WHERE LQ_FILTER = [PAR:LQ_FILTER] AND LQ_ESERCIZIO = [PAR:LQ_ESERCIZIO] "
                + "AND LQ_ATTIVITA = [PAR:LQ_ATTIVITA] AND LQ_PERIODO = [PAR:LQ_PERIODO]", keyValues);
    }    
}
