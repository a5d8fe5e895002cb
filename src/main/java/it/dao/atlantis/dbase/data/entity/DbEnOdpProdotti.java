/*
 * Collection of the ODP_C rows of one OPC_NUMODP number, read through a select whose WHERE_FILTER
 * and SORT placeholders have no entry in the list built by init. Item wraps an existing row as a
 * DbEnOdpProdotto, and AddItem prepares a new one with the next free row number.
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

public class DbEnOdpProdotti extends DaoEntityCollection implements DaoEntityCollectionInterface{

    private Long p_codice;

    public DbEnOdpProdotti(Connection conn, Long codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public DbEnOdpProdotti( Long codice) {
        p_codice = codice;
        init();
    }

    private void init() 
    {
        ArrayList <KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("OPC_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("OPC_NUMODP", Types.BIGINT, p_codice));
        setup("ODP_C", "SELECT * FROM ODP_C WHERE OPC_FILTER = [PAR:OPC_FILTER] AND OPC_NUMODP = [PAR:OPC_NUMODP] AND [PAR:WHERE_FILTER] [PAR:SORT]", v);
    }

    /**
     * nRow is 1-based, so Item(1) asks the base for row index 0, keyed by OPC_NUMODP and OPC_RIGA.
     */
    @Override
    public DbEnOdpProdotto Item(int nRow) {
        return (DbEnOdpProdotto) getRowInstance(DbEnOdpProdotto.class, nRow - 1,new String [] {"OPC_NUMODP","OPC_RIGA"});
    }

    @Override
    public DbEnOdpProdotto AddItem() {
        
        // The next row number is the highest OPC_RIGA for this filter and number plus one, or 1
        // when no rows exist. For example, rows 1 and 3 give 4.
        DaoQuery dq = new DaoQuery(p_connection,"SELECT COALESCE(MAX(OPC_RIGA),0)+1 FROM ODP_C WHERE OPC_FILTER = ? AND OPC_NUMODP = ? ");
        dq.addParameter(1, p_setupFilter);
        dq.addParameter(2, p_codice);

        Object[] rsRow = dq.getRow();
        dq.close();
        
        // Only the key fields of the new entity are set here; nothing in this method writes it to
        // the table.
        DbEnOdpProdotto row = new DbEnOdpProdotto(p_connection, p_codice, DaoNumeric.toInteger(rsRow[0]));
        
        row.SetField("OPC_FILTER", p_setupFilter);
        row.SetField("OPC_NUMODP", p_codice);
        row.SetField("OPC_RIGA", DaoNumeric.toInteger(rsRow[0]));
                
        return row;
    }

    
}
