/*
 * Loads one unit of measure row from UNITA_MIS by company filter and unit code, with no behaviour
 * beyond the keyed load.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnUM  extends DaoEntity {
    private final String p_codice;
    
    public MaEnUM(Connection conn, String ditta, String codice) {
        super(conn, ditta); 
        // The code is stored before init, which places it in the UM_CODICE key value of the
        // select.
        p_codice = codice;
        init();        
    }    
    public MaEnUM(Connection conn, String codice) {
        super(conn); 
        p_codice = codice;
        init();        
    }    
    public MaEnUM(String codice) {
        super(); 
        p_codice = codice;
        init();        
    }
    private void init() {
        ArrayList<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("UM_FILTER",Types.VARCHAR,super.p_setupFilter));
        keyValues.add(new KeyValue("UM_CODICE", Types.VARCHAR, p_codice));
        super.setup("UNITA_MIS","SELECT * FROM UNITA_MIS WHERE UM_FILTER = [PAR:UM_FILTER] AND UM_CODICE = [PAR:UM_CODICE]",keyValues);        
    }
}
