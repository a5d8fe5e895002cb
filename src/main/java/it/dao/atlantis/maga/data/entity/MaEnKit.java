/*
 * Loads one kit header row from KIT_T by company filter and kit code; the entity registers itself
 * as callback target and ignores every callback.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnKit extends DaoEntity  implements DaoCallbackInterface {
    private final String p_codice;
    
    public MaEnKit(Connection conn, String ditta, String codice) {
        super(conn, ditta); 
        // The code is assigned before init because init binds it into the key values of the
        // select.
        p_codice = codice;
        init();        
    }    
    public MaEnKit(Connection conn, String codice) {
        super(conn); 
        p_codice = codice;
        init();        
    }    
    public MaEnKit(String codice) {
        super(); 
        p_codice = codice;
        init();        
    }    
    private void init() {
        // Makes this object the callback target, which callBack then leaves without effect.
        p_implementClass = this;
        ArrayList<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("KT_FILTER",Types.VARCHAR,super.p_setupFilter));
        keyValues.add(new KeyValue("KT_CODICE", Types.VARCHAR, p_codice));
        super.setup("KIT_T","SELECT * FROM KIT_T WHERE KT_FILTER = [PAR:KT_FILTER] AND KT_CODICE = [PAR:KT_CODICE]",keyValues);
    }
    @Override
    public void callBack(Object source, String eventName) {
        //no side effect
    }    
}
