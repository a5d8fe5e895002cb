/*
 * Maps a single PRI_NOTA_C line as a DaoEntity, found by filter, fiscal year, registration number,
 * registration date and line number. Both constructors store that key before calling init, which
 * passes it to setup together with a parameterized SELECT.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;

public class BaEnRegistrazionePNRiga extends DaoEntity {
    
    private final String p_esercizio;
    private final Long p_numReg;
    private final Date p_datReg;
    private final Integer p_riga;
    
    public BaEnRegistrazionePNRiga(Connection conn, String esercizio, Date datReg, Long numreg, Integer riga) {
        super(conn);
        p_esercizio = esercizio;
        p_datReg = datReg;
        p_numReg = numreg;
        p_riga = riga;
        init();
    }   

    public BaEnRegistrazionePNRiga(String esercizio, Date datReg, Long numreg, Integer riga) {
        p_esercizio = esercizio;
        p_datReg = datReg;
        p_numReg = numreg;
        p_riga = riga;
        init();
    }    
    
    /**
     * The first four keys mirror the parent registration's key in PRI_NOTA_T, and PNC_RIGA picks
     * one line within it. The filter comes from the inherited p_setupFilter.
     */
    private void init() {
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("PNC_FILTER", java.sql.Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("PNC_ESERCIZIO", java.sql.Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("PNC_NUMREG", java.sql.Types.BIGINT, p_numReg));
        v.add(new KeyValue("PNC_DATREG", java.sql.Types.DATE, p_datReg));
        v.add(new KeyValue("PNC_RIGA", java.sql.Types.INTEGER, p_riga));
        setup(
            "PRI_NOTA_C", 
            "SELECT * FROM PRI_NOTA_C WHERE PNC_FILTER = [PAR:PNC_FILTER] AND "
            + "PNC_ESERCIZIO = [PAR:PNC_ESERCIZIO] AND "
            + "PNC_NUMREG = [PAR:PNC_NUMREG] AND "
            + "PNC_DATREG = [PAR:PNC_DATREG] AND "
            + "PNC_RIGA = [PAR:PNC_RIGA]",
            v
        );
    }
    
}
