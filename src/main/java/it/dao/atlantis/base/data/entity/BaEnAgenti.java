/*
 * Maps one AGENTI row onto a DaoEntity, keyed by the setup filter and the agent code. The
 * constructors take an optional connection, store the code and call init.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnAgenti (Agenti)
 *
 */
public class BaEnAgenti extends DaoEntity { 

    private final String p_codice;

    public BaEnAgenti(Connection conn, String codice){
        super (conn);
        p_codice = codice;
        init();
    }
    
    public BaEnAgenti(String codice){
        super ();
        p_codice = codice;
        init();
    }
    
    /**
     * Placeholder names in the select must match the KeyValue names added just above, and the code
     * must already be assigned.
     */
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("AG_FILTER", Types.VARCHAR, p_setupFilter));
        t_parameters.add(new KeyValue("AG_CODICE", Types.VARCHAR, p_codice));
        this.setup("AGENTI", "SELECT * FROM AGENTI WHERE AG_FILTER = [PAR:AG_FILTER] AND AG_CODICE = [PAR:AG_CODICE]", t_parameters);
    }
}
