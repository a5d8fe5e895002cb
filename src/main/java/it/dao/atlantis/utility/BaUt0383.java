/*
 * Runs one schema step covering STRUT_VAR and STRUT_VAR_1 through STRUT_VAR_4. start shows the
 * step name, gets the application schema container for the stored connection, and calls
 * DaoSchemaGenerateTable.generate once per table, in that order, with the main frame's catalog and
 * schema.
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

public class BaUt0383 implements DaoUtility {

	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0383.class);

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
	
			// Each call is folded into res with &=, which never skips the right side. For example,
			// if STRUT_VAR_2 returns false, res becomes false there, STRUT_VAR_3 and STRUT_VAR_4
			// are still generated, and start returns false.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "STRUT_VAR", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "STRUT_VAR_1", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "STRUT_VAR_2", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "STRUT_VAR_3", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "STRUT_VAR_4", false);

		} catch (Exception ex) {
			// An exception stops the calls not yet made, logs only its message, and returns false
			// whatever res held.
			p_log.error(ex.getMessage());
			return false;
		}

		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 25.1 - Allineamento tabelle 6";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
