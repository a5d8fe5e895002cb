/*
 * Represents one TIPI_ODP record keyed by filter and code. The three constructors differ only in
 * what they pass to the base class: a connection, a connection plus ditta, or nothing. Each then
 * stores the code and calls init, which binds the filter and the code for setup.
 */
package it.dao.atlantis.dbase.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class DbEnTipiOdp extends DaoEntity {
    private final String p_codice;

    public DbEnTipiOdp(Connection conn, String ditta, String codice) {
        super(conn, ditta);
        p_codice = codice;
        init();    
    }
    public DbEnTipiOdp(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }
    public DbEnTipiOdp(String codice) {
        super();
        p_codice = codice;
        init();
    }
    private void init() {
    	ArrayList<KeyValue> v=new ArrayList<>();
        v.add(new KeyValue("TO_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("TO_CODICE", Types.VARCHAR, p_codice));
        setup("TIPI_ODP", "SELECT * FROM TIPI_ODP WHERE TO_FILTER = [PAR:TO_FILTER] AND TO_CODICE = [PAR:TO_CODICE]",v);
    }    
    
}
