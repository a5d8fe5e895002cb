/*
 * Maps one CAP row onto a DaoEntity, selected by postal code alone. init binds no setup filter, so
 * the inherited filter plays no part in the match.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnCap (CAP)
 *
 */
public class BaEnCap extends DaoEntity { 

    private final String p_cap;

    public BaEnCap(Connection conn, String cap){
        super (conn);
        p_cap = cap;
        init();
    }
    
    public BaEnCap(String cap){
        super ();
        p_cap = cap;
        init();
    }
    
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("CP_CAP", Types.VARCHAR, p_cap));
        this.setup("CAP", "SELECT * FROM CAP WHERE CP_CAP = [PAR:CP_CAP]", t_parameters);
    }
    
}
