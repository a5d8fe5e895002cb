/*
 * Regenerates the CMP_SITE table, then runs nine updates that replace null or empty values in its
 * URL filter, access and proxy columns with a default. Text columns get '', the two active flags
 * get 'N' and CP_PROXY_PORT gets 0. All statements use the connection stored by setConnection,
 * which must be set before start, and the returned flag covers only the generate call.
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
public class BaUt0127 implements DaoUtility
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
	private Logger p_log =      (new DaoLogger()).getLogger(BaUt0127.class);
	
	/**
	 * Constructor 
	 */
	public BaUt0127() 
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
		// Setting '' where the value is null or '' turns null into '' and rewrites rows already
		// holding '' with the same value; non-empty rows are untouched.
		DaoQuery dq = new DaoQuery(p_connection, "UPDATE CMP_SITE SET CP_URLFILTER='' WHERE COALESCE(CP_URLFILTER,'')=''");
		dq.executeCommand();
		// A null or empty CP_ACCESS_ACTIVE becomes 'N', while a row holding 'S' keeps it.
		dq = new DaoQuery(p_connection, "UPDATE CMP_SITE SET CP_ACCESS_ACTIVE='N' WHERE COALESCE(CP_ACCESS_ACTIVE,'')=''");
		dq.executeCommand();
		dq = new DaoQuery(p_connection, "UPDATE CMP_SITE SET CP_ACCESS_USER='' WHERE COALESCE(CP_ACCESS_USER,'')=''");
		dq.executeCommand();
		dq = new DaoQuery(p_connection, "UPDATE CMP_SITE SET CP_ACCESS_PWD='' WHERE COALESCE(CP_ACCESS_PWD,'')=''");
		dq.executeCommand();
		dq = new DaoQuery(p_connection, "UPDATE CMP_SITE SET CP_PROXY_ACTIVE='N' WHERE COALESCE(CP_PROXY_ACTIVE,'')=''");
		dq.executeCommand();
		dq = new DaoQuery(p_connection, "UPDATE CMP_SITE SET CP_PROXY_HOST='' WHERE COALESCE(CP_PROXY_HOST,'')=''");
		dq.executeCommand();
		// This column is compared with 0 instead of '', so COALESCE maps null to 0: a null port
		// becomes 0, and a stored 8080 stays 8080.
		dq = new DaoQuery(p_connection, "UPDATE CMP_SITE SET CP_PROXY_PORT=0 WHERE COALESCE(CP_PROXY_PORT,0)=0");
		dq.executeCommand();
		dq = new DaoQuery(p_connection, "UPDATE CMP_SITE SET CP_PROXY_USER='' WHERE COALESCE(CP_PROXY_USER,'')=''");
		dq.executeCommand();
		dq = new DaoQuery(p_connection, "UPDATE CMP_SITE SET CP_PROXY_PWD='' WHERE COALESCE(CP_PROXY_PWD,'')=''");
		// Each update touches its own column, so their order among themselves does not matter.
		dq.executeCommand();
		
		return res;
	}

	/**
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName()
	{
		return "Allineamento tabelle versione 17.4 - Allineamento tabelle 3";
	}

	/**
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() 
	{
		return true;
	}

}
