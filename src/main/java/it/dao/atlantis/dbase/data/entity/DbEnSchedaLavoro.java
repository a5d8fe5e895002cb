/*
 * Loads one LAVORAZIONI_DB_T row by its LD_CODICE code within the current filter and gives lazy
 * access to a related collection through Prestazioni. Each constructor sets the code before
 * calling init, since init binds it with p_setupFilter into the select.
 */
package it.dao.atlantis.dbase.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class DbEnSchedaLavoro extends DaoEntity {

    private final String p_codice;
    private DbEnSchedaLavoroPrestazioni p_prestazioni;

    public DbEnSchedaLavoro(Connection conn, String ditta, String codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }
    
    public DbEnSchedaLavoro(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public DbEnSchedaLavoro(String codice) {
        p_codice = codice;
        init();
    }

    private void init() 
    {
        ArrayList <KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("LD_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("LD_CODICE", Types.VARCHAR, p_codice));
        setup("LAVORAZIONI_DB_T", "SELECT * FROM LAVORAZIONI_DB_T WHERE LD_FILTER = [PAR:LD_FILTER] AND LD_CODICE = [PAR:LD_CODICE]", v);
    }
    
    /**
     * The collection is built on the first call from the connection and the code, and the same
     * instance is returned on every later call.
     */
    public DbEnSchedaLavoroPrestazioni Prestazioni()
    {
        if (p_prestazioni==null) p_prestazioni=new DbEnSchedaLavoroPrestazioni(p_connection,p_codice);
        return p_prestazioni;
    }    
    
}
