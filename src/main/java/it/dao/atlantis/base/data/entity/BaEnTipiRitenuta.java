/*
 * Maps one row of TIPI_RITENUTE, identified by filter and code, onto the DaoEntity base. Each
 * constructor stores the code first and then calls init, which passes setup the table name, a
 * select with named [PAR:...] placeholders, and the key values bound to them.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnTipiRitenuta extends DaoEntity {

    private final String p_codice;



    public BaEnTipiRitenuta(Connection conn, String ditta, String codice) {

        super(conn, ditta);

        p_codice = codice;

        // init must come after the code is stored, because it captures p_codice in the key list.
        init();

    }



    public BaEnTipiRitenuta(Connection conn, String codice) {

        super(conn);

        p_codice = codice;

        init();

    }



    public BaEnTipiRitenuta(String codice) {

        p_codice = codice;

        init();

    }



    private void init() {



        ArrayList<KeyValue> v = new ArrayList<>();

        v.add(new KeyValue("TPR_FILTER", Types.VARCHAR, this.p_setupFilter));

        v.add(new KeyValue("TPR_CODICE", Types.VARCHAR, this.p_codice));

        setup("TIPI_RITENUTE", "SELECT * FROM TIPI_RITENUTE WHERE TPR_FILTER = [PAR:TPR_FILTER] AND TPR_CODICE = [PAR:TPR_CODICE]", v);



    }



}
