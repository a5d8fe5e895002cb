/*
 * Maps one BANCHE_CAB row onto a DaoEntity, keyed by setup filter, ABI code and CAB code. Each
 * constructor stores both codes and then calls init, which binds all three as VARCHAR for the
 * select passed to setup.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnCab (Subbanche)
 *
 */
public class BaEnCab extends DaoEntity { 

    private final String p_abi;
    private final String p_cab;

    public BaEnCab(Connection conn, String abi, String cab){
        super (conn);
        p_abi = abi;
        p_cab = cab;
        init();
    }
    
    /**
     * The first argument, named codice, is the ABI code and fills p_abi.
     */
    public BaEnCab(String codice, String cab){
        super ();
        p_abi = codice;
        p_cab = cab;
        init();
    }
    
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("BC_FILTER", Types.VARCHAR, p_setupFilter));
        t_parameters.add(new KeyValue("BC_CODABI", Types.VARCHAR, p_abi));
        t_parameters.add(new KeyValue("BC_CODCAB", Types.VARCHAR, p_cab));
        this.setup("BANCHE_CAB", "SELECT * FROM BANCHE_CAB WHERE BC_FILTER = [PAR:BC_FILTER] AND BC_CODABI = [PAR:BC_CODABI] AND BC_CODCAB = [PAR:BC_CODCAB]", t_parameters);
    }
    
}
