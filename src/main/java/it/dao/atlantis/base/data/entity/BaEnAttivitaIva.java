/*
 * Maps one ATTIVITA_IVA row onto a DaoEntity, keyed by the setup filter and an Integer code. Each
 * of the three constructors passes what it has to the superclass, stores the code and then calls
 * init, which builds the typed parameters and select for setup.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnAttivitaIva (Attivita IVA)
 *
 */
public class BaEnAttivitaIva extends DaoEntity { 

    private final Integer p_codice;

    public BaEnAttivitaIva(Connection conn, String setupFilter, Integer codice){
        super (conn, setupFilter);
        p_codice = codice;
        init();
    }
    
    public BaEnAttivitaIva(Connection conn, Integer codice){
        super (conn);
        p_codice = codice;
        init();
    }
    
    public BaEnAttivitaIva(Integer codice){
        super ();
        p_codice = codice;
        init();
    }
    
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("AI_FILTER", Types.VARCHAR, p_setupFilter));
        // INTEGER matches the Integer key held in p_codice.
        t_parameters.add(new KeyValue("AI_CODICE", Types.INTEGER, p_codice));
        this.setup("ATTIVITA_IVA", "SELECT * FROM ATTIVITA_IVA WHERE AI_FILTER = [PAR:AI_FILTER] AND AI_CODICE = [PAR:AI_CODICE]", t_parameters);
    }
    
}
