/*
 * Loads one RICLASS_BILANCIO row by filter and string code. Every constructor wires the query the
 * same way, through init and the inherited setup.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnVociRiclass extends DaoEntity {

    //--------------------------------------------------------------------------
    // Inizializzazione
    //--------------------------------------------------------------------------
    private final String p_codice;

    //--------------------------------------------------------------------------
    public BaEnVociRiclass(Connection conn, String ditta, String codice) {

        super(conn, ditta);
        p_codice = codice;
        // Only this constructor assigns p_setupFilter directly, after super, so RB_FILTER in init
        // gets ditta whatever the parent stored. The other two constructors keep the inherited
        // value.
        p_setupFilter = ditta;
        init();
    }

    //--------------------------------------------------------------------------
    public BaEnVociRiclass(Connection conn, String codice) {

        super(conn);
        p_codice = codice;
        init();
    }

    //--------------------------------------------------------------------------
    public BaEnVociRiclass(String codice) {

        super();
        p_codice = codice;
        init();
    }

    //--------------------------------------------------------------------------
    private void init() {

        // Reads p_setupFilter at call time, so init must run after the assignment in the
        // constructor above.
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("RB_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("RB_CODICE", Types.VARCHAR, p_codice));

        setup("RICLASS_BILANCIO",

            "SELECT * FROM RICLASS_BILANCIO" +
            " WHERE RB_FILTER = [PAR:RB_FILTER]" +
            " AND RB_CODICE = [PAR:RB_CODICE]", v);
    }
}
