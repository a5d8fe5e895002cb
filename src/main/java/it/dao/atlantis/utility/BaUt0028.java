/*
 * Runs DaoSchemaGenerateTable.generate for eight tables, one after another, against the schema
 * container obtained for the current connection. Each call's boolean is combined into res, which
 * start returns; a thrown SQLException stops the sequence at that table and propagates out of
 * start.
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

/** Allineamento tabella gestione registratori di cassa.
 */
@SuppressWarnings("deprecation")
public class BaUt0028 implements DaoUtility {
    	
	/**
	 * Stays null until setConnection is called, and start uses it for every call, so that call
	 * must come first.
	 */
	private Connection p_connection = null;
	/**
	 * Fetched once, when the object is built; it supplies the catalog and schema names passed to
	 * each generate call.
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws SQLException {
		boolean res = true;
		
		p_mainframe.showMessage("Allineamento tabella gestione registr. di cassa", 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// With &= every table is still processed after a false result: if only POS returns false,
		// the other seven still run and start returns false.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_SPEC", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG", false);
		
		return res;
		
	}	
    
	public String getName() {
		return "Allineamento tabella gestione registr. di cassa";
	}
	
	public boolean isRepeatable() {
		return true;
	}
	
}
