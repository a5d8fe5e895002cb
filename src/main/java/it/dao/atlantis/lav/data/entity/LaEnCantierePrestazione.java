/*
 * Binds an entity to one CANTIERI_PREST row picked by CAP_CODCANT and CAP_RIGA, both fixed at
 * construction. Either constructor stores the key and then calls init, which stores the instance
 * in p_implementClass. init then passes the base class a SELECT whose [PAR:...] placeholders match
 * by name the KeyValue entries in its list.
 */
package it.dao.atlantis.lav.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class LaEnCantierePrestazione extends DaoEntity implements DaoCallbackInterface {

    private final String  p_codice;
    private final Integer p_riga;
    
    public LaEnCantierePrestazione(Connection conn, String codice, Integer riga) {
        super(conn);
        p_codice = codice;
        p_riga = riga;
        // Must come after the key fields are set, since init copies p_codice and p_riga into the
        // query parameters.
        init();
    }
    
    public LaEnCantierePrestazione(String codice, Integer riga) {
        p_codice = codice;
        p_riga = riga;
        init();
    }
    
    /**
     * Questa routine deve essere messa in tutti i costruttori
     */
    private void init() {
        p_implementClass = this;        
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
        // The filter value is the inherited p_setupFilter, so CAP_FILTER narrows the row along
        // with the key.
        v.add(new KeyValue("CAP_FILTER", Types.VARCHAR, p_setupFilter));  
        v.add(new KeyValue("CAP_CODCANT", Types.VARCHAR, p_codice));  
        v.add(new KeyValue("CAP_RIGA", Types.INTEGER, p_riga));  
        setup("CANTIERI_PREST", "SELECT * FROM CANTIERI_PREST WHERE CAP_FILTER = [PAR:CAP_FILTER] AND CAP_CODCANT = [PAR:CAP_CODCANT] AND CAP_RIGA = [PAR:CAP_RIGA]", v); 
    }

    //////////////////////////////////////////////////////////////////////////
    //    INTERFACE DaoCallbackInterface
    //////////////////////////////////////////////////////////////////////////    
    
    @Override
    public void callBack(Object source, String eventName) {
    }
}
