/*
 * Runs one schema step for the COLLI_DOC_C table. After showing its name on the main frame, start
 * loads the application schema container for the stored connection. It then hands the table
 * container, catalog and schema to DaoSchemaGenerateTable.generate.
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

public class BaUt0377 implements DaoUtility {

	/**
	 * Stored by setConnection and read by start for every call, so it has to be set before start
	 * is invoked.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0377.class);

	@Override
	public void setConnection(Connection connection) {
		this.p_connection = connection;
	}

	@Override
	public boolean start() throws Exception {
		boolean res = true;

		try {
			p_mainframe.showMessage(getName(), 3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
	
			// The result is exactly what generate returns. Any exception is logged by message only
			// and gives false instead.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COLLI_DOC_C", false);
		} catch (Exception ex) {
			p_log.error(ex.getMessage());
			return false;
		}

		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 24.1 - Allineamento tabelle 17";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
