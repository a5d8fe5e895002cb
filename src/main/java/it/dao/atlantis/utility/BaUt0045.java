/*
 * Aligns the ART_ANAG table with the application schema as a single DaoUtility step. The caller
 * sets the connection, then calls start, which shows the step name and loads the schema container
 * for that connection. It returns whatever DaoSchemaGenerateTable.generate reports for that one
 * table.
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

public class BaUt0045 implements DaoUtility {
	
	/**
	 * Read by start and left null until setConnection is called.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame	p_mainframe = DaoSingletonObjectProvider.getJMainFrame();;
	
	public void setConnection(Connection pconnection) {
		p_connection = pconnection;
	}

	public boolean start() throws SQLException {
		boolean		res = true;
		
		p_mainframe.showMessage(getName(), 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
								p_mainframe.getSchema(), schema, "ART_ANAG", false);

		return res;
	}

	public String getName() {
		return "Allineamento tabelle versione 15.6";
	}

	public boolean isRepeatable() {
		return true;
	}
}
