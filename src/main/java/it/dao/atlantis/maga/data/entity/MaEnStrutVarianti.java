/*
 * Loads one variant structure row from STRUT_VAR by company filter and structure code; it
 * registers itself as callback target and ignores every callback.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnStrutVarianti  extends DaoEntity  implements DaoCallbackInterface {
    private final String p_codice;
    
    public MaEnStrutVarianti(Connection conn, String ditta, String codice) {
        super(conn, ditta); 
        // The code is assigned before init because init binds it into the SV_CODICE key value.
        p_codice = codice;
        init();        
    }    
    public MaEnStrutVarianti(Connection conn, String codice) {
        super(conn); 
        p_codice = codice;
        init();        
    }    
    public MaEnStrutVarianti(String codice) {
        super(); 
        p_codice = codice;
        init();        
    }
    
    private void init() {
        // Makes this object the callback target, which callBack below leaves without effect.
        p_implementClass = this;
        ArrayList<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("SV_FILTER",Types.VARCHAR,super.p_setupFilter));
        keyValues.add(new KeyValue("SV_CODICE", Types.VARCHAR, p_codice));
        super.setup("STRUT_VAR","SELECT * FROM STRUT_VAR WHERE SV_FILTER = [PAR:SV_FILTER] AND SV_CODICE = [PAR:SV_CODICE]",keyValues);     
    }
    @Override
    public void callBack(Object source, String eventName) {
        //no side effect
        
    } 
    
}
