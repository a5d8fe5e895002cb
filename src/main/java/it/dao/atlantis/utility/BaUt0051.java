/*
 * Aligns the REGISTRO table with the application schema in one DaoUtility step. Once setConnection
 * has supplied the connection, start shows the step name and obtains the schema container for it.
 * It returns what DaoSchemaGenerateTable.generate reports for REGISTRO, using the main frame's
 * catalog and schema names.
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

public class BaUt0051 implements DaoUtility {
	
	private Connection p_connection = null;
	/**
	 * Taken from the singleton provider when the object is built; supplies the message display and
	 * the catalog and schema names.
	 */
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
								p_mainframe.getSchema(), schema, "REGISTRO", false);

		return res;
	}

	public String getName() {
		return "Allineamento tabelle versione 15.6 - Tabella registro opzioni";
	}

	public boolean isRepeatable() {
		return true;
	}
}
