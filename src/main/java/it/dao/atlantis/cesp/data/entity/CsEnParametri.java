package it.dao.atlantis.cesp.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity -> rappresenta un record della tabella CESP_PARAM
 */
public class CsEnParametri extends DaoEntity {

    // USARE QUESTO COSTRUTTORE
    public CsEnParametri(Connection conn, String ditta) {
        super(conn, ditta);
        // The filter is assigned before init; there is one parameter record for each filter.
        p_setupFilter = ditta;
        init();
    } // costruttore

    public CsEnParametri(Connection conn) {
        super(conn);
        init();
    } // costruttore

    public CsEnParametri() {
        super();
        init();
    } // costruttore

    /**
     * Imposta tabella, query di lettura e parametri dell'entity
     */
    private void init() {
        // parametri query
        ArrayList<KeyValue> v = new ArrayList<>();
        // Only the filter is used as a key, so this reads the single parameter row of the setup.
        v.add(new KeyValue("CP_FILTER", Types.VARCHAR, p_setupFilter));
        setup("CESP_PARAM", // tabella
                "SELECT * FROM CESP_PARAM WHERE CP_FILTER = [PAR:CP_FILTER]",
                v  // query setup e vector parametri
        ); // setup
    } // init
} // classe: CsEnParametri
