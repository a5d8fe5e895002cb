/*
 * Maps one CALENDARIO row onto a DaoEntity, keyed by setup filter and a Long code. Constructors
 * pass connection and filter, connection only or nothing to the superclass, store the code and
 * call init. getCodice returns the key as given.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnCalendario (Calendario)
 *
 */
public class BaEnCalendario extends DaoEntity { 

    private final Long p_codice;

    public BaEnCalendario(Connection conn, String setupFilter, Long codice){
        super (conn, setupFilter);
        p_codice = codice;
        init();
    }
    
    public BaEnCalendario(Connection conn, Long codice){
        super (conn);
        p_codice = codice;
        init();
    }
    
    public BaEnCalendario(Long codice){
        super ();
        p_codice = codice;
        init();
    }
    
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("CAL_FILTER", Types.VARCHAR, p_setupFilter));
        // BIGINT matches the Long key type.
        t_parameters.add(new KeyValue("CAL_CODICE", Types.BIGINT, p_codice));
        this.setup("CALENDARIO", "SELECT * FROM CALENDARIO WHERE CAL_FILTER = [PAR:CAL_FILTER] AND CAL_CODICE = [PAR:CAL_CODICE]", t_parameters);
    }

    /**
     * Returns the constructor argument, not a value read from the loaded row.
     */
    public Long getCodice() {
        return p_codice;
    }
    
}
