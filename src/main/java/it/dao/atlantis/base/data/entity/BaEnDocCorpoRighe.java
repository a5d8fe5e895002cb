/*
 * Lists the body rows of one document from the type's _CORPO table, ordered by row number. Item
 * turns a position in that list into a single-row BaEnDocCorpoRiga entity. Every constructor
 * stores the key and then calls init, which builds the parameterised query.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDocCorpoRighe extends DaoEntityCollection implements DaoEntityCollectionInterface{

    private String p_tipo;
    private String p_esercizio;
    private String p_num;
    private String p_serie;
    
    public BaEnDocCorpoRighe(Connection conn, String ditta, String tipo, String esercizio, String num, String serie){
        super(conn, ditta);
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        init();    
    }
    
    public BaEnDocCorpoRighe(Connection conn, String tipo, String esercizio, String num, String serie){
        super(conn);
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        init();    
    }
    
    public BaEnDocCorpoRighe(String tipo, String esercizio, String num, String serie){
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        init();    
    }
    
    private void init(){
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
                
        v.add(new KeyValue("DCCO_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("DCCO_ESERCIZIO", Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("DCCO_NUMDOC", Types.VARCHAR, p_num));
        v.add(new KeyValue("DCCO_SERIEDOC", Types.VARCHAR, p_serie));
        
        // The type literal is selected as column TIPO, so each row carries the type that Item
        // needs. ORDER BY DCCO_RIGA fixes the positions that Item counts.
        this.setup(p_tipo + "_CORPO", "SELECT '" + p_tipo + "' TIPO, C.* FROM " + p_tipo + "_CORPO C "
            + "WHERE "
                + "C.DCCO_FILTER = [PAR:DCCO_FILTER] AND "
                + "C.DCCO_ESERCIZIO = [PAR:DCCO_ESERCIZIO] AND "
                + "C.DCCO_NUMDOC = [PAR:DCCO_NUMDOC] AND "
                + "C.DCCO_SERIEDOC = [PAR:DCCO_SERIEDOC] ORDER BY C.DCCO_RIGA", v);

    }
    
    /**
     * Positions are 1-based: riga 1 reads row index 0, which is the lowest DCCO_RIGA. The five
     * column names line up, in order, with the type, year, number, series and row parameters of
     * BaEnDocCorpoRiga's connection-less constructor.
     */
    @Override
    public BaEnDocCorpoRiga Item(int riga){
        return (BaEnDocCorpoRiga)getRowInstance(BaEnDocCorpoRiga.class, riga-1, 
                new String[]{"TIPO", "DCCO_ESERCIZIO", "DCCO_NUMDOC", "DCCO_SERIEDOC", "DCCO_RIGA"});
    }

    @Override
    public BaEnDocCorpoRiga AddItem() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
