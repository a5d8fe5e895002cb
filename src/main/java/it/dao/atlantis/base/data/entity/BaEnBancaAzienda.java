/*
 * Maps one BANCHE_AZI row onto a DaoEntity, keyed by the setup filter and the code bound to
 * BZ_CODPDC. Constructors take connection and filter, connection only, or nothing. Each stores the
 * code and then calls init to configure the select.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnBancaAzienda (Anagrafica coordinate bancarie aziende)
 *
 */
public class BaEnBancaAzienda extends DaoEntity { 

    private final String p_codice;

    public BaEnBancaAzienda(Connection conn, String setupFilter, String codice){
        super (conn, setupFilter);
        p_codice = codice;
        init();
    }
    
    public BaEnBancaAzienda(Connection conn, String codice){
        super (conn);
        p_codice = codice;
        init();
    }
    
    public BaEnBancaAzienda(String codice){
        super ();
        p_codice = codice;
        init();
    }
    
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("BZ_FILTER", Types.VARCHAR, p_setupFilter));
        // The constructor's codice argument is the value matched against BZ_CODPDC.
        t_parameters.add(new KeyValue("BZ_CODPDC", Types.VARCHAR, p_codice));
        this.setup("BANCHE_AZI", "SELECT * FROM BANCHE_AZI WHERE BZ_FILTER = [PAR:BZ_FILTER] AND BZ_CODPDC = [PAR:BZ_CODPDC]", t_parameters);
    }
    
}
