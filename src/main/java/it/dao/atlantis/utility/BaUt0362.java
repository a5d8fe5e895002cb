/*
 * Aligns the MSG_DOC table with the application schema in a single step. start shows this step's
 * name on the shared main frame, then loads the schema container for the connection. It passes
 * that container, with the frame's catalog and schema, to DaoSchemaGenerateTable.generate.
 * setConnection must run before start.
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

import org.apache.log4j.Logger;

public class BaUt0362 implements DaoUtility {

	/**
	 * Stays null until setConnection is called, and start passes it on as it is.
	 */
	private Connection p_connection;
	/**
	 * Read once, when the object is built; start uses it for the message, the catalog and the
	 * schema.
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame(); 
	private Logger p_log = new DaoLogger().getLogger(BaUt0362.class);
	
	public BaUt0362() {
		super();
	}

	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws Exception {
		boolean res = true;
		try {
			
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			// res starts true, so it ends up equal to generate's result for MSG_DOC.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MSG_DOC", false);
			
			return res;
			
		}catch(Exception ex) {
			// Only the message is logged. Any exception in the try, including one from
			// showMessage, makes start return false instead of propagating.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 24.1 - Allineamento tabelle 2";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
