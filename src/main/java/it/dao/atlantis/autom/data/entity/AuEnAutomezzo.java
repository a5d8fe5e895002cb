/*
 * Entity for one AUTOMEZZI row chosen by vehicle code within the setup filter. Each constructor
 * passes its connection and company choice to DaoEntity, stores the code, then calls init to
 * register the table, query and parameters.
 */
package it.dao.atlantis.autom.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entità per la gestione di un automezzo
 */
public class AuEnAutomezzo extends DaoEntity {

    private final String p_codice;

    public AuEnAutomezzo(final Connection conn, final String ditta,
                         final String codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }


    public AuEnAutomezzo(final Connection conn, final String codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public AuEnAutomezzo(final String codice) {
        super();
        p_codice = codice;
        init();
    }

    /**
     * Runs after the super constructor and after p_codice is assigned, so both the inherited
     * p_setupFilter and the code are in place when the parameter list is built.
     */
    private void init() {
        final ArrayList<KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("AM_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("AM_CODICE", Types.VARCHAR, p_codice));
        final String sql = "SELECT * FROM AUTOMEZZI " +
            "WHERE AM_FILTER = [PAR:AM_FILTER] " +
            "AND AM_CODICE = [PAR:AM_CODICE]";
        setup("AUTOMEZZI", sql, v);
    }

}
