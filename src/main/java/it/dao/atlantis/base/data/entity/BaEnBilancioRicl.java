/*
 * Maps one BILANCIO_T header row onto a DaoEntity, keyed by setup filter and Integer code.
 * Constructors given a code open that key. Those without one draw the next code from a DaoCounter,
 * configure the query for it and write it into BL_CODICE.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnBilancioRicl (Testata bilancio riclassificato)
 *
 */
public class BaEnBilancioRicl extends DaoEntity { 

    private final Integer p_codice;

    public BaEnBilancioRicl(Connection conn, String setupFilter, Integer codice){
        super (conn, setupFilter);
        p_codice = codice;
        init();
    }
    
    public BaEnBilancioRicl(Connection conn, Integer codice){
        super (conn);
        p_codice = codice;
        init();
    }
    
    public BaEnBilancioRicl(Integer codice){
        super ();
        p_codice = codice;
        init();
    }
    
    public BaEnBilancioRicl(Connection conn, String setupFilter){
        super (conn, setupFilter);
        // getNewCodice uses p_connection and p_setupFilter, so it can run only after super; the
        // code must exist before init reads it.
        p_codice = this.getNewCodice();
        init();
        // Stores the generated key in the entity's own BL_CODICE field as well as in the query
        // parameter.
        this.SetField("BL_CODICE", p_codice);
    }
    
    public BaEnBilancioRicl(){
        super ();
        p_codice = this.getNewCodice();
        init();
        this.SetField("BL_CODICE", p_codice);
    }
    
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("BL_FILTER", Types.VARCHAR, p_setupFilter));
        t_parameters.add(new KeyValue("BL_CODICE", Types.INTEGER, p_codice));
        this.setup("BILANCIO_T", "SELECT * FROM BILANCIO_T WHERE BL_FILTER = [PAR:BL_FILTER] AND BL_CODICE = [PAR:BL_CODICE]", t_parameters);
    }
    
    private Integer getNewCodice() {
        Integer t_result = 0;
        DaoCounter t_dc = new DaoCounter(p_connection, "", "", "BILANCIO_T", p_setupFilter);
        // The next code is the stored counter plus one, saved back at once: a counter of 41 yields
        // 42. The Long sum is narrowed to int.
        t_result = new Long(t_dc.getCounter()+1).intValue();
        t_dc.setCounter(t_result.longValue());
        return t_result;
    }
    
}
