package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Gives indexed access to the DIST_TRIBUTI_C rows of one header code and creates new ones. The
 * collection query is bound to the header's filter and code, Item wraps a loaded row as
 * BaEnDistTributiTributo keyed by DTC_CODICE and DTC_RIGA, and AddItem numbers a new row from what
 * is stored in the table.
 */
public class BaEnDistTributiRighe extends DaoEntityCollection implements DaoEntityCollectionInterface {
    private final Integer p_codice;

    public BaEnDistTributiRighe(Connection conn,Integer codice){
	super(conn);
	p_codice=codice;
	init();
    }
    
    public BaEnDistTributiRighe(Integer codice){
	p_codice=codice;
	init();
    }
    
     private void init(){
	 ArrayList<KeyValue> v=new ArrayList<>();
	 v.add(new KeyValue("DTC_FILTER",Types.VARCHAR,p_setupFilter));
	 v.add(new KeyValue("DTC_CODICE",Types.INTEGER,p_codice));
	 // WHERE_FILTER and SORT have no KeyValue in this list; their values are not set in this
	 // class.
	 setup("DIST_TRIBUTI_C","SELECT * FROM DIST_TRIBUTI_C WHERE DTC_FILTER = [PAR:DTC_FILTER] AND DTC_CODICE = [PAR:DTC_CODICE] AND [PAR:WHERE_FILTER] [PAR:SORT]",v);
     }
     
     @Override
     public BaEnDistTributiTributo Item(int riga){
	 // riga counts from 1 and getRowInstance receives riga-1, so Item(1) is the first loaded row.
	 return((BaEnDistTributiTributo) getRowInstance(BaEnDistTributiTributo.class,riga-1,new String[]{"DTC_CODICE","DTC_RIGA",}));
     }

    @Override
     public BaEnDistTributiTributo AddItem(){

         //* Get prossima riga *//
	 DaoQuery dq=new DaoQuery(p_connection,"SELECT COALESCE(MAX(DTC_RIGA),0)+1 FROM DIST_TRIBUTI_C WHERE DTC_FILTER = ? AND DTC_CODICE = ? ");
	 dq.addParameter(1,p_setupFilter);
	 dq.addParameter(2,p_codice);
	 Object[] rsRow=dq.getRow();
	 dq.close();

	BaEnDistTributiTributo row=new BaEnDistTributiTributo(p_connection,p_codice,DaoNumeric.toInteger(rsRow[0]));
	    row.SetField("DTC_FILTER", p_setupFilter);
	    row.SetField("DTC_CODICE", p_codice);
	    row.SetField("DTC_RIGA", DaoNumeric.toInteger(rsRow[0]));
	return (row);

	}
}
