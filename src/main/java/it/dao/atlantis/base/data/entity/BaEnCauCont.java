/*
 * Maps one CAU_CONT row onto a DaoEntity, keyed by setup filter and a string code. The three
 * constructors differ in what reaches the superclass; each stores the code, then calls init to
 * build the typed parameters and select.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnCauCont (Causali Contabili)
 *
 */
public class BaEnCauCont extends DaoEntity { 

    private final String p_codice;

    public BaEnCauCont(Connection conn, String setupFilter, String codice){
        super (conn, setupFilter);
        p_codice = codice;
        init();
    }
    
    public BaEnCauCont(Connection conn, String codice){
        super (conn);
        p_codice = codice;
        init();
    }
    
    public BaEnCauCont(String codice){
        super ();
        p_codice = codice;
        init();
    }
    
    /**
     * Must run after p_codice is assigned, as its value is captured into the CC_CODICE parameter.
     */
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("CC_FILTER", Types.VARCHAR, p_setupFilter));
        t_parameters.add(new KeyValue("CC_CODICE", Types.VARCHAR, p_codice));
        this.setup("CAU_CONT", "SELECT * FROM CAU_CONT WHERE CC_FILTER = [PAR:CC_FILTER] AND CC_CODICE = [PAR:CC_CODICE]", t_parameters);
    }
    
}
