/*
 * Lists the rows of the type's _IMPON table for one document, matched on the superclass filter,
 * year, number and series. Both constructors store the four values and call init last, because
 * init copies them into the query parameters.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDocImponibili extends DaoEntityCollection {

    private String p_tipo;
    private String p_esercizio;
    private String p_num;
    private String p_serie;
        
    public BaEnDocImponibili(Connection conn, String tipo, String esercizio, String num, String serie){
        super(conn);
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        init();
    }

    public BaEnDocImponibili(String tipo, String esercizio, String num, String serie){
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        init();
    }
    
    /**
     * The four KeyValue entries are bound, by name, to the placeholders of the same name in the
     * SQL below.
     */
    private void init(){
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("DCIM_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("DCIM_ESERCIZIO", Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("DCIM_NUMDOC", Types.VARCHAR, p_num));
        v.add(new KeyValue("DCIM_SERIEDOC", Types.VARCHAR, p_serie));
        
        // The table name comes from the type; type T, for example, reads T_IMPON for the document
        // with the given year, number and series.
        this.setup(p_tipo + "_IMPON", "SELECT * FROM " + p_tipo + "_IMPON "
            + "WHERE "
                + "DCIM_FILTER = [PAR:DCIM_FILTER] AND "
                + "DCIM_ESERCIZIO = [PAR:DCIM_ESERCIZIO] AND "
                + "DCIM_NUMDOC = [PAR:DCIM_NUMDOC] AND "
                + "DCIM_SERIEDOC = [PAR:DCIM_SERIEDOC] AND "
                + "[PAR:WHERE_FILTER] "
                + "[PAR:SORT]", v);
    }
}
