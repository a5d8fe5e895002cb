/*
 * Regenerates the TMP_BILANCIO table from the application schema as one DaoUtility step. After
 * setConnection supplies the connection, start shows the step name and loads the schema container
 * for that connection. It returns the result of the single DaoSchemaGenerateTable.generate call,
 * using the catalog and schema the main frame reports.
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

public class BaUt0049 implements DaoUtility {
	
	/**
	 * Null until setConnection; start depends on it being set first.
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
								p_mainframe.getSchema(), schema, "TMP_BILANCIO", false);

		return res;
	}

	public String getName() {
		return "Allineamento tabelle versione 15.6 - Correzione schema tabella temporaneo bilancio";
	}

	public boolean isRepeatable() {
		return true;
	}
}
