/*
 * Maps one body line of TIPI_RICLASS2_C, identified by filter, code and line number. The table is
 * the line table for the header of BaEnTipoRiclass2, with the same filter and code plus TRBC_RIGA.
 * The constructors assign all key fields before init captures them in the key list.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnTipoRiclass2Corpo extends DaoEntity {

    private final String p_codice;

    private final Integer p_riga;



    public BaEnTipoRiclass2Corpo(Connection conn, String ditta, String codice, Integer riga) {

        super(conn, ditta);

        p_codice = codice;

        // The filter is set to ditta before init, so the TRBC_FILTER key uses it.
        this.p_setupFilter = ditta;

        p_riga = riga;

        init();

    }



    public BaEnTipoRiclass2Corpo(Connection conn, String codice, Integer riga) {

        super(conn);

        p_codice = codice;

        p_riga = riga;

        init();

    }



    public BaEnTipoRiclass2Corpo(String codice, Integer riga) {

        p_codice = codice;

        p_riga = riga;

        init();

    }



    private void init() {



        ArrayList<KeyValue> v = new ArrayList<>();

        v.add(new KeyValue("TRBC_FILTER", Types.VARCHAR, this.p_setupFilter));

        v.add(new KeyValue("TRBC_CODICE", Types.VARCHAR, this.p_codice));

        // The line number is bound as INTEGER; a null riga is passed through unchanged into the
        // key.
        v.add(new KeyValue("TRBC_RIGA", Types.INTEGER, this.p_riga));

        setup("TIPI_RICLASS2_C", "SELECT * FROM TIPI_RICLASS2_C WHERE TRBC_FILTER = [PAR:TRBC_FILTER] AND TRBC_CODICE = [PAR:TRBC_CODICE] AND TRBC_RIGA = [PAR:TRBC_RIGA]", v);



    }



}
