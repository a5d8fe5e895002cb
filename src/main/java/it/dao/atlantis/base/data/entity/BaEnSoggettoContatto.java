/*
 * Maps one SOGGETTI_CONTATTI row, identified by the filter value, a subject code and an integer
 * row number. The three constructors differ only in what they pass to the base class; all store
 * the code and row number before init hands them to setup.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnSoggettoContatto extends DaoEntity {

    private final String p_codice;
    private final Integer p_riga;

    public BaEnSoggettoContatto(Connection conn, String ditta, String codice, Integer riga) {
        super(conn, ditta);
        p_codice = codice;
        p_riga = riga;
        init();
    }

    public BaEnSoggettoContatto(Connection conn, String codice, Integer riga) {
        super(conn);
        p_codice = codice;
        p_riga = riga;
        init();
    }

    public BaEnSoggettoContatto(String codice, Integer riga) {
        super();
        p_codice = codice;
        p_riga = riga;
        init();
    }

    private void init() {
        ArrayList<KeyValue> v = new ArrayList();
        v.add(new KeyValue("SC_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("SC_CODICE", Types.VARCHAR, p_codice));
        // The row number is bound as an INTEGER key, so a contact is found by its stored SC_RIGA
        // value and not by its position among the subject's contacts.
        v.add(new KeyValue("SC_RIGA", Types.INTEGER, p_riga));
        setup("SOGGETTI_CONTATTI", "SELECT * FROM SOGGETTI_CONTATTI "
                + "WHERE SC_FILTER = [PAR:SC_FILTER] "
                + "AND SC_CODICE = [PAR:SC_CODICE] "
                + "AND SC_RIGA = [PAR:SC_RIGA]", v);
    }
}
