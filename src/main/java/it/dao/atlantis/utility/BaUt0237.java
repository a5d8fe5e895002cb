/*
 * Aligns two tables, SITI_WC and then CAUSALI_DOC_C, with the application schema definition for
 * the connection, after showing its name on the main frame. The caller sets the connection first
 * and then calls start, which resolves the schema container and calls generate once per table. It
 * returns true only when both calls report true, and false when any exception is raised.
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

public class BaUt0237 implements DaoUtility {

	/**
	 * Null until setConnection runs; start depends on it being set.
	 */
	private Connection       p_connection = null;
	private DaoJMainFrame    p_mainframe  = DaoSingletonObjectProvider.getJMainFrame();
	
	private Logger p_log = new DaoLogger().getLogger(BaUt0237.class);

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

		// Collects both generate results by and-assignment.
		boolean res = true;
		
		try
		{
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer       schema = aplSch.getSchemaContainer();
		
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"SITI_WC",false);
			// The &= on booleans does not short-circuit, so this table is generated even if
			// SITI_WC returned false; for example true then false leaves res false.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CAUSALI_DOC_C",false);
			
			return res;
		}
		catch (Exception ex)
		{
			// An exception from either call stops the sequence, is logged by message and gives
			// false.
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
		return "Allineamento tabelle versione 19.0 - Allineamento tabelle 15";
	}	

	// ----------------------------------------------------------------------
	/**
	 * Determina se l'utility è ripetibile o no.
	 * 
	 * @return true se l'utility può girare più di una volta
	 */
	// ----------------------------------------------------------------------
	public boolean isRepeatable() {
		// True lets the runner call this again.
		return true;
	}	

}
