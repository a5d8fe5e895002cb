/*
 * Maps one goods type row of TIPI_MERCE, identified by filter and code, and adds one flag reading
 * on top of the DaoEntity base. The constructors store the code before init builds the key list
 * and the select.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

// ------------------------------
// TIPI MERCE
// ------------------------------

public class BaEnTipoMerceRSM extends DaoEntity {

    private final String p_codice;



    public BaEnTipoMerceRSM(Connection conn, String codice) {

        super(conn);

        p_codice = codice;

        init();

    }



    public BaEnTipoMerceRSM(String codice) {

        p_codice = codice;

        init();

    }



    private void init() {

        ArrayList<KeyValue> v = new ArrayList<>();

        v.add(new KeyValue("TM_FILTER", Types.VARCHAR, this.p_setupFilter));

        v.add(new KeyValue("TM_CODICE", Types.VARCHAR, this.p_codice));

        setup("TIPI_MERCE",

                "SELECT * FROM TIPI_MERCE WHERE TM_FILTER = [PAR:TM_FILTER] AND TM_CODICE = [PAR:TM_CODICE]",  v);

    }



    /**
     * Loads the row on first use, then reports true only when TM_PRESENTA is exactly "S". A
     * missing value falls back to "N" and so gives false.
     */
    public boolean daPresentare() {

        if (!p_loaded) load();

        return GetField("TM_PRESENTA", "N").equals("S");

    }



}
