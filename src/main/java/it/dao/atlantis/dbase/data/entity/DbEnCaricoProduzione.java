/*
 * Loads one CARICO_PROD row by its CP_NUMCAR number within the current filter. Each constructor
 * stores the number and then calls init, which binds p_setupFilter and the number to the matching
 * [PAR:...] placeholders of the select. The three variants differ only in which base constructor
 * supplies the connection and ditta, and the number must be set before init reads it.
 */
package it.dao.atlantis.dbase.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class DbEnCaricoProduzione extends DaoEntity {

    private final Long p_codice;

    public DbEnCaricoProduzione(Connection conn, String ditta, Long codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }
    
    public DbEnCaricoProduzione(Connection conn, Long codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public DbEnCaricoProduzione(Long codice) {
        p_codice = codice;
        init();
    }

    private void init() 
    {
        ArrayList <KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("CP_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("CP_NUMCAR", Types.BIGINT, p_codice));
        setup("CARICO_PROD", "SELECT * FROM CARICO_PROD WHERE CP_FILTER = [PAR:CP_FILTER] AND CP_NUMCAR = [PAR:CP_NUMCAR]", v);
    }
    
        
}
