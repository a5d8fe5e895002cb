package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity keyed by SG_FILTER and SG_CODICE, with its data read from STAGIONI.
 */
public class MaEnStagione  extends DaoEntity  implements DaoCallbackInterface {
    private final String p_codice;
    
    public MaEnStagione(Connection conn, String ditta, String codice) {
        super(conn, ditta); 
        p_codice = codice;
        init();        
    }    
    public MaEnStagione(Connection conn, String codice) {
        super(conn); 
        p_codice = codice;
        init();        
    }    
    public MaEnStagione(String codice) {
        super(); 
        p_codice = codice;
        init();        
    }    
    /**
     * It registers itself as its own callback target, and callBack does nothing. The table name
     * passed to setup is STAGIONI, the same table the select reads.
     */
    private void init() {
        p_implementClass = this;
        ArrayList<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("SG_FILTER",Types.VARCHAR,super.p_setupFilter));
        keyValues.add(new KeyValue("SG_CODICE", Types.VARCHAR, p_codice));
        super.setup("STAGIONI","SELECT * FROM STAGIONI WHERE SG_FILTER = [PAR:SG_FILTER] AND SG_CODICE = [PAR:SG_CODICE]",keyValues);     
    }
    @Override
    public void callBack(Object source, String eventName) {
        //no side effect
    }           
}
