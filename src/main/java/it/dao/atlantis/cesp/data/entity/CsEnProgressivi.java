package it.dao.atlantis.cesp.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity -> rappresenta un record della tabella CESP_PROGR
 */
public class CsEnProgressivi extends DaoEntity {

    // chiave primaria
    private final String p_codice;
    private final String p_esercizio;
    private final String p_tipo;

    // USARE QUESTO COSTRUTTORE
    public CsEnProgressivi(Connection conn, String ditta, String codice, String esercizio,
            String tipo) {
        super(conn, ditta);
        p_codice = codice;
        p_esercizio = esercizio;
        // The filter is assigned before init so that CPR_FILTER is bound.
        p_setupFilter = ditta;
        p_tipo = tipo;
        init();
    } // costruttore

    /**
     * Without a connection or ditta, the filter comes from the superclass.
     */
    public CsEnProgressivi(String codice, String esercizio, String tipo) {
        super();
        p_codice = codice;
        p_esercizio = esercizio;
        p_tipo = tipo;
        init();
    } // costruttore

    /**
     * Imposta tabella, query di lettura e parametri dell'entity
     */
    private void init() {
        // parametri query
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("CPR_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("CPR_CODCESP", Types.VARCHAR, p_codice));
        v.add(new KeyValue("CPR_ESERCIZIO", Types.VARCHAR, p_esercizio));
        // The amortisation type is part of the key, so each asset and year has separate progress
        // rows for each type.
        v.add(new KeyValue("CPR_TIPOAMM", Types.VARCHAR, p_tipo));
        setup("CESP_PROGR", // tabella
                "SELECT * FROM CESP_PROGR WHERE CPR_FILTER = [PAR:CPR_FILTER] AND CPR_CODCESP = [PAR:CPR_CODCESP] AND CPR_ESERCIZIO = [PAR:CPR_ESERCIZIO]  AND CPR_TIPOAMM = [PAR:CPR_TIPOAMM]",
                v  // query setup e vector parametri
        ); // setup
    } // init
} // classe: CsEnProgressivi
