/*
 * Maps the FORNITORI supplier table, keyed by FR_CODICE under the FR_FILTER company filter. The
 * delete override first removes the supplier's destinations in FORNITORI_DESTINAZIONI through
 * BaDaFornitoriDesDive, using the same connection, and only then calls the inherited delete.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoData;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Vector;

public class BaDaFornitori extends DaoData 
{

	public BaDaFornitori()
	{
		super();
		setTable("FORNITORI");
		setPrimaryKeyFld(new String[] {"FR_CODICE"});
		setSetupFilterField("FR_FILTER");
	
    }
	
	/**
	 * Assigns the connection field directly, then repeats the default table, key and filter setup.
	 */
	public BaDaFornitori(Connection conn) {   super();
	
	    p_connection=conn;
	    setTable("FORNITORI");
	    setPrimaryKeyFld(new String[] {"FR_CODICE"});
	    setSetupFilterField("FR_FILTER");
	    
	}
	
	@Override
	public boolean recDelete(String filtroWhere, Vector keyValue) 
	{
		boolean result=true;
		String codFor="";
		String ditta="";
		Iterator<KeyValue> it1 = keyValue.iterator();
		// Both the code and the filter are read from the key list. A field that is missing stays
		// an empty string, and a repeated field keeps its last value.
		while (it1.hasNext()) 
		{
	        KeyValue kv=it1.next();
	        
	        if(kv.fieldName.equals("FR_CODICE"))
	        {
	        	codFor=(String)kv.fieldValue;
	        }
	        if(kv.fieldName.equals("FR_FILTER"))
	        {
	            ditta=(String)kv.fieldValue;
	        }
	    }
		
		BaDaFornitoriDesDive des=new BaDaFornitoriDesDive(p_connection);
		// The supplier row is deleted only if deleting its destinations succeeds; otherwise false
		// is returned without any delete.
		if(des.recDelete(p_connection,ditta, codFor))
		{
			// result is still true at this point, so the outcome is just the inherited delete.
			result=result && super.recDelete(filtroWhere, keyValue);
		}
		else
		{
			result=false;
		}
    	
    	return result;
    }
	
}
