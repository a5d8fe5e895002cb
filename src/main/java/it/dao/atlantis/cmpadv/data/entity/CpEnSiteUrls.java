/*
 * Loads one CMP_SITE_URL row, selected by setup filter, site code and URL identifier, through the
 * query that init() registers with the inherited setup machinery. Each constructor calls the
 * superclass constructor, stores the code and identifier, and only then calls init(), so both
 * values are already set when they are bound.
 */
package it.dao.atlantis.cmpadv.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class CpEnSiteUrls extends DaoEntity {
    private final Integer p_codice;
    private final String p_uid;

    public CpEnSiteUrls(Connection connection, String setupFilter, Integer codice, String uid) {
        super(connection, setupFilter);
        this.p_codice = codice;
        this.p_uid = uid;
        init();
    }

    public CpEnSiteUrls(Connection connection, Integer codice, String uid) {
        super(connection);
        this.p_codice = codice;
        this.p_uid = uid;
        init();
    }

    public CpEnSiteUrls(Integer codice, String uid) {
        super();
        this.p_codice = codice;
        this.p_uid = uid;
        init();
    }

    /**
     * Binds the inherited p_setupFilter and the two key fields to the placeholders of the same
     * names; all three conditions are joined with AND, so at most the row matching every key part
     * is selected.
     */
    private void init() {
        ArrayList<KeyValue> params = new ArrayList<>();
            params.add(new KeyValue("SU_FILTER", Types.VARCHAR, p_setupFilter));
            params.add(new KeyValue("SU_CODICE", Types.INTEGER, p_codice));
            params.add(new KeyValue("SU_UID_URL", Types.VARCHAR, p_uid));
        this.setup("CMP_SITE_URL", "SELECT * FROM CMP_SITE_URL WHERE SU_FILTER = [PAR:SU_FILTER] AND SU_CODICE = [PAR:SU_CODICE] AND SU_UID_URL = [PAR:SU_UID_URL]", params);
    }
}
