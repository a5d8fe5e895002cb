/*
 * Aligns the SITI_WC table with the application schema and then rewrites WC_GEST_DESCR so that no
 * row keeps it NULL, after showing its name on the main frame. setConnection must precede start.
 * start resolves the schema container for the connection, runs generate, runs the update, and
 * returns the generate result, or false if an exception is raised at any step.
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

public class BaUt0236 implements DaoUtility {

	/**
	 * Null until setConnection is called; all the work in start goes through it.
	 */
	private Connection       p_connection = null;
	private DaoJMainFrame    p_mainframe  = DaoSingletonObjectProvider.getJMainFrame();
	
	private Logger p_log = new DaoLogger().getLogger(BaUt0236.class);

	// ======================================================================
	/**
	 * Inizializzazione
	 *
	 * @param connection
	 */
	// ======================================================================
	public void setConnection(Connection connection)
	{
		p_connection = connection;
	}

	// ----------------------------------------------------------------------
	/**
	 * Avvia l'utility.
	 *
	 */
	// ----------------------------------------------------------------------
	public boolean start() throws SQLException {

		// Only the generate result is and-ed in; the update below does not change it.
		boolean res = true;
		
		try
		{
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer       schema = aplSch.getSchemaContainer();
		
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"SITI_WC",false);
		
			// Runs after generate. Example: a NULL value gives COALESCE '' and matches, so it is
			// set to ''; 'ABC' does not match and stays. Rows already holding '' are matched and
			// rewritten unchanged, so repeat runs alter nothing further.
			DaoQuery dq = new DaoQuery(p_connection, "UPDATE SITI_WC SET WC_GEST_DESCR = '' WHERE COALESCE(WC_GEST_DESCR,'')=''");
			// A failing update throws into the catch, turning the whole result into false even if
			// generate succeeded.
			dq.executeCommand();
			
			return res;
		}
		catch (Exception ex)
		{
			// Exceptions are logged by message and reported as false, not rethrown.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	// ----------------------------------------------------------------------
	/**
	 * Recupera il nome dell'utility
	 * 
	 * @return
	 */
	// ----------------------------------------------------------------------
	public String getName() {
		return "Allineamento tabelle versione 19.0 - Allineamento tabelle 14";
	}	

	// ----------------------------------------------------------------------
	/**
	 * Determina se l'utility è ripetibile o no.
	 * 
	 * @return true se l'utility può girare più di una volta
	 */
	// ----------------------------------------------------------------------
	public boolean isRepeatable() {
		// Repeatable because both steps can run again without changing rows a second time.
		return true;
	}	

}
