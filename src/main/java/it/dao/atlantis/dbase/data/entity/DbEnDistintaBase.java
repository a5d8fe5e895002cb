/*
 * Loads one DIS_BASE_T header by DB_CODICE within the current filter and gives lazy access to its
 * DIS_BASE_C rows. Each constructor sets the code before calling init, because init puts the code
 * into the query parameters together with p_setupFilter.
 */
package it.dao.atlantis.dbase.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class DbEnDistintaBase extends DaoEntity {

    private final String p_codice;
    private DbEnDistintaBaseComponenti p_componenti;

    public DbEnDistintaBase(Connection conn, String ditta, String codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }
    
    public DbEnDistintaBase(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public DbEnDistintaBase(String codice) {
        p_codice = codice;
        init();
    }

    private void init() 
    {
        ArrayList <KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("DB_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("DB_CODICE", Types.VARCHAR, p_codice));
        setup("DIS_BASE_T", "SELECT * FROM DIS_BASE_T WHERE DB_FILTER = [PAR:DB_FILTER] AND DB_CODICE = [PAR:DB_CODICE]", v);
    }
    
    /**
     * The collection is built on the first call from the connection and the code alone, and the
     * same instance is returned on every later call.
     */
    public DbEnDistintaBaseComponenti Componenti()
    {
        if (p_componenti==null) p_componenti=new DbEnDistintaBaseComponenti(p_connection,p_codice);
        return p_componenti;
    }    
    
}
