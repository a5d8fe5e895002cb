/*
 * Loads one PRESTAZIONI_DB row by its PD_CODICE code within the current filter. Each constructor
 * stores the code and then calls init, which binds p_setupFilter and the code to the [PAR:...]
 * placeholders of the select. The variants differ only in which base constructor supplies the
 * connection and ditta.
 */
package it.dao.atlantis.dbase.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class DbEnPrestazioni extends DaoEntity {

    private final String p_codice;


    public DbEnPrestazioni(Connection conn, String ditta, String codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }
    
    public DbEnPrestazioni(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public DbEnPrestazioni(String codice) {
        p_codice = codice;
        init();
    }

    private void init() 
    {
        ArrayList <KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("PD_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("PD_CODICE", Types.VARCHAR, p_codice));
        setup("PRESTAZIONI_DB", "SELECT * FROM PRESTAZIONI_DB WHERE PD_FILTER = [PAR:PD_FILTER] AND PD_CODICE = [PAR:PD_CODICE]", v);
    }
    
}
