/*
 * Maps one CAUSALI_TRASP row onto a DaoEntity, keyed by setup filter and a string code.
 * Constructors pass connection and filter, connection alone, or nothing to the superclass, then
 * store the code and call init, which configures the select.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnCauTrasp (Causali di trasporto)
 *
 */
public class BaEnCauTrasp extends DaoEntity { 

    private final String p_codice;

    public BaEnCauTrasp(Connection conn, String setupFilter, String codice){
        super (conn, setupFilter);
        p_codice = codice;
        init();
    }
    
    public BaEnCauTrasp(Connection conn, String codice){
        super (conn);
        p_codice = codice;
        init();
    }
    
    public BaEnCauTrasp(String codice){
        super ();
        p_codice = codice;
        init();
    }
    
    /**
     * Must run after p_codice is assigned, since both the filter and the code are captured into
     * the parameters.
     */
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("CT_FILTER", Types.VARCHAR, p_setupFilter));
        t_parameters.add(new KeyValue("CT_CODICE", Types.VARCHAR, p_codice));
        this.setup("CAUSALI_TRASP", "SELECT * FROM CAUSALI_TRASP WHERE CT_FILTER = [PAR:CT_FILTER] AND CT_CODICE = [PAR:CT_CODICE]", t_parameters);
    }
    
}
