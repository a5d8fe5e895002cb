/*
 * Loads the COD_FISSI_POST row whose FP_NOME equals the postazione string passed to the
 * constructor.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;

public class BaEnFissiPostazione extends DaoEntity {
    private final String p_postazione;

    public BaEnFissiPostazione(Connection conn, String postazione) {
        super(conn);
        p_postazione = postazione;
        init();
    }
    
    public BaEnFissiPostazione(String postazione) {
        p_postazione = postazione;
        init();
    }
    
    /**
     * Only FP_NOME is bound. No filter key is added, so the lookup does not depend on
     * p_setupFilter, and no constructor takes a ditta.
     */
    private void init() {
        java.util.ArrayList<KeyValue> keyValues = new java.util.ArrayList<>();
        keyValues.add(new KeyValue("FP_NOME",Types.VARCHAR,p_postazione));
        setup("COD_FISSI_POST", "SELECT * FROM COD_FISSI_POST "
                + "WHERE FP_NOME = [PAR:FP_NOME]", keyValues);
    }    
}
