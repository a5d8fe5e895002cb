/*
 * Loads the single row of the type's _DEST table that belongs to one document, matched on filter,
 * year, number and series. Both constructors store the final key fields and then call init, which
 * builds the parameterised query.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDocDestinazione extends DaoEntity {
    
    private final String p_tipo;
    private final String p_esercizio;
    private final String p_num;
    private final String p_serie;
    
    public BaEnDocDestinazione(Connection conn, String tipo, String esercizio, String num, String serie){
        super(conn);
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        init();
    }

    public BaEnDocDestinazione(String tipo, String esercizio, String num, String serie){
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        init();
    }
    
    /**
     * Must run after the fields are assigned, because it copies them into the KeyValue list.
     */
    private void init(){
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
        
        v.add(new KeyValue("DCDE_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("DCDE_ESERCIZIO", Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("DCDE_NUMDOC", Types.VARCHAR, p_num));
        v.add(new KeyValue("DCDE_SERIEDOC", Types.VARCHAR, p_serie));
        
        // The table is the type plus _DEST; type T, for example, reads T_DEST. Each [PAR:...]
        // placeholder is bound to the KeyValue entry of the same name.
        this.setup(p_tipo + "_DEST", "SELECT * FROM " + p_tipo +"_DEST "
                + "WHERE "
                    + "DCDE_FILTER = [PAR:DCDE_FILTER] AND "
                    + "DCDE_ESERCIZIO = [PAR:DCDE_ESERCIZIO] AND "
                    + "DCDE_NUMDOC = [PAR:DCDE_NUMDOC] AND "
                    + "DCDE_SERIEDOC = [PAR:DCDE_SERIEDOC]", v);
    }
}
