/*
 * Maps one SPESE row looked up by the filter value and SP_CODICE, with constructors that take a
 * connection and ditta, only a connection, or neither.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnSpesa extends DaoEntity {

    private final String p_codice;

    public BaEnSpesa(Connection conn, String ditta, String codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }

    public BaEnSpesa(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public BaEnSpesa(String codice) {
        super();
        p_codice = codice;
        init();
    }

    private void init() {
        ArrayList<KeyValue> v = new ArrayList();
        v.add(new KeyValue("SP_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("SP_CODICE", Types.VARCHAR, p_codice));
        // Both key values are fixed when setup runs, and p_codice is final, so each instance stays
        // tied to one expense code.
        setup("SPESE", "SELECT * FROM SPESE WHERE SP_FILTER = [PAR:SP_FILTER] AND SP_CODICE = [PAR:SP_CODICE]", v);
    }
}
