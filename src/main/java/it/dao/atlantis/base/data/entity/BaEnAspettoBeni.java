/*
 * Maps one ASPETTO_BENI row onto a DaoEntity, keyed by the setup filter and a string code.
 * Constructors accept connection and filter, connection alone, or nothing, then store the code and
 * call init. init takes the filter from the inherited p_setupFilter rather than from a constructor
 * argument.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnAspettoBeni (Tabella Aspetto esteriore beni)
 *
 */
public class BaEnAspettoBeni extends DaoEntity { 

    private final String p_codice;

    public BaEnAspettoBeni(Connection conn, String setupFilter, String codice){
        super (conn, setupFilter);
        p_codice = codice;
        init();
    }
    
    public BaEnAspettoBeni(Connection conn, String codice){
        super (conn);
        p_codice = codice;
        init();
    }
    
    public BaEnAspettoBeni(String codice){
        super ();
        p_codice = codice;
        init();
    }
    
    /**
     * Must follow the code assignment, because both parameters are captured here.
     */
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("AB_FILTER", Types.VARCHAR, p_setupFilter));
        t_parameters.add(new KeyValue("AB_CODICE", Types.VARCHAR, p_codice));
        this.setup("ASPETTO_BENI", "SELECT * FROM ASPETTO_BENI WHERE AB_FILTER = [PAR:AB_FILTER] AND AB_CODICE = [PAR:AB_CODICE]", t_parameters);
    }
    
}
