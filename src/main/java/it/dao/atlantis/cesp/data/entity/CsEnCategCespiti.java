package it.dao.atlantis.cesp.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity -> rappresenta un record della tabella CESP_CATEG
 */
public class CsEnCategCespiti extends DaoEntity {

    // chiave primaria
    private final String p_codice;

    // USARE QUESTO COSTRUTTORE
    public CsEnCategCespiti(Connection conn, String ditta, String codice) {
        super(conn, ditta);
        p_codice = codice;
        // The filter is set again after super so that init below sees it in the query parameters.
        p_setupFilter = ditta;
        init();
    } // costruttore

    /**
     * This constructor and the next leave p_setupFilter to the superclass, so CC_FILTER takes
     * whatever value that gives.
     */
    public CsEnCategCespiti(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    } // costruttore

    public CsEnCategCespiti(String codice) {
        super();
        p_codice = codice;
        init();
    } // costruttore

    /**
     * Imposta tabella, query di lettura e parametri dell'entity
     */
    private void init() {
        // parametri query
        ArrayList<KeyValue> v = new ArrayList<>();
        // The [PAR:name] placeholders in the query are matched by name to these KeyValue entries.
        v.add(new KeyValue("CC_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("CC_CODICE", Types.VARCHAR, p_codice));
        setup("CESP_CATEG", // tabella
                "SELECT * FROM CESP_CATEG WHERE CC_FILTER = [PAR:CC_FILTER] AND CC_CODICE = [PAR:CC_CODICE]",
                v  // query setup e vector parametri
        ); // setup
    } // init
} // classe: CsEnCategCespiti
