/*
 * Loads one header row from MAG_RILEV_T by company filter and code, with no methods beyond the
 * keyed load.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnRilevazioni  extends DaoEntity {
    private final String p_codice;
    
    public MaEnRilevazioni(Connection conn, String ditta, String codice) {
        super(conn, ditta); 
        // The three constructors differ only in how the parent is built: with connection and
        // company, with connection only, or with neither.
        p_codice = codice;
        init();        
    }    
    public MaEnRilevazioni(Connection conn, String codice) {
        super(conn); 
        p_codice = codice;
        init();        
    }    
    public MaEnRilevazioni(String codice) {
        super(); 
        p_codice = codice;
        init();        
    }    
    /**
     * Runs after the code is set, since the RT_CODICE key value takes p_codice.
     */
    private void init() {
        ArrayList<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("RT_FILTER",Types.VARCHAR,super.p_setupFilter));
        keyValues.add(new KeyValue("RT_CODICE", Types.VARCHAR, p_codice));
        super.setup("MAG_RILEV_T","SELECT * FROM MAG_RILEV_T WHERE RT_FILTER = [PAR:RT_FILTER] AND RT_CODICE = [PAR:RT_CODICE]",keyValues);
    }
}
