/*
 * Binds an entity to the MACCHINARI row whose MA_CODICE is given at construction. Each constructor
 * stores the code and then calls init, which stores the instance in p_implementClass. init then
 * hands the base class a SELECT plus KeyValue entries named after its [PAR:...] placeholders.
 */
package it.dao.atlantis.lav.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class LaEnMacchinario extends DaoEntity implements DaoCallbackInterface {

    private final String  p_codice;
    
    public LaEnMacchinario(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        // Runs after p_codice is assigned because init reads it into the parameter list.
        init();
    }
    
    public LaEnMacchinario(String codice) {
        p_codice = codice;
        init();
    }
    
    /**
     * Questa routine deve essere messa in tutti i costruttori
     */
    private void init() {
        p_implementClass = this;        
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
        // MA_FILTER takes the inherited p_setupFilter, so the query matches on filter and code
        // together.
        v.add(new KeyValue("MA_FILTER", Types.VARCHAR, p_setupFilter));  
        v.add(new KeyValue("MA_CODICE", Types.VARCHAR, p_codice));  
        setup("MACCHINARI", "SELECT * FROM MACCHINARI WHERE MA_FILTER = [PAR:MA_FILTER] AND MA_CODICE = [PAR:MA_CODICE]", v); 
    }

    //////////////////////////////////////////////////////////////////////////
    //    INTERFACE DaoCallbackInterface
    //////////////////////////////////////////////////////////////////////////    
    @Override
    public void callBack(Object source, String eventName) {
    }
}
