/*
 * Maps one BILANCIO_C body row onto a DaoEntity, keyed by setup filter, header code and row
 * number. Constructors pass connection and filter, connection alone or nothing to the superclass,
 * store both key parts and then call init.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnBilancioRiclCorpo (Corpo bilancio riclassificato)
 *
 */
public class BaEnBilancioRiclCorpo extends DaoEntity { 

    private final Integer p_codice;
    private final Integer p_riga;

    public BaEnBilancioRiclCorpo(Connection conn, String setupFilter, Integer codice, Integer riga){
        super (conn, setupFilter);
        p_codice = codice;
        p_riga = riga;
        init();
    }
    
    public BaEnBilancioRiclCorpo(Connection conn, Integer codice, Integer riga){
        super (conn);
        p_codice = codice;
        p_riga = riga;
        init();
    }
    
    public BaEnBilancioRiclCorpo(Integer codice, Integer riga){
        super ();
        p_codice = codice;
        p_riga = riga;
        init();
    }
    
    /**
     * Both key fields must be assigned before this runs, since their values are captured into the
     * parameters.
     */
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("BLC_FILTER", Types.VARCHAR, p_setupFilter));
        t_parameters.add(new KeyValue("BLC_CODICE", Types.INTEGER, p_codice));
        // BLC_RIGA narrows the match from every row of the header code to the given row number.
        t_parameters.add(new KeyValue("BLC_RIGA", Types.INTEGER, p_riga));
        this.setup("BILANCIO_C", "SELECT * FROM BILANCIO_C WHERE BLC_FILTER = [PAR:BLC_FILTER] AND BLC_CODICE = [PAR:BLC_CODICE] AND BLC_RIGA = [PAR:BLC_RIGA]", t_parameters);
    }
    
}
