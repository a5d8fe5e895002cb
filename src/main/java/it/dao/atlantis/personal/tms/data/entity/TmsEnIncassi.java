package it.dao.atlantis.personal.tms.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity for TMS_INCASSI table. Parameter: Integer id. SQL select: SELECT *
 * FROM TMS_INCASSI WHERE TMI_FILTER = [PAR:TMI_FILTER] AND TMI_ID = [PAR:TMI_ID]
 */
public class TmsEnIncassi extends DaoEntity {

    /**
     * The key value is fixed at construction, and init() binds it once, so a different TMI_ID
     * needs a new instance.
     */
    private final Integer p_id;

    /**
     * Default ctor
     *
     * @param id Integer Integer
     */
    public TmsEnIncassi(Integer id) {
        p_id = id;
        init();
    }

    /**
     * Ctor
     *
     * @param con Connection Connection
     * @param filter String filter
     * @param id Integer Integer
     */
    public TmsEnIncassi(Connection con, String filter, Integer id) {
        super(con, filter);
        p_id = id;
        init();
    }

    /**
     * p_setupFilter is read here, after the super constructor has run, so the one-argument
     * constructor binds whatever filter the base class defaults to.
     */
    private void init() {
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("TMI_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("TMI_ID", Types.INTEGER, p_id));

        setup("TMS_INCASSI", "SELECT * FROM TMS_INCASSI WHERE TMI_FILTER = [PAR:TMI_FILTER] AND TMI_ID = [PAR:TMI_ID]", v);
    }
}
