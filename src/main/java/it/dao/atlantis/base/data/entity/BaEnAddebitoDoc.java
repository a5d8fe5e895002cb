/*
 * Maps one ADDEBITI_DOC row onto a DaoEntity, keyed by the setup filter and a numeric code. The
 * three constructors differ only in what reaches the superclass: connection and explicit filter,
 * connection alone, or nothing. Each then sets the code and calls init to configure the query.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe di istanziazione degli oggetti BaEnAddebitoDoc (Documenti con addebito)
 *
 */
public class BaEnAddebitoDoc extends DaoEntity { 

    private final Long p_codice;

    public BaEnAddebitoDoc(Connection conn, String setupFilter, Long codice){
        super (conn, setupFilter);
        p_codice = codice;
        init();
    }
    
    public BaEnAddebitoDoc(Connection conn, Long codice){
        super (conn);
        p_codice = codice;
        init();
    }
    
    public BaEnAddebitoDoc(Long codice){
        super ();
        p_codice = codice;
        init();
    }
    
    private void init() {
        ArrayList<KeyValue> t_parameters = new ArrayList();
        t_parameters.add(new KeyValue("AD_FILTER", Types.VARCHAR, p_setupFilter));
        // The code is bound as BIGINT to match its Long type.
        t_parameters.add(new KeyValue("AD_CODICE", Types.BIGINT, p_codice));
        this.setup("ADDEBITI_DOC", "SELECT * FROM ADDEBITI_DOC WHERE AD_FILTER = [PAR:AD_FILTER] AND AD_CODICE = [PAR:AD_CODICE]", t_parameters);
    }
    
}
