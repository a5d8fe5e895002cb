/*
 * Aligns COLLI_DOC and then COLLI_DOC_C with the application schema. start shows its name on the
 * main frame and loads the schema container for the connection. It calls
 * DaoSchemaGenerateTable.generate for both tables with the frame's catalog and schema.
 * setConnection must run beforehand.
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

public class BaUt0371 implements DaoUtility {

	/**
	 * Null until setConnection is called.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame(); 
	private Logger p_log = new DaoLogger().getLogger(BaUt0371.class);
	
	public BaUt0371() {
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
			
			// &= keeps evaluating, so COLLI_DOC_C is still attempted when this returns false. For
			// example, false then true yields false.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COLLI_DOC", false);
			
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COLLI_DOC_C", false);
			
			return res;
			
		}catch(Exception ex) {
			// An exception here skips any table not yet processed, logs its message, and returns
			// false.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 24.1 - Allineamento tabelle 11";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
