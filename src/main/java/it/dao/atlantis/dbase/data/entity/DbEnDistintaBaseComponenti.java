/*
 * Collection of the DIS_BASE_C rows of one DBC_CODICE code, read through a select whose
 * WHERE_FILTER and SORT placeholders have no entry in the list built by init. Item wraps an
 * existing row as a DbEnDistintaBaseComponente, and AddItem prepares a new one with the next free
 * row number.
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

public class DbEnDistintaBaseComponenti extends DaoEntityCollection implements DaoEntityCollectionInterface{

    private String p_codice;

    public DbEnDistintaBaseComponenti(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public DbEnDistintaBaseComponenti( String codice) {
        p_codice = codice;
        init();
    }

    private void init() 
    {
        ArrayList <KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("DBC_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("DBC_CODICE", Types.VARCHAR, p_codice));
        setup("DIS_BASE_C", "SELECT * FROM DIS_BASE_C WHERE DBC_FILTER = [PAR:DBC_FILTER] AND DBC_CODICE = [PAR:DBC_CODICE] AND [PAR:WHERE_FILTER] [PAR:SORT]", v);
    }

    /**
     * nRow is 1-based, so Item(1) asks the base for row index 0, keyed by DBC_CODICE and DBC_RIGA.
     */
    @Override
    public DbEnDistintaBaseComponente Item(int nRow) {
        return (DbEnDistintaBaseComponente) getRowInstance(DbEnDistintaBaseComponente.class, nRow - 1,new String [] {"DBC_CODICE","DBC_RIGA"});
    }

    @Override
    public DbEnDistintaBaseComponente AddItem() {
        
        // The next row number is the highest DBC_RIGA for this filter and code plus one, or 1 when
        // no rows exist. For example, rows 1, 2 and 5 give 6.
        DaoQuery dq = new DaoQuery(p_connection,"SELECT COALESCE(MAX(DBC_RIGA),0)+1 FROM DIS_BASE_C WHERE DBC_FILTER = ? AND DBC_CODICE = ? ");
        dq.addParameter(1, p_setupFilter);
        dq.addParameter(2, p_codice);

        Object[] rsRow = dq.getRow();
        dq.close();
        
        // Only the key fields of the new entity are set here; nothing in this method writes it to
        // the table.
        DbEnDistintaBaseComponente row = new DbEnDistintaBaseComponente(p_connection, p_codice, DaoNumeric.toInteger(rsRow[0]));
        
        row.SetField("DBC_FILTER", p_setupFilter);
        row.SetField("DBC_CODICE", p_codice);
        row.SetField("DBC_RIGA", DaoNumeric.toInteger(rsRow[0]));
                
        return row;
    }

    
}
