/*
 * Maps one STATI_ESTERI row selected only by its SE_CODICE string; no filter column is bound, so
 * the lookup does not depend on the filter value the base class holds.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnStatoEstero extends DaoEntity {

    private final String p_codice;

    public BaEnStatoEstero(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public BaEnStatoEstero(String codice) {
        super();
        p_codice = codice;
        init();
    }

    private void init() {
        ArrayList<KeyValue> v = new ArrayList();
        v.add(new KeyValue("SE_CODICE", Types.VARCHAR, p_codice));
        setup("STATI_ESTERI", "SELECT * FROM STATI_ESTERI WHERE SE_CODICE = [PAR:SE_CODICE]", v);
    }
}
