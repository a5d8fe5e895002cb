package it.dao.atlantis.base.data;

import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.Hashtable;

/**
 * Dao per la tabella CLIENTI_DESTINAZIONI.
 */
public class BaDaClientiDesDive extends DaoDataChild {
	/**
	 * Costruttore.
	 */
	public BaDaClientiDesDive() {
		super();
		setTable( "CLIENTI_DESTINAZIONI" );
		setPrimaryKeyFld( new String[] { "CLD_CODICE", "CLD_CODDES" } );
		setOrderField( new String[] { "CLD_RIGA" } );
		setNumeratorField( "CLD_RIGA" );
		addLinkField( "CL_CODICE", "CLD_CODICE" );
		setSetupFilterField( "CLD_FILTER" );
	}
	
	
	/**
	 * Costruttore.
	 * 
	 * @param conn - Connection
	 */
	public BaDaClientiDesDive( Connection conn ) {
		this();
		setConnection( conn );
	}
	
	
	/**
	 * Ritorna la destinazione del cliente.
	 * 
	 * @param conn - Connection
	 * @param ditta - String
	 * @param cliSogg - String
	 * @param getDefault - boolean
	 * @param codDest - Integer
	 * @return Hashtable
	 */
	public Hashtable< String, Object > getDestinatione( Connection conn, String ditta, String cliSogg, boolean getDefault, Integer codDest ) {
		
		// With getDefault the third condition is CLD_DEFAULT='S' and takes no parameter; otherwise
		// CLD_CODDES=? needs codDest bound as parameter 3.
		DaoQuery dq = new DaoQuery( conn, "SELECT * FROM CLIENTI_DESTINAZIONI WHERE CLD_FILTER=? AND CLD_CODICE=? AND " + ( ( getDefault ) ? "CLD_DEFAULT='S'" : "CLD_CODDES=? " ) );
		dq.addParameter( 1, ditta );
		dq.addParameter( 2, cliSogg );

		if ( !getDefault ) {
			dq.addParameter( 3, codDest );
		}

		// Returns a single row as a map, or whatever getRowHasHashtable gives when nothing
		// matches; the query is not closed here.
		Hashtable< String, Object > result = dq.getRowHasHashtable();

		return result;
	}
	
	
	/**
	 * Cancella la destinazione del cliente in base a ditta e codice cliente.
	 * 
	 * @param conn - Connection
	 * @param ditta - String
	 * @param cliSogg - String
	 * @return boolean
	 */
	public boolean recDelete( Connection conn, String ditta, String cliSogg ) {
		// Deletes every destination row of the client under that filter, not one CLD_CODDES,
		// because only CLD_FILTER and CLD_CODICE are used as keys.
		DaoQueryDML del = new DaoQueryDML( conn, p_table );
		del.addKey( new KeyValue( "CLD_FILTER", Types.VARCHAR, ditta ) );
		del.addKey( new KeyValue( "CLD_CODICE", Types.VARCHAR, cliSogg ) );

		return del.executeDelete();
	}



}
