/*
 * Maps NAZIONI keyed by NA_CODICE. addNazione looks up a country under the current setup filter
 * and calls recSave with mode 3 if none is loaded, or mode 2 if one is.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoData;
import it.dao.data.KeyValue;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

public class BaDaNazioni extends DaoData 
{

	public BaDaNazioni()
	{
		super();
		setTable("NAZIONI");
		setPrimaryKeyFld(new String[] {"NA_CODICE"});
		setSetupFilterField("NA_FILTER");
	}
	
	public boolean addNazione(String codice, String descr, String iso)
	{
		String filtro="NA_FILTER=? AND NA_CODICE=? ";
		// The recordset is created again on every call.
		createRecordset ();

        Hashtable<String,String> ht = new Hashtable<String,String>();
        ht.put("NA_CODICE", codice);
        ht.put("NA_NOME", descr);
        
        Vector <KeyValue> k = new Vector<KeyValue>(); //nuovo vettore di keyValue
        k.add(new KeyValue("NA_FILTER",Types.VARCHAR,getSetupFilter()));
        k.add(new KeyValue("NA_CODICE",Types.VARCHAR,codice));
        k.add(new KeyValue("NA_ISO",Types.VARCHAR,iso));
        
        boolean result=true;
        
        // The value recLoad returns picks the mode: for example, a code with no matching row goes
        // to recSave(…, 3).
        if (!recLoad(filtro, k))
        {
        	result=recSave(ht,filtro,k,3);
        }
        else
        {
        	result=recSave(ht,filtro,k,2);
        }
        
        return result;
	}

}
