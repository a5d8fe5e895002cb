/*
 * Maps one row of TIPO_SALDACONTO, identified by filter and code, onto the DaoEntity base. Each
 * constructor stores the code and then calls init, which passes setup the table, a select with
 * named placeholders, and the key values bound to them.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnTipoSaldaconto extends DaoEntity {

    private final String p_codice;



    public BaEnTipoSaldaconto(Connection conn, String ditta, String codice) {

        super(conn, ditta);

        p_codice = codice;

        // init reads p_codice, so the assignment must come first.
        init();

    }



    public BaEnTipoSaldaconto(Connection conn, String codice) {

        super(conn);

        p_codice = codice;

        init();

    }



    public BaEnTipoSaldaconto(String codice) {

        p_codice = codice;

        init();

    }



    private void init() {



        ArrayList<KeyValue> v = new ArrayList<>();

        v.add(new KeyValue("TS_FILTER", Types.VARCHAR, this.p_setupFilter));

        v.add(new KeyValue("TS_CODICE", Types.VARCHAR, this.p_codice));

        setup("TIPO_SALDACONTO", "SELECT * FROM TIPO_SALDACONTO WHERE TS_FILTER = [PAR:TS_FILTER] AND TS_CODICE = [PAR:TS_CODICE]", v);



    }



}
