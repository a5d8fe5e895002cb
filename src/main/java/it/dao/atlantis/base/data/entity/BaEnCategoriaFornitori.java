/*
 * Maps one CAT_FOR row onto a DaoEntity, keyed by setup filter and a string code. Constructors
 * pass connection and filter, connection alone, or nothing to the superclass, then store the code
 * and call init, which builds the parameters for setup.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnCategoriaFornitori (Categoria Fornitori)
 *
 */
public class BaEnCategoriaFornitori extends DaoEntity { 

    private final String p_codice;

    public BaEnCategoriaFornitori(Connection conn, String setupFilter, String codice){
        super (conn, setupFilter);
        p_codice = codice;
        init();
    }
    
    public BaEnCategoriaFornitori(Connection conn, String codice){
        super (conn);
        p_codice = codice;
        init();
    }
    
    public BaEnCategoriaFornitori(String codice){
        super ();
        p_codice = codice;
        init();
    }
    
    /**
     * Called after the assignment in each constructor because the final p_codice is set only there
     * and is read here.
     */
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("CF_FILTER", Types.VARCHAR, p_setupFilter));
        t_parameters.add(new KeyValue("CF_CODICE", Types.VARCHAR, p_codice));
        this.setup("CAT_FOR", "SELECT * FROM CAT_FOR WHERE CF_FILTER = [PAR:CF_FILTER] AND CF_CODICE = [PAR:CF_CODICE]", t_parameters);
    }
    
}
