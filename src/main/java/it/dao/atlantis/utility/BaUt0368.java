/*
 * Aligns the SYS_USER table with the application schema in one call. start shows its name on the
 * main frame and fetches the schema container for the connection. It then invokes
 * DaoSchemaGenerateTable.generate with the frame's catalog, schema and the table name. The
 * connection must be provided through setConnection before start runs.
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

public class BaUt0368 implements DaoUtility {

	/**
	 * Stays null unless setConnection is called before start.
	 */
	private Connection p_connection;
	/**
	 * Obtained at construction from the singleton provider.
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame(); 
	private Logger p_log = new DaoLogger().getLogger(BaUt0368.class);
	
	public BaUt0368() {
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
			
			// res starts true, so the returned value is exactly generate's outcome for SYS_USER.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_USER", false);
			
			return res;
			
		}catch(Exception ex) {
			// Logs the exception message and returns false instead of rethrowing.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 24.1 - Allineamento tabelle 8";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
