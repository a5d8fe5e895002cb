/*
 * Loads one CMP_SITE_URLDETAIL row, keyed by setup filter, site code, URL identifier and date,
 * through the query that init() registers with the inherited setup machinery. The constructors
 * differ only in which superclass constructor supplies the connection and filter, and each assigns
 * every key field before calling init(), because init() reads those fields.
 */
package it.dao.atlantis.cmpadv.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

public class CpEnSiteUrlsDetails extends DaoEntity {
    private final Integer p_codice;
    private final String p_uid;
    /**
     * Bound as Types.DATE, so the row's SUD_DATA must equal this value under the database's date
     * comparison.
     */
    private final Date p_data;

    public CpEnSiteUrlsDetails(Connection connection, String setupFilter, Integer codice, String uid, Date data) {
        super(connection, setupFilter);
        this.p_codice = codice;
        this.p_uid = uid;
        this.p_data = data;
        init();
    }

    public CpEnSiteUrlsDetails(Connection connection, Integer codice, String uid, Date data) {
        super(connection);
        this.p_codice = codice;
        this.p_uid = uid;
        this.p_data = data;
        init();
    }

    public CpEnSiteUrlsDetails(Integer codice, String uid, Date data) {
        super();
        this.p_codice = codice;
        this.p_uid = uid;
        this.p_data = data;
        init();
    }

    /**
     * Four typed parameters, named after the [PAR:...] placeholders they fill: the inherited
     * filter as VARCHAR, the code as INTEGER, the URL identifier as VARCHAR and the date as DATE.
     */
    private void init() {
        ArrayList<KeyValue> params = new ArrayList<>();
            params.add(new KeyValue("SUD_FILTER", Types.VARCHAR, p_setupFilter));
            params.add(new KeyValue("SUD_CODICE", Types.INTEGER, p_codice));
            params.add(new KeyValue("SUD_UID_URL", Types.VARCHAR, p_uid));
            params.add(new KeyValue("SUD_DATA", Types.DATE, p_data));
        this.setup("CMP_SITE_URLDETAIL", "SELECT * FROM CMP_SITE_URLDETAIL WHERE SUD_FILTER = [PAR:SUD_FILTER] AND SUD_CODICE = [PAR:SUD_CODICE] AND SUD_UID_URL = [PAR:SUD_UID_URL] AND SUD_DATA = [PAR:SUD_DATA]", params);
    }
}
