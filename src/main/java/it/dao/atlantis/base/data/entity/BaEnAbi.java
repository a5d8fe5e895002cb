/*
 * Maps one BANCHE_ABI row onto a DaoEntity, keyed by the inherited setup filter plus the ABI code.
 * Each constructor stores the code and then calls init, which hands setup the table, the select
 * template and its typed parameters.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnAbi (Banche ABI) 
 *
 */
public class BaEnAbi extends DaoEntity { 

    private final String p_codice;

    public BaEnAbi(Connection conn, String codice){
        super (conn);
        p_codice = codice;
        init();
    }
    
    public BaEnAbi(String codice){
        super ();
        p_codice = codice;
        init();
    }
    
    /**
     * Runs after the code is assigned, since both parameters are read here; each KeyValue name
     * matches a [PAR:...] placeholder.
     */
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("BA_FILTER", Types.VARCHAR, p_setupFilter));
        t_parameters.add(new KeyValue("BA_CODABI", Types.VARCHAR, p_codice));
        this.setup("BANCHE_ABI", "SELECT * FROM BANCHE_ABI WHERE BA_FILTER = [PAR:BA_FILTER] AND BA_CODABI = [PAR:BA_CODABI]", t_parameters);
    }
    
}
