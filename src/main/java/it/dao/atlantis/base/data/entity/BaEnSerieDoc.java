/*
 * Maps one SERIE_DOC_T row selected by the filter value and a document type code. Each of the
 * three constructors stores the type code and then calls init, so setup gets the type together
 * with the filter as the base constructor left it.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnSerieDoc extends DaoEntity {

    private final String p_tipoDoc;

    public BaEnSerieDoc(Connection conn, String ditta, String tipoDoc) {
        super(conn, ditta);
        p_tipoDoc = tipoDoc;
        init();
    }

    public BaEnSerieDoc(Connection conn, String tipoDoc) {
        super(conn);
        p_tipoDoc = tipoDoc;
        init();
    }

    public BaEnSerieDoc(String tipoDoc) {
        super();
        p_tipoDoc = tipoDoc;
        init();
    }

    private void init() {
        ArrayList<KeyValue> v = new ArrayList();
        // The filter string is read from p_setupFilter now; assigning a new string to that field
        // later does not change the value already bound here.
        v.add(new KeyValue("SD_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("SD_TIPDOC", Types.VARCHAR, p_tipoDoc));
        setup("SERIE_DOC_T", "SELECT * FROM SERIE_DOC_T WHERE SD_FILTER = [PAR:SD_FILTER] AND SD_TIPDOC = [PAR:SD_TIPDOC]", v);
    }
}
