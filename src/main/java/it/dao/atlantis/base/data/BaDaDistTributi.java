/*
 * Maps DIST_TRIBUTI_T keyed on DT_CODICE, and overrides delete so a removal goes through
 * App.DistintaTributi instead of the inherited row delete.
 */
package it.dao.atlantis.base.data;

import it.dao.atlantis.util.App;
import it.dao.data.DaoData;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.util.Iterator;
import java.util.Vector;

public class BaDaDistTributi extends DaoData {
    public BaDaDistTributi()
    {
        super();
        setTable("DIST_TRIBUTI_T");
        setPrimaryKeyFld(new String[] {"DT_CODICE"});
        setSetupFilterField("DT_FILTER");

    }
    
    @Override
    public boolean recDelete(String filtroWhere, Vector keyValue) 
    {
    	Integer codice=null;
    	
    	// Takes the first DT_CODICE entry in the key list and converts its value with
    	// DaoNumeric.toInteger. When there is no such entry, or the conversion yields null,
    	// nothing is deleted and false is returned.
    	Iterator<KeyValue> it1 = keyValue.iterator();
    	
        while (it1.hasNext()) 
        {
            KeyValue kv=it1.next();
            if (kv.fieldName.equals("DT_CODICE"))
            {
            	 codice=DaoNumeric.toInteger(kv.fieldValue);
            	 break;
            }
        }
    	
    	if(codice!=null)
    	{
    		return App.DistintaTributi(codice).Delete();
    		
    	}
		return false;
    }
}
