/*
 * Reads the SOGGETTI rows that belong to the current filter value as a collection, with an extra
 * condition and a sort order allowed through the WHERE_FILTER and SORT placeholders.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnSoggetti extends DaoEntityCollection {

    public BaEnSoggetti(Connection conn) {
        super(conn);
        init();
    }

    public BaEnSoggetti() {
        super();
        init();
    }

    private void init() {
        ArrayList<KeyValue> v = new ArrayList();
        // The placeholder is named FILTER while the column is SO_FILTER; the query text refers to
        // the placeholder name, so both must stay in step.
        v.add(new KeyValue("FILTER", Types.VARCHAR, p_setupFilter));
        setup("SOGGETTI", "SELECT * FROM SOGGETTI WHERE SO_FILTER = [PAR:FILTER] AND [PAR:WHERE_FILTER] [PAR:SORT]", v);
    }
}
