/*
 * Lists the rows of the type's _INCASSI table for one document, matched on filter, year, number
 * and series. The constructors store the key and then call init, which builds the parameterised
 * query.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDocIncassi extends DaoEntityCollection{

    private String p_tipo;
    private String p_esercizio;
    private String p_num;
    private String p_serie;
        
    public BaEnDocIncassi(Connection conn, String tipo, String esercizio, String num, String serie){
        super(conn);
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        init();
    }

    public BaEnDocIncassi(String tipo, String esercizio, String num, String serie){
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
        v.add(new KeyValue("DCIN_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("DCIN_ESERCIZIO", Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("DCIN_NUMDOC", Types.VARCHAR, p_num));
        v.add(new KeyValue("DCIN_SERIEDOC", Types.VARCHAR, p_serie));
        
        // The table is the type plus _INCASSI; type T, for example, reads T_INCASSI. The type
        // literal comes back in every row as column TIPO, and rows are ordered by DCIN_RIGA.
        this.setup(p_tipo + "_INCASSI", "SELECT '" + p_tipo + "' TIPO, V.* FROM " + p_tipo + "_INCASSI V "
            + "WHERE "
                + "V.DCIN_FILTER = [PAR:DCIN_FILTER] AND "
                + "V.DCIN_ESERCIZIO = [PAR:DCIN_ESERCIZIO] AND "
                + "V.DCIN_NUMDOC = [PAR:DCIN_NUMDOC] AND "
                + "V.DCIN_SERIEDOC = [PAR:DCIN_SERIEDOC] "
            + "ORDER BY V.DCIN_RIGA", v);
    }
}
