/*
 * Regenerates the CMP_SITE table, then sets CP_EML_NOTIFICA to '0' on each row where that column
 * is null or an empty string. setConnection must be called before start, which uses the stored
 * connection for the schema container, the generator and the update.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Utility versione 17.4
 */
public class BaUt0125 implements DaoUtility
{
	/**
	 * Connection
	 */
	private Connection p_connection;
	/**
	 * Main frame 
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	/**
	 * Logger
	 */
	private Logger p_log =      (new DaoLogger()).getLogger(BaUt0125.class);
	
	/**
	 * Constructor 
	 */
	public BaUt0125() 
	{
	}


	/**
	 * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
	 */
	public void setConnection(Connection connection)
	{
		p_connection = connection;
	}


	/**
	 * @see it.dao.util.DaoUtility#start()
	 */
	public boolean start() throws SQLException 
	{
		boolean    res   = true;
		
		p_mainframe.showMessage(getName(), 3);
		
		DaoApplicationSchemaContainer aplSch =   DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		
		/*
		 * Ottengo la lista delle definizione di tabelle
		 */
		DaoSchemaTableContainer schema =   aplSch.getSchemaContainer();
		
		/*
		 * Generazione / ri-generazione di alcune tabelle
		 */
		res &=   DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CMP_SITE", false);
		// Runs only after the table has been regenerated, since it writes CP_EML_NOTIFICA.
		// COALESCE maps null to '', so both null and empty rows match. A row holding '1' keeps it,
		// and on a second run no row already set to '0' matches again.
		DaoQuery dq = new DaoQuery(p_connection, "UPDATE CMP_SITE SET CP_EML_NOTIFICA='0' WHERE COALESCE(CP_EML_NOTIFICA,'')=''");
		dq.executeCommand();
		
		// The flag comes from the generate call alone; the update does not affect it.
		return res;
	}

	/**
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName()
	{
		return "Allineamento tabelle versione 17.4 - Allineamento tabelle 2";
	}

	/**
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() 
	{
		return true;
	}

}
