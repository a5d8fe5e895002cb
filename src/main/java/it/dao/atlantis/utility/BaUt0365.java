/*
 * Aligns three tables, SYS_TMP_AZIENDE, SYS_USER and SYS_USER_AZ, with the application schema.
 * start shows the step name and fetches the schema container for the connection. It then calls
 * DaoSchemaGenerateTable.generate once per table, in that order, and folds each result into one
 * flag. setConnection must precede start.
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

public class BaUt0365 implements DaoUtility {

	/**
	 * Null until setConnection is called.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame(); 
	private Logger p_log = new DaoLogger().getLogger(BaUt0365.class);
	
	public BaUt0365() {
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
			
			// &= does not short-circuit, so every table is still attempted after a false. For
			// example, true, false, true yields false overall.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_TMP_AZIENDE", false);
			
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_USER", false);
			
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_USER_AZ", false);
			
			return res;
			
		}catch(Exception ex) {
			// An exception stops the remaining tables, logs only its message, and returns false.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 24.1 - Allineamento tabelle 5";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
