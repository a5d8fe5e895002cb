/*
 * Loads one body row from the type's _CORPO table. The row is matched on the superclass filter,
 * year, number, series and row number. Its constructors differ only in the superclass constructor
 * they call; each stores the five values and then calls init to build the parameterised query.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDocCorpoRiga extends DaoEntity {
    
    private final String p_tipo;
    private final String p_esercizio;
    private final String p_num;
    private final String p_serie;
    /**
     * The row number; together with the four document values it selects a single body row. It is
     * bound as an INTEGER, unlike the VARCHAR document values.
     */
    private final Integer p_riga;
    
    public BaEnDocCorpoRiga(Connection conn, String ditta, String tipo, String esercizio, String num, String serie, Integer riga){
        super(conn, ditta);
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        p_riga = riga;
        init();
    }
    
    public BaEnDocCorpoRiga(Connection conn, String tipo, String esercizio, String num, String serie, Integer riga){
        super(conn);
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        p_riga = riga;
        init();
    }

    public BaEnDocCorpoRiga(String tipo, String esercizio, String num, String serie, Integer riga){
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        p_riga = riga;
        init();
    }
    
    /**
     * Must run after the final fields are assigned, because it reads them into the parameter list.
     */
    private void init(){
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
        
        v.add(new KeyValue("DCCO_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("DCCO_ESERCIZIO", Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("DCCO_NUMDOC", Types.VARCHAR, p_num));
        v.add(new KeyValue("DCCO_SERIEDOC", Types.VARCHAR, p_serie));
        
        v.add(new KeyValue("DCCO_RIGA", Types.INTEGER, p_riga));
        
        // Example: type T, year 2, number 10, series A and row 3 select the T_CORPO row with
        // DCCO_RIGA 3 for that document under the current filter.
        this.setup(p_tipo + "_CORPO", "SELECT * FROM " + p_tipo + "_CORPO "
            + "WHERE "
                + "DCCO_FILTER = [PAR:DCCO_FILTER] AND "
                + "DCCO_ESERCIZIO = [PAR:DCCO_ESERCIZIO] AND "
                + "DCCO_NUMDOC = [PAR:DCCO_NUMDOC] AND "
                + "DCCO_SERIEDOC = [PAR:DCCO_SERIEDOC] AND "
                + "DCCO_RIGA = [PAR:DCCO_RIGA]", v);
    }
}
