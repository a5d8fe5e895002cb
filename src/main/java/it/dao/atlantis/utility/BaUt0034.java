/*
 * Passes DOCU_LINK, DOCU_CATEGORIE, ART_ANAG and SYS_SEARCH in that order to
 * DaoSchemaGenerateTable.generate with the application schema container and returns true only if
 * all four calls do. An SQLException from any call propagates and the remaining tables are not
 * processed.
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

/** Allineamento tabelle modulo Document Management (correzioni schema).
 */
@SuppressWarnings("deprecation")
public class BaUt0034 implements DaoUtility {
	
	/**
	 * Null until setConnection is called; start depends on it being set first.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws SQLException {
		boolean res = true;
		
		p_mainframe.showMessage(getName(), 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// With &= each later table is processed even after a false result; for example, a false
		// for DOCU_LINK still lets the other three run.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOCU_LINK", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOCU_CATEGORIE", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_ANAG", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_SEARCH", false);
		return res;
	}
	
	public String getName() {
		return "Allineamento tabelle modulo document-management (correzioni schema)";
	}
	
	public boolean isRepeatable() {
		return true;
	}
	
}
