/*
 * Represents the LAVORAZIONI_DB_C rows that share one LDP_CODICE under the current filter. init
 * binds the filter and the code into a query whose WHERE_FILTER and SORT placeholders are not
 * bound here. Item wraps a row of the loaded set as a DbEnSchedaLavoroPrestazione, and AddItem
 * builds a new one numbered after the highest existing LDP_RIGA.
 */
package it.dao.atlantis.dbase.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class DbEnSchedaLavoroPrestazioni extends DaoEntityCollection implements DaoEntityCollectionInterface{
    private String p_codice;
    
    public DbEnSchedaLavoroPrestazioni(Connection conn,String codice) {
        super(conn);
        p_codice=codice;
        init();
    }
    public DbEnSchedaLavoroPrestazioni(String codice) {
        super();
        p_codice=codice;
        init();
    }

    private void init() {
        ArrayList<KeyValue> v=new ArrayList<>();
        v.add(new KeyValue("LDP_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("LDP_CODICE", Types.VARCHAR, p_codice));
        setup("LAVORAZIONI_DB_C","SELECT * FROM LAVORAZIONI_DB_C WHERE LDP_FILTER = [PAR:LDP_FILTER] AND LDP_CODICE = [PAR:LDP_CODICE] AND [PAR:WHERE_FILTER] [PAR:SORT]",v);        
    }
    @Override
    public DbEnSchedaLavoroPrestazione Item(int nRow) {
        // nRow is 1-based, so Item(1) reads index 0. The key columns named here match the code and
        // row arguments of the single-row entity.
        return (DbEnSchedaLavoroPrestazione)getRowInstance(DbEnSchedaLavoroPrestazione.class,nRow-1,new String[]{"LDP_CODICE","LDP_RIGA"});
    } 
    @Override
    public DbEnSchedaLavoroPrestazione AddItem() {
        // COALESCE turns the empty-set case into 0 + 1 = 1. With rows 1, 2 and 5 the next number
        // is 6, so gaps are never refilled.
        DaoQuery dq=new DaoQuery(p_connection,"SELECT COALESCE(MAX(LDP_RIGA),0)+1 FROM LAVORAZIONI_DB_C WHERE LDP_FILTER = ? AND LDP_CODICE = ? ");
        dq.addParameter(1, p_setupFilter);
        dq.addParameter(2, p_codice);
        Object[] rsRow=dq.getRow();
        dq.close();
        DbEnSchedaLavoroPrestazione row=new DbEnSchedaLavoroPrestazione(p_connection,p_codice,DaoNumeric.toInteger(rsRow[0]));
        row.SetField("LDP_FILTER", p_setupFilter);
        row.SetField("LDP_CODICE", p_codice);
        row.SetField("LDP_RIGA",DaoNumeric.toInteger(rsRow[0]));     
        return row;
    }
 
}
