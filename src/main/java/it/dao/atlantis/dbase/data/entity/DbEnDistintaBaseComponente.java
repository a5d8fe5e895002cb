/*
 * Loads one DIS_BASE_C row, identified by its DBC_CODICE code and its row number DBC_RIGA, within
 * the current filter. Both constructors store the two key values before init, which binds them
 * with p_setupFilter to the select. No constructor here takes a ditta, so the filter is whatever
 * the base constructor sets.
 */
package it.dao.atlantis.dbase.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class DbEnDistintaBaseComponente extends DaoEntity {

    private final String p_codiceDistinta;
    private final Integer p_riga;

    
    public DbEnDistintaBaseComponente(Connection conn, String codDistinta, Integer riga) {
        super(conn);
        p_codiceDistinta = codDistinta;
        p_riga = riga;
        init();
    }

    public DbEnDistintaBaseComponente( String codDistinta, Integer riga) {
        p_codiceDistinta = codDistinta;
        p_riga = riga;
        init();
    }

    private void init() 
    {
        ArrayList <KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("DBC_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("DBC_CODICE", Types.VARCHAR, p_codiceDistinta));
        v.add(new KeyValue("DBC_RIGA", Types.INTEGER, p_riga));
        setup("DIS_BASE_C", "SELECT DIS_BASE_C.* FROM DIS_BASE_C WHERE DBC_FILTER = [PAR:DBC_FILTER] AND DBC_CODICE=[PAR:DBC_CODICE] AND DBC_RIGA = [PAR:DBC_RIGA]", v);
    }

}
