/*
 * Runs DaoSchemaGenerateTable.generate for LISTINI alone and returns its result; any SQLException
 * it throws propagates out of start.
 */
package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;

/** Allineamento tabella gestione listini in base a costo
 */
@SuppressWarnings("deprecation")
public class BaUt0032 implements DaoUtility {
    	
	/**
	 * Null until setConnection is called; start must not run before it.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws SQLException {
		boolean res = true;
		
		// Uses getName so the message shown always matches the utility's name.
		p_mainframe.showMessage(getName(), 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// res starts true, so after &= it equals this single result.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "LISTINI", false);
		
		return res;
	}
    
	public String getName() {
		return "Allineamento taballe gestione listino in base a costo";
	}
	
	/**
	 * Returns true; start only passes a table name to generate and writes no data itself.
	 */
	public boolean isRepeatable() {
		return true;
	}
	
}
