/*
 * Lists the rows of the type's _CASSA_PREV table that belong to one document, matched on filter,
 * year, number and series. The constructors only store the key and then call init, which builds
 * the parameterised query.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDocCassePrevidenziali extends DaoEntityCollection{

    private String p_tipo;
    private String p_esercizio;
    private String p_num;
    private String p_serie;
        
    public BaEnDocCassePrevidenziali(Connection conn, String tipo, String esercizio, String num, String serie){
        super(conn);
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        init();
    }

    public BaEnDocCassePrevidenziali(String tipo, String esercizio, String num, String serie){
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        init();
    }
    
    /**
     * Must run after the four fields are set, since it copies them into the parameter list.
     */
    private void init(){
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("DCCP_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("DCCP_ESERCIZIO", Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("DCCP_NUMDOC", Types.VARCHAR, p_num));
        v.add(new KeyValue("DCCP_SERIEDOC", Types.VARCHAR, p_serie));
        
        // The table is the type plus _CASSA_PREV; type T, for example, reads T_CASSA_PREV. The
        // type literal is also returned in every row as column TIPO, and rows come back ordered by
        // DCCP_RIGA.
        this.setup(p_tipo + "_CASSA_PREV", "SELECT '" + p_tipo + "' TIPO, V.* FROM " + p_tipo + "_CASSA_PREV V "
            + "WHERE "
                + "V.DCCP_FILTER = [PAR:DCCP_FILTER] AND "
                + "V.DCCP_ESERCIZIO = [PAR:DCCP_ESERCIZIO] AND "
                + "V.DCCP_NUMDOC = [PAR:DCCP_NUMDOC] AND "
                + "V.DCCP_SERIEDOC = [PAR:DCCP_SERIEDOC] "
            + "ORDER BY V.DCCP_RIGA", v);
    }
}
