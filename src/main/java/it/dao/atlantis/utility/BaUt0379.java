/*
 * Runs one schema step covering MODO_INCASSO and then FATT_OUT_INCASSI. start shows the step name,
 * gets the application schema container for the stored connection, and calls
 * DaoSchemaGenerateTable.generate once per table with the main frame's catalog and schema.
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

public class BaUt0379 implements DaoUtility {

	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0379.class);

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
	
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MODO_INCASSO", false);
			// &= always evaluates its right side, so FATT_OUT_INCASSI is still generated when
			// MODO_INCASSO returned false. For example, false then true leaves res false.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_INCASSI", false);

		} catch (Exception ex) {
			// An exception skips any remaining call, logs only its message, and returns false.
			p_log.error(ex.getMessage());
			return false;
		}

		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 25.1 - Allineamento tabelle 2";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
