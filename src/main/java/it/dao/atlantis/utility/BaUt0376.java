/*
 * Runs one schema step for the SYS_SEARCH table. start shows the step name on the main frame and
 * fetches the application schema container for the stored connection. It then passes that
 * container's table container to DaoSchemaGenerateTable.generate, together with the frame's
 * catalog and schema.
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

public class BaUt0376 implements DaoUtility {

	/**
	 * Set only through setConnection; start passes it to every schema and database call, so
	 * setConnection must run first.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0376.class);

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
	
			// generate's return value becomes the result. Any exception in these steps is caught,
			// only its message is logged, and start returns false.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_SEARCH", false);
		} catch (Exception ex) {
			p_log.error(ex.getMessage());
			return false;
		}

		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 24.1 - Allineamento tabelle 16";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
