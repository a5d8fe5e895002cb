/*
 * Maps one header row of TIPI_RICLASS2_T, identified by filter and code. Each constructor stores
 * the code and then calls init, which passes setup the table, a select with named placeholders,
 * and the key values that fill them.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnTipoRiclass2 extends DaoEntity {

    private final String p_codice;



    public BaEnTipoRiclass2(Connection conn, String ditta, String codice) {

        super(conn, ditta);

        p_codice = codice;

        // The filter is set to ditta explicitly before init, so the TRB_FILTER key carries the
        // given ditta.
        this.p_setupFilter = ditta;

        init();

    }



    public BaEnTipoRiclass2(Connection conn, String codice) {

        super(conn);

        p_codice = codice;

        init();

    }



    public BaEnTipoRiclass2(String codice) {

        p_codice = codice;

        init();

    }



    private void init() {



        ArrayList<KeyValue> v = new ArrayList<>();

        v.add(new KeyValue("TRB_FILTER", Types.VARCHAR, this.p_setupFilter));

        v.add(new KeyValue("TRB_CODICE", Types.VARCHAR, this.p_codice));

        setup("TIPI_RICLASS2_T", "SELECT * FROM TIPI_RICLASS2_T WHERE TRB_FILTER = [PAR:TRB_FILTER] AND TRB_CODICE = [PAR:TRB_CODICE]", v);



    }



}
