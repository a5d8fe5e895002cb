/*
 * Represents one LAVORAZIONI_DB_C record keyed by filter, code and row number. Each constructor
 * stores the code and row before calling init, which binds the three key values and passes the
 * table name, the query and the bindings to the base class setup.
 */
package it.dao.atlantis.dbase.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class DbEnSchedaLavoroPrestazione extends DaoEntity {
    private final String p_codiceScheda;
    private final Integer p_riga;
    
    public DbEnSchedaLavoroPrestazione(Connection conn,String codScheda, Integer riga) {
        super(conn);
        p_codiceScheda=codScheda;
        p_riga=riga;
        init();
    }
    public DbEnSchedaLavoroPrestazione(String codDistinta, Integer riga) {
        super();
        p_codiceScheda=codDistinta;
        p_riga=riga;
        init();
    }

    private void init() {
    	ArrayList<KeyValue> v=new ArrayList<>();
        // The filter comes from the base class, so init must run after super() has set it.
        v.add(new KeyValue("LDP_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("LDP_CODICE", Types.VARCHAR, p_codiceScheda));
        v.add(new KeyValue("LDP_RIGA", Types.INTEGER, p_riga));
        // Each [PAR:name] marker in the query has a KeyValue of the same name in v, which also
        // gives the SQL type used for that value.
        setup("LAVORAZIONI_DB_C","SELECT LAVORAZIONI_DB_C.* FROM LAVORAZIONI_DB_C WHERE LDP_FILTER = [PAR:LDP_FILTER] AND LDP_CODICE=[PAR:LDP_CODICE] AND LDP_RIGA = [PAR:LDP_RIGA]",v);
        
    }

    
}
