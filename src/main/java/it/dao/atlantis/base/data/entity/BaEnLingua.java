/*
 * Loads the LINGUE row for one code under the inherited filter, and registers the entity as its
 * own callback receiver.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;

import java.sql.Connection;
import java.sql.Types;

/** Entita' per file LINGUE.
 *
 */
public class BaEnLingua extends DaoEntity implements DaoCallbackInterface {
    private final String p_codice;
    
    public BaEnLingua(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }
    
    public BaEnLingua(String codice) {
        p_codice = codice ;
        init();
    }    
    
    private void init() {
        // This object is stored as p_implementClass, the DaoCallbackInterface implementation of
        // the entity. The step comes before the keys are built and setup() is called.
        p_implementClass = this;
        java.util.ArrayList<KeyValue> keyValues = new java.util.ArrayList<>();
        keyValues.add(new KeyValue("LG_FILTER",Types.VARCHAR,p_setupFilter));
        keyValues.add(new KeyValue("LG_CODICE",Types.VARCHAR, p_codice));
        setup("LINGUE", "SELECT * FROM LINGUE "
                + "WHERE LG_FILTER = [PAR:LG_FILTER] AND LG_CODICE = [PAR:LG_CODICE]", keyValues);
    }
    
    /**
     * The body is empty, so any event delivered through this callback has no effect.
     */
    @Override
    public void callBack(Object source, String eventName) {
    }

}
