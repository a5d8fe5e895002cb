package it.dao.atlantis.cesp.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity -> rappresenta un record della tabella CESP_ANAG_FIS
 */
public class CsEnCespitePianoFiscale extends DaoEntity {

    // chiave primaria
    private final String p_codice;
    private final Integer p_numEserc;

    // USARE QUESTO COSTRUTTORE
    public CsEnCespitePianoFiscale(Connection conn, String ditta, String codice,
            Integer nEsercizio) {
        super(conn, ditta);
        p_codice = codice;
        // The filter is assigned before init so that CEF_FILTER is bound.
        p_setupFilter = ditta;
        p_numEserc = nEsercizio;
        init();
    } // costruttore

    public CsEnCespitePianoFiscale(Connection conn, String codice, Integer nEsercizio) {
        super(conn);
        p_codice = codice;
        p_numEserc = nEsercizio;
        init();
    } // costruttore

    public CsEnCespitePianoFiscale(String codice, Integer nEsercizio) {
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
        v.add(new KeyValue("CEF_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("CEF_CODICE", Types.VARCHAR, p_codice));
        v.add(new KeyValue("CEF_NUM_ESERC", Types.INTEGER, p_numEserc));
        setup("CESP_ANAG_FIS", // tabella
                "SELECT * FROM CESP_ANAG_FIS WHERE CEF_FILTER = [PAR:CEF_FILTER] AND CEF_CODICE = [PAR:CEF_CODICE] AND CEF_NUM_ESERC = [PAR:CEF_NUM_ESERC]",
                v  // query setup e vector parametri
        ); // setup
    } // init
} // classe: CsEnCespitePianoFiscale
