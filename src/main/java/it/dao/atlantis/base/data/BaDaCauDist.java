/*
 * Reads the CAU_DIST causal row for the current setup filter and reports whether distinte with
 * that causal are to be posted to the accounts. It does this by checking the CD_DACONTAB flag.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.util.DaoString;

import java.util.Hashtable;

/**
 * Classe d'accesso al DB per CAU_DIST.
 */
public class BaDaCauDist extends DaoData {
	/**
	 * Costruttore
	 */
	public BaDaCauDist() {
		// CD_CODICE is the key, and CD_FILTER scopes every row to the setup filter.
		// isContabilizzare binds the same two columns in its query.
		setTable("CAU_DIST");
		setPrimaryKeyFld(new String[] {"CD_CODICE"});
		setSetupFilterField("CD_FILTER");
	}
	
	/**
	 * Controlla se una distinta deve essere contabilizzata o meno
	 *
	 * @param causDist
	 */
	public boolean isContabilizzare( Object causDist ) {
		String cau = DaoString.getNotNullString( causDist );
		// The query uses the inherited connection and setup filter, so both must be set before
		// this is called.
		DaoQuery dq = new DaoQuery( p_connection, "SELECT CD_DACONTAB FROM CAU_DIST WHERE CD_FILTER=? AND CD_CODICE=? " );
		dq.addParameter( 1, p_setupFilter );
		dq.addParameter( 2, DaoString.getNotNullString( cau ) );
		Hashtable< String, Object > htDist = dq.getRowHasHashtable();
		dq.close();
		// A missing row gives false. Otherwise only the exact value "S" in CD_DACONTAB gives true;
		// for example, "N" gives false.
		if ( htDist == null || !htDist.get( "CD_DACONTAB" ).equals( "S" ) ) {
			return false;
		}
		return true;
	}
	
}
