/*
 * Loads one brand row from MARCHE by company filter and brand code; it registers itself as
 * callback target, and its callBack has no effect.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnMarca extends DaoEntity  implements DaoCallbackInterface {
    private final String p_codice;
    
    public MaEnMarca(Connection conn, String ditta, String codice) {
        super(conn, ditta); 
        // The code is stored before init, which reads it into the MR_CODICE key value.
        p_codice = codice;
        init();        
    }    
    public MaEnMarca(Connection conn, String codice) {
        super(conn); 
        p_codice = codice;
        init();        
    }    
    public MaEnMarca(String codice) {
        super(); 
        p_codice = codice;
        init();        
    }    
    private void init() {
        // Makes this object the callback target used through DaoCallbackInterface.
        p_implementClass = this;
        ArrayList<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("MR_FILTER",Types.VARCHAR,super.p_setupFilter));
        keyValues.add(new KeyValue("MR_CODICE", Types.VARCHAR, p_codice));
        super.setup("MARCHE","SELECT * FROM MARCHE WHERE MR_FILTER = [PAR:MR_FILTER] AND MR_CODICE = [PAR:MR_CODICE]",keyValues);
    }
    @Override
    public void callBack(Object source, String eventName) {
        //no side effect
    }    
}
