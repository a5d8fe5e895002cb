/*
 * Maps one row of TIPI_CASSA_PREV, identified by filter and code, onto the DaoEntity base. Each
 * constructor stores the code and then calls init, which passes setup the table, a select with
 * named [PAR:...] placeholders, and the two key values that fill them.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnTipiCassaPrevidenziale extends DaoEntity {

    private final String p_codice;



    public BaEnTipiCassaPrevidenziale(Connection conn, String ditta, String codice) {

        super(conn, ditta);

        p_codice = codice;

        // init reads p_codice, so it has to follow the assignment.
        init();

    }



    public BaEnTipiCassaPrevidenziale(Connection conn, String codice) {

        super(conn);

        p_codice = codice;

        init();

    }



    public BaEnTipiCassaPrevidenziale(String codice) {

        p_codice = codice;

        init();

    }



    private void init() {



        ArrayList<KeyValue> v = new ArrayList<>();

        v.add(new KeyValue("TPC_FILTER", Types.VARCHAR, this.p_setupFilter));

        v.add(new KeyValue("TPC_CODICE", Types.VARCHAR, this.p_codice));

        setup("TIPI_CASSA_PREV", "SELECT * FROM TIPI_CASSA_PREV WHERE TPC_FILTER = [PAR:TPC_FILTER] AND TPC_CODICE = [PAR:TPC_CODICE]", v);



    }



}
