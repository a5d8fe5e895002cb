package it.dao.atlantis.personal.tms.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity for TMS_RIDMESE table. Parameter: String mese, String nFatt. SQL
 * select: SELECT * FROM TMS_RIDMESE WHERE TMS_FILTER = [PAR:TMS_FILTER] AND
 * TMS_MESE = [PAR:TMS_MESE] AND TMS_NFATT = [PAR:TMS_NFATT]
 */
public class TmsEnRidMese extends DaoEntity {

    /**
     * Default ctor
     *
     * @param mese String mese
     * @param nFattura String nFattura
     */
    public TmsEnRidMese(String mese, String nFattura) {
        p_mese = mese;
        p_nFatt = nFattura;
        init();
    }

    /**
     * Ctor
     *
     * @param connection Connection connection
     * @param mese String mese
     * @param nFattura String nFattura
     */
    public TmsEnRidMese(Connection connection, String mese, String nFattura) {
        super(connection);
        p_mese = mese;
        p_nFatt = nFattura;
        init();
    }

    /**
     * Ctor
     *
     * @param connection Connection connection
     * @param filter String filter
     * @param mese String mese
     * @param nFattura String nFattura
     */
    public TmsEnRidMese(Connection connection, String filter, String mese, String nFattura) {
        super(connection, filter);
        p_mese = mese;
        p_nFatt = nFattura;
        init();
    }

    /**
     * The three KeyValue names must match the [PAR:...] markers in the select text, since setup()
     * is given both and the markers refer to the names.
     */
    private void init() {
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("TMS_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("TMS_MESE", Types.VARCHAR, p_mese));
        v.add(new KeyValue("TMS_NFATT", Types.VARCHAR, p_nFatt));

        setup("TMS_RIDMESE", "SELECT * FROM TMS_RIDMESE WHERE TMS_FILTER = [PAR:TMS_FILTER] AND TMS_MESE = [PAR:TMS_MESE] AND TMS_NFATT = [PAR:TMS_NFATT]", v);
    }
    /**
     * These are declared below init() but are still final and assigned in every constructor before
     * init() reads them, so the binding never sees null unless the caller passes null.
     */
    private final String p_mese;
    private final String p_nFatt;
}
