/*
 * Loads one VETTORI row identified by the inherited company filter and a string code. Each
 * constructor stores the code after the super call, then init passes the table name, the
 * parameterised query and its parameters to the inherited setup.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnVettore extends DaoEntity {

    //--------------------------------------------------------------------------
    // Inizializzazione
    //--------------------------------------------------------------------------
    private final String p_codice;

    //--------------------------------------------------------------------------
    public BaEnVettore(Connection conn, String ditta, String codice) {

        super(conn, ditta);
        p_codice = codice;
        init();
    }

    //--------------------------------------------------------------------------
    public BaEnVettore(Connection conn, String codice) {

        super(conn);
        p_codice = codice;
        init();
    }

    //--------------------------------------------------------------------------
    public BaEnVettore(String codice) {

        super();
        p_codice = codice;
        init();
    }

    //--------------------------------------------------------------------------
    private void init() {

        // VE_FILTER reads p_setupFilter as the parent constructor left it, since this class never
        // assigns it. Both KeyValue names match the [PAR:...] markers in the query.
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("VE_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("VE_CODICE", Types.VARCHAR, p_codice));

        setup("VETTORI",

            "SELECT * FROM VETTORI" +
            " WHERE VE_FILTER = [PAR:VE_FILTER]" +
            " AND VE_CODICE = [PAR:VE_CODICE]", v);
    }

}
