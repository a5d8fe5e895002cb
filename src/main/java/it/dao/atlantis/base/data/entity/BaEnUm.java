/*
 * Maps one unit of measure row of UNITA_MIS, identified by filter and code. Each constructor
 * stores the code and then calls init, which passes setup the table, a select with named
 * placeholders, and the key values that fill them.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnUm extends DaoEntity {

    private final String p_codice;



    public BaEnUm(Connection conn, String codice) {

        super(conn);

        p_codice = codice;

        init();

    }



    public BaEnUm(String codice) {

        p_codice = codice;

        init();

    }



    private void init() {



        ArrayList<KeyValue> v = new ArrayList<>();

        v.add(new KeyValue("UM_FILTER", Types.VARCHAR, this.p_setupFilter));

        v.add(new KeyValue("UM_CODICE", Types.VARCHAR, this.p_codice));

        setup("UNITA_MIS", "SELECT * FROM UNITA_MIS WHERE UM_FILTER = [PAR:UM_FILTER] AND UM_CODICE = [PAR:UM_CODICE]", v);



    }



}
