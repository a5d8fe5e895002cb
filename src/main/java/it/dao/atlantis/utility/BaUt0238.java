/*
 * Aligns eight tables with the application schema definition for the connection, starting with
 * CAUSALI_DOC_C and DOC_MAG_SPEC and then the CESP_ group, and then normalises CEF_MINOR_USO in
 * CESP_ANAG_FIS. setConnection must run before start. start shows its name on the main frame,
 * resolves the schema container, calls generate for each table in order, runs the update and
 * returns the and of the generate results, or false on any exception.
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

public class BaUt0238 implements DaoUtility {

	/**
	 * Null until setConnection; start uses it for every step.
	 */
	private Connection       p_connection = null;
	private DaoJMainFrame    p_mainframe  = DaoSingletonObjectProvider.getJMainFrame();
	
	private Logger p_log = new DaoLogger().getLogger(BaUt0238.class);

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

		// Every generate result is and-ed in; a false from one table does not stop the next.
		boolean res = true;
		
		try
		{
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer       schema = aplSch.getSchemaContainer();
			
			// The &= does not short-circuit, so all eight tables are attempted in this order even
			// after a false result; only an exception breaks the sequence.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CAUSALI_DOC_C",false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"DOC_MAG_SPEC",false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CESP_ANAG",false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CESP_ANAG_FIS",false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CESP_CATEG",false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CESP_PARAM",false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CESP_CAUMOV",false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CESP_PROGR",false);
			
			// Runs after all the generate calls and regardless of their boolean results. Example:
			// NULL becomes '' under COALESCE, is not 'S' or 'N', so it is set to 'N'; 'X' also
			// becomes 'N'; 'S' and 'N' stay. Its outcome is not part of res.
			DaoQuery dq = new DaoQuery(p_connection, "UPDATE CESP_ANAG_FIS SET CEF_MINOR_USO = 'N' WHERE COALESCE(CEF_MINOR_USO,'') NOT IN ('S','N')");
			dq.executeCommand();
			
			return res;
		}
		catch (Exception ex)
		{
			// Any exception, from a generate call or the update, is logged by message and returned
			// as false; steps already done are not undone here.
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
		return "Allineamento tabelle versione 19.1 - Allineamento tabelle 1";
	}	

	// ----------------------------------------------------------------------
	/**
	 * Determina se l'utility è ripetibile o no.
	 * 
	 * @return true se l'utility può girare più di una volta
	 */
	// ----------------------------------------------------------------------
	public boolean isRepeatable() {
		// Repeatable: after one pass every value is 'S' or 'N', so the update matches nothing.
		return true;
	}	

}
