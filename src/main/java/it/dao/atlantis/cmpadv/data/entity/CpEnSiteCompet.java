/*
 * Loads one CMP_SITE row, chosen by setup filter and site code, through the parameterized query
 * that init() registers with the inherited setup machinery. getActiveUrls runs a separate query on
 * CMP_SITE_URL for the same filter and code. The three constructors differ only in which
 * superclass constructor supplies the connection and setup filter.
 */
package it.dao.atlantis.cmpadv.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class CpEnSiteCompet extends DaoEntity {
    /**
     * Site code bound to CP_CODICE in the entity query and to the second placeholder in
     * getActiveUrls.
     */
    private final Integer p_codice;

    public CpEnSiteCompet(Connection connection, String setupFilter, Integer codice) {
        super(connection, setupFilter);
        this.p_codice = codice;
        // Must follow the field assignment, because init() wraps the current value of p_codice in
        // a KeyValue; calling it earlier would bind null.
        init();
    }

    public CpEnSiteCompet(Connection connection, Integer codice) {
        super(connection);
        this.p_codice = codice;
        init();
    }

    public CpEnSiteCompet(Integer codice) {
        super();
        this.p_codice = codice;
        init();
    }

    private void init() {
        // Each KeyValue name matches a [PAR:...] placeholder in the SQL text, and the SQL type
        // sets how the value is bound.
        ArrayList<KeyValue> params = new ArrayList<>();
            params.add(new KeyValue("CP_FILTER", Types.VARCHAR, p_setupFilter));
            params.add(new KeyValue("CP_CODICE", Types.INTEGER, p_codice));
        this.setup("CMP_SITE", "SELECT * FROM CMP_SITE WHERE CP_FILTER = [PAR:CP_FILTER] AND CP_CODICE = [PAR:CP_CODICE]", params);
    }
    
    public DaoList getActiveUrls() {
        // Positional placeholders: the first takes the setup filter and the second the site code.
        // Only rows whose SU_ALERT_PRZ equals 'S' are returned, as a list of their SU_URL values.
        DaoQuery query = new DaoQuery(p_connection, "SELECT SU_URL FROM CMP_SITE_URL WHERE SU_FILTER = ? AND SU_CODICE = ? AND SU_ALERT_PRZ = 'S'");
            query.addParameter(1, p_setupFilter);
            query.addParameter(2, p_codice);
        return query.getDaoList();
    }
}
