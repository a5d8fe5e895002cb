/*
 * Loads one XBRL_DATA row keyed by version and id, with no company filter, which is why neither
 * constructor takes a ditta argument. Both store the two keys and call init, which hands the
 * table, the query and the parameters to the inherited setup.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnXbrlData extends DaoEntity {

    //--------------------------------------------------------------------------
    // Inizializzazione
    //--------------------------------------------------------------------------
    private final String p_vers;
    private final String p_id;

    //--------------------------------------------------------------------------
    public BaEnXbrlData(Connection conn, String vers, String id) {

        super(conn);
        p_vers = vers;
        p_id = id;
        init();
    }

    //--------------------------------------------------------------------------
    public BaEnXbrlData(String vers, String id) {

        super();
        p_vers = vers;
        p_id = id;
        init();
    }

    //--------------------------------------------------------------------------
    private void init() {

        // Only XB_VERS and XB_ID restrict the query, and the KeyValue names match its [PAR:...]
        // markers.
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("XB_VERS", Types.VARCHAR, p_vers));
        v.add(new KeyValue("XB_ID", Types.VARCHAR, p_id));

        setup("XBRL_DATA",

            "SELECT * FROM XBRL_DATA" +
            " WHERE XB_VERS = [PAR:XB_VERS]" +
            " AND XB_ID = [PAR:XB_ID]", v);
    }
}
