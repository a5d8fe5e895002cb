/*
 * Maps one PRI_NOTA_PART row, looked up by the filter value and a numeric PP_ID, and gives a row
 * an id from a counter when it is saved without one.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnRegistrazionePnPart extends DaoEntity {

    private final Long p_codice;

    public BaEnRegistrazionePnPart(Connection conn, Long codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public BaEnRegistrazionePnPart(Long codice) {
        super();
        p_codice = codice;
        init();
    }

    private void init() {
        ArrayList<KeyValue> v = new ArrayList();
        v.add(new KeyValue("PP_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("PP_ID", Types.BIGINT, p_codice));
        setup("PRI_NOTA_PART", "SELECT * FROM PRI_NOTA_PART WHERE PP_FILTER = [PAR:PP_FILTER] AND PP_ID = [PAR:PP_ID]", v);
    }

    @Override
    public boolean Save() {
        // Only a PP_ID that reads as 0 through DaoNumeric.toLong gets a new id, so a row that
        // already has an id keeps it on every save.
        if (DaoNumeric.toLong(GetField("PP_ID")) == 0) {
            SetField("PP_ID", getID());
        }
        return super.Save();
    }

    /**
     * Reads the PRIMANOTA_PARTITE counter for the current filter, adds one and writes it back, so
     * a counter at 41 yields 42 and the next call 43; the read and the write are separate calls.
     */
    public Long getID() {
        DaoCounter dc = new DaoCounter(p_connection, "", "", "PRIMANOTA_PARTITE", p_setupFilter);
        long progr = dc.getCounter() + 1;
        dc.setCounter(progr);
        return progr;
    }
}
