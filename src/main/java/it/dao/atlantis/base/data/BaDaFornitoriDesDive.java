/*
 * Maps FORNITORI_DESTINAZIONI as the child of a supplier, linked on the supplier code, keyed by
 * code and destination code, and ordered and numbered by FRD_RIGA. The added delete removes all
 * rows matching one company filter and one supplier code in a single DML statement.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoDataChild;
import it.dao.data.DaoQueryDML;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;

public class BaDaFornitoriDesDive extends DaoDataChild 
{
	public BaDaFornitoriDesDive()
	{
		super();
		setTable("FORNITORI_DESTINAZIONI");
		setPrimaryKeyFld(new String[] {"FRD_CODICE","FRD_CODDES"});
		setOrderField(new String[] {"FRD_RIGA"});
		setNumeratorField("FRD_RIGA");
		addLinkField("FR_CODICE", "FRD_CODICE");
		setSetupFilterField("FRD_FILTER");
    }
	
	/**
	 * Runs the default table setup first, then binds the connection.
	 */
	public BaDaFornitoriDesDive(Connection conn) {
	
	    this();
	    setConnection (conn);
	    
	}
	
	/**
	 * Deletes every destination of one supplier within one company filter.
	 */
	public boolean recDelete(Connection conn,String ditta, String forSogg)
	{
		// The statement runs on the conn argument, not on the instance connection. Both keys are
		// bound as VARCHAR, and its result is returned as is.
		DaoQueryDML del = new DaoQueryDML(conn,p_table);
		del.addKey(new KeyValue("FRD_FILTER",Types.VARCHAR,ditta));
	    del.addKey(new KeyValue("FRD_CODICE",Types.VARCHAR,forSogg));
	    
	   return  del.executeDelete();
	            
	}
	
}
