package it.dao.atlantis.cesp.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity -> rappresenta un record della tabella CESP_CAUMOV
 */
public class CsEnCausaliMov extends DaoEntity {

    // chiave primaria
    private final String p_codice;

    // USARE QUESTO COSTRUTTORE
    public CsEnCausaliMov(Connection conn, String ditta, String codice) {
        super(conn, ditta);
        p_codice = codice;
        // The filter is assigned before init, which reads it into the CM_FILTER parameter.
        p_setupFilter = ditta;
        init();
    } // costruttore

    /**
     * Without the ditta argument, CM_FILTER takes whatever filter the superclass sets.
     */
    public CsEnCausaliMov(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    } // costruttore

    public CsEnCausaliMov(String codice) {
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
        v.add(new KeyValue("CM_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("CM_CODICE", Types.VARCHAR, p_codice));
        setup("CESP_CAUMOV", // tabella
                "SELECT * FROM CESP_CAUMOV WHERE CM_FILTER = [PAR:CM_FILTER] AND CM_CODICE = [PAR:CM_CODICE]",
                v  // query setup e vector parametri
        ); // setup
    } // init

    /**
     * This returns the field/operation pairs of a reason code, ordered by row number.
     */
    public static DaoList getFlags(Connection conn, String ditta, String codCau) {
        // The ? parameters are positional, so parameter 1 is the filter and parameter 2 is the
        // reason code.
        DaoQuery dqCau = new DaoQuery(conn, "SELECT CMC_CAMPO,CMC_OPERAZIONE FROM CESP_CAUMOV_C "
                + "WHERE CMC_FILTER = ? AND CMC_CODICE = ? ORDER BY CMC_RIGA");
        dqCau.addParameter(1, ditta);
        dqCau.addParameter(2, codCau);
        return dqCau.getDaoList();
    } // getFlags
} // classe: CsEnCausaliMov
