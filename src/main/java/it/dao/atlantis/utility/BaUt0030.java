/*
 * Passes the single table name SYS_USER to DaoSchemaGenerateTable.generate with the application
 * schema container and the main frame's catalog and schema, and returns that call's result.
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

/** Allineamento tabella gestione stampante remota.
 */
@SuppressWarnings("deprecation")
public class BaUt0030 implements DaoUtility {
    	
	/**
	 * Null until setConnection is called; start must come after it.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws SQLException {
		boolean res = true;
		
		p_mainframe.showMessage("Allineamento tabella gestione stampante remota", 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// Because res starts true, true &= x leaves just x, so start returns exactly what generate
		// returns; an SQLException from it propagates.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_USER", false);
		
		return res;
	}	
    
	public String getName() {
		return "Allineamento tabella gestione stampante remota";
	}
	
	public boolean isRepeatable() {
		return true;
	}
	
}
