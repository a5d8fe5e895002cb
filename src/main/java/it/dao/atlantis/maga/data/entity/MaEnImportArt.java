/*
 * Loads one article import definition header from IMPORT_ART_T by company filter and numeric code,
 * and reads the column layout rows that belong to it from IMPORT_ART_C.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Gestisce un entity della tabella IMPORT_ART con i campi di setup della colonna
 */
public class MaEnImportArt extends DaoEntity {
    private final Long p_codice;
    
    
    public MaEnImportArt(Connection conn, String ditta, Long codice) {
        super(conn, ditta); 
        p_codice = codice;
        init();        
    }    
    public MaEnImportArt(Connection conn, Long codice) {
        super(conn); 
        p_codice = codice;
        init();        
    }    
    public MaEnImportArt(Long codice) {
        super(); 
        p_codice = codice;
        init();        
    }
    private void init() {
        ArrayList<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("IA_FILTER",Types.VARCHAR,p_setupFilter));
        // The code is bound as BIGINT to match its Long type.
        keyValues.add(new KeyValue("IA_CODICE", Types.BIGINT, p_codice));
        super.setup("IMPORT_ART_T","SELECT * FROM IMPORT_ART_T WHERE IA_FILTER = [PAR:IA_FILTER] AND IA_CODICE = [PAR:IA_CODICE]",keyValues);        
    }
    /**
     * Recupera la collezione di campi di setup per i formati di colonna del file
     */
    public DaoList getFieldsDefs() {
        // Runs a new query on each call with the same filter and code as the header, returning the
        // rows in IAC_RIGA order.
        DaoQuery dq = new DaoQuery(p_connection, "SELECT * FROM IMPORT_ART_C WHERE IAC_FILTER = ? AND IAC_CODICE = ? ORDER BY IAC_RIGA");
        dq.addParameter(1, p_setupFilter);
        dq.addParameter(2,p_codice);
        return dq.getDaoList();
    }
}
