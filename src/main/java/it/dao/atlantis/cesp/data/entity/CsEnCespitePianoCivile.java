package it.dao.atlantis.cesp.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity -> rappresenta un record della tabella CESP_ANAG_CIV
 */
public class CsEnCespitePianoCivile extends DaoEntity {

    // chiave primaria
    private final String p_codice;
    private final Integer p_numEserc;

    // USARE QUESTO COSTRUTTORE
    public CsEnCespitePianoCivile(Connection conn, String ditta, String codice,
            Integer nEsercizio) {
        super(conn, ditta);
        p_codice = codice;
        // The filter is assigned before init so that CEC_FILTER is bound.
        p_setupFilter = ditta;
        p_numEserc = nEsercizio;
        init();
    } // costruttore

    public CsEnCespitePianoCivile(Connection conn, String codice, Integer nEsercizio) {
        super(conn);
        p_codice = codice;
        p_numEserc = nEsercizio;
        init();
    } // costruttore

    public CsEnCespitePianoCivile(String codice, Integer nEsercizio) {
        super();
        p_codice = codice;
        p_numEserc = nEsercizio;
        init();
    } // costruttore

    /**
     * Imposta tabella, query di lettura e parametri dell'entity
     */
    private void init() {
        // parametri query
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("CEC_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("CEC_CODICE", Types.VARCHAR, p_codice));
        v.add(new KeyValue("CEC_NUM_ESERC", Types.INTEGER, p_numEserc));
        setup("CESP_ANAG_CIV", // tabella
                "SELECT * FROM CESP_ANAG_CIV WHERE CEC_FILTER = [PAR:CEC_FILTER] AND CEC_CODICE = [PAR:CEC_CODICE] AND CEC_NUM_ESERC = [PAR:CEC_NUM_ESERC]",
                v  // query setup e vector parametri
        ); // setup
    } // init
} // classe: CsEnCespitePianoCivile
