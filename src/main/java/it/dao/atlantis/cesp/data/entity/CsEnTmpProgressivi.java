package it.dao.atlantis.cesp.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity -> rappresenta un record della tabella temporanea TMP_CESP_PROGR (progressivi cespiti per
 * la stampa del libro): una riga per elaborazione (UID), tipo record (1=inizio, 2=fine esercizio),
 * cespite e tipo ammortamento
 */
public class CsEnTmpProgressivi extends DaoEntity {

    // chiave primaria
    private final String p_uid;
    private final String p_tipoRec;
    private final String p_codice;
    private final String p_tipoAmm;

    // USARE QUESTO COSTRUTTORE
    public CsEnTmpProgressivi(Connection conn, String ditta, String uid, String tipoRec,
            String codice, String tipoAmm) {
        // The key fields are assigned before init runs, because init binds them as query
        // parameters and would otherwise bind nulls.
        super(conn, ditta);
        p_uid = uid;
        p_tipoRec = tipoRec;
        p_codice = codice;
        p_tipoAmm = tipoAmm;
        // The filter is assigned before init so that TCPR_FILTER is bound.
        p_setupFilter = ditta;
        // This must stay the last step, since init reads the filter and all four key fields.
        init();
    } // costruttore

    /**
     * Imposta tabella, query di lettura e parametri dell'entity
     */
    private void init() {
        // parametri query
        ArrayList<KeyValue> v = new ArrayList<>();
        // These five values form the full key. Each [PAR:name] in the SELECT must match one
        // KeyValue name here.
        v.add(new KeyValue("TCPR_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("TCPR_UID", Types.VARCHAR, p_uid));
        v.add(new KeyValue("TCPR_TIPOREC", Types.VARCHAR, p_tipoRec));
        v.add(new KeyValue("TCPR_CODCESP", Types.VARCHAR, p_codice));
        v.add(new KeyValue("TCPR_TIPOAMM", Types.VARCHAR, p_tipoAmm));
        setup("TMP_CESP_PROGR", // tabella
                "SELECT * FROM TMP_CESP_PROGR WHERE TCPR_FILTER = [PAR:TCPR_FILTER] AND TCPR_UID = [PAR:TCPR_UID]"
                + " AND TCPR_TIPOREC = [PAR:TCPR_TIPOREC] AND TCPR_CODCESP = [PAR:TCPR_CODCESP] AND TCPR_TIPOAMM = [PAR:TCPR_TIPOAMM]",
                v  // query setup e vector parametri
        ); // setup
    } // init
} // classe: CsEnTmpProgressivi
