/*
 * Loads one ZONE row by the inherited company filter and a string zone code. Each constructor sets
 * the code after the super call and then calls init, which passes the table name, the query and
 * the parameters to the inherited setup.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnZonaClienti extends DaoEntity {

    //--------------------------------------------------------------------------
    // Inizializzazione
    //--------------------------------------------------------------------------
    private final String p_codice;

    //--------------------------------------------------------------------------
    public BaEnZonaClienti(Connection conn, String ditta, String codice) {

        super(conn, ditta);
        p_codice = codice;
        init();
    }

    //--------------------------------------------------------------------------
    public BaEnZonaClienti(Connection conn, String codice) {

        super(conn);
        p_codice = codice;
        init();
    }

    //--------------------------------------------------------------------------
    public BaEnZonaClienti(String codice) {

        super();
        p_codice = codice;
        init();
    }

    //--------------------------------------------------------------------------
    private void init() {

        // ZO_FILTER takes p_setupFilter as the parent constructor left it, since this class never
        // sets it. The KeyValue names match the [PAR:...] markers.
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("ZO_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("ZO_CODICE", Types.VARCHAR, p_codice));

        setup("ZONE",

            "SELECT * FROM ZONE" +
            " WHERE ZO_FILTER = [PAR:ZO_FILTER]" +
            " AND ZO_CODICE = [PAR:ZO_CODICE]", v);
    }

}
