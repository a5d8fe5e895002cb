/*
 * Maps one row of TRIBUTI_TIPI, identified by filter and code. The two constructors differ only in
 * whether a connection is passed in. Both store the code before init builds the key list and the
 * select.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnTipoTributo extends DaoEntity {

    private final String p_codice;



    public BaEnTipoTributo(Connection conn, String codice) {

        super(conn);

        p_codice = codice;

        init();

    }



    public BaEnTipoTributo(String codice) {

        p_codice = codice;

        init();

    }



    private void init() {



        ArrayList<KeyValue> v = new ArrayList<>();

        v.add(new KeyValue("TR_FILTER", Types.VARCHAR, this.p_setupFilter));

        v.add(new KeyValue("TR_CODICE", Types.VARCHAR, this.p_codice));

        setup("TRIBUTI_TIPI", "SELECT * FROM TRIBUTI_TIPI WHERE TR_FILTER = [PAR:TR_FILTER] AND TR_CODICE = [PAR:TR_CODICE]", v);



    }



}
