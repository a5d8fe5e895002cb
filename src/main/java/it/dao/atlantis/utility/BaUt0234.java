/*
 * Brings the SITI_WC table in line with the application schema definition for the connection it is
 * given, after showing its own name on the main frame. The runner must call setConnection before
 * start. start resolves the schema container for that connection, asks DaoSchemaGenerateTable to
 * generate the table and returns that boolean, or false if any exception is raised.
 */
package it.dao.atlantis.utility;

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

public class BaUt0234 implements DaoUtility {

	/**
	 * Null until setConnection runs, and start passes it on without a check, so the call order
	 * matters.
	 */
	private Connection       p_connection = null;
	/**
	 * Taken from the singleton provider when the object is built; it supplies the catalog and
	 * schema names handed to generate.
	 */
	private DaoJMainFrame    p_mainframe  = DaoSingletonObjectProvider.getJMainFrame();
	
	private Logger p_log = new DaoLogger().getLogger(BaUt0234.class);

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

		// Starts true so each generate result can be and-ed in; with the single call here it ends
		// equal to that result.
		boolean res = true;
		
		try
		{
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer       schema = aplSch.getSchemaContainer();
		
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"SITI_WC",false);
			
			return res;
		}
		catch (Exception ex)
		{
			// Any exception, SQLException included, is logged by its message only and becomes a
			// false return instead of being thrown.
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
		return "Allineamento tabelle versione 19.0 - Allineamento tabelle 12";
	}	

	// ----------------------------------------------------------------------
	/**
	 * Determina se l'utility è ripetibile o no.
	 * 
	 * @return true se l'utility può girare più di una volta
	 */
	// ----------------------------------------------------------------------
	public boolean isRepeatable() {
		// True lets the runner execute this utility again; each run calls generate for the table
		// again.
		return true;
	}	

}
