/*
 * Reads or writes one row of CESP_MOV_C, keyed by filter, progressive, exercise and row number.
 * Each constructor stores the key and then calls init, which builds the query parameters from the
 * stored fields. CsEnMovim.salvaRigheMovimenti uses the four-argument constructor, numbering rows
 * from 1.
 */
package it.dao.atlantis.cesp.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity -> rappresenta un record della tabella CESP_MOV_C
 */
public class CsEnMovimRiga extends DaoEntity {

    // chiave primaria
    private final Integer p_progressivo;
    private final String p_esercizio;
    private final Integer p_riga;

    // USARE QUESTO COSTRUTTORE
    public CsEnMovimRiga(Connection conn, String ditta, Integer progressivo, String esercizio,
            Integer riga) {
        super(conn, ditta);
        p_progressivo = progressivo;
        // Set after super so that init binds the given ditta to CMC_FILTER. The other constructors
        // leave p_setupFilter to DaoEntity.
        p_setupFilter = ditta;
        p_esercizio = esercizio;
        p_riga = riga;
        // Must come after the key fields are set, since init reads them. Called earlier, it would
        // bind nulls.
        init();
    } // costruttore

    public CsEnMovimRiga(Connection conn, Integer progressivo, String esercizio, Integer riga) {
        super(conn);
        p_progressivo = progressivo;
        p_esercizio = esercizio;
        p_riga = riga;
        init();
    } // costruttore

    public CsEnMovimRiga(Integer progressivo, String esercizio, Integer riga) {
        super();
        p_progressivo = progressivo;
        p_esercizio = esercizio;
        p_riga = riga;
        init();
    } // costruttore

    /**
     * Imposta tabella, query di lettura e parametri dell'entity
     */
    private void init() {
        // parametri query
        ArrayList<KeyValue> v = new ArrayList<>();
        // Each KeyValue name must match a [PAR:name] placeholder in the query below, or that
        // parameter is not bound.
        v.add(new KeyValue("CMC_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("CMC_PROGR", Types.INTEGER, p_progressivo));
        v.add(new KeyValue("CMC_ESERCIZIO", Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("CMC_RIGA", Types.INTEGER, p_riga));
        setup("CESP_MOV_C", // tabella
                "SELECT * FROM CESP_MOV_C WHERE CMC_FILTER = [PAR:CMC_FILTER] AND CMC_PROGR = [PAR:CMC_PROGR] AND CMC_ESERCIZIO = [PAR:CMC_ESERCIZIO] AND CMC_RIGA = [PAR:CMC_RIGA]",
                v  // query setup e vector parametri
        ); // setup
    } // init
} // classe: CsEnMovimRiga
