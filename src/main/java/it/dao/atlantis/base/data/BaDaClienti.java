package it.dao.atlantis.base.data;

import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Dao per la tabella CLIENTI.
 */
public class BaDaClienti extends DaoData {
	private DaoDataChild p_childCorpo;
	private Vector< Object[] > p_corpo;
	
	/**
	 * Costruttore.
	 */
	public BaDaClienti() {
		super();
		setTable( "CLIENTI" );
		setPrimaryKeyFld( new String[] { "CL_CODICE" } );
		setSetupFilterField( "CL_FILTER" );
	}
	
	/**
	 * Costruttore.
	 * @param conn - Connection
	 */
	public BaDaClienti(Connection conn) {
		super();
		p_connection = conn;
		setTable( "CLIENTI" );
		setPrimaryKeyFld( new String[] { "CL_CODICE" } );
		setSetupFilterField( "CL_FILTER" );
	} 
	
	
	/**
	 * Cancella il record.
	 * 
	 * @param filtroWhere - String
	 * @param keyValue - Vector con i campi della primary key
	 * @return boolean
	 */
	@Override
	public boolean recDelete( String filtroWhere, Vector keyValue ) {
		boolean result = true;
		String codCli = "", ditta = "";
		// Only CL_CODICE and CL_FILTER are read from the key; if either is missing it stays "" and
		// the destination delete runs with that empty value.
		Iterator it1 = keyValue.iterator();
		while ( it1.hasNext() ) {
			KeyValue kv = ( KeyValue )it1.next();
			if ( kv.fieldName.equals( "CL_CODICE" ) ) {
				codCli = ( String )kv.fieldValue;
			} 
			if ( kv.fieldName.equals( "CL_FILTER" ) ) {
				ditta = ( String )kv.fieldValue;
			}
		}
		BaDaClientiDesDive des = new BaDaClientiDesDive(p_connection);
		// Destinations are removed first, and the client row is deleted only when that delete
		// reports success; otherwise the method returns false without deleting the client.
		if (des.recDelete(p_connection, ditta, codCli)) {
			result = result && super.recDelete( filtroWhere, keyValue );
		} else {
			result = false;
		}
		
		return result;
	} 
	
}
