/*
 * Adds the index IDX_MOV_MAG_UID_RIGA on MOV_MAG over MM_FILTER and MM_UID_RIGA, using the main
 * frame's catalog and schema. It checks with DaoDbTableUtils.indexExist first and creates the
 * index with a DaoQuery command only when it is reported missing. The step name is shown on the
 * main frame before any of this.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoDbTableUtils;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0378 implements DaoUtility {

	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0378.class);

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
			aplSch.getSchemaContainer();
	
			// Checking first makes a second run skip the CREATE INDEX, which keeps this step
			// repeatable. An existing index with this name is left unchanged.
			if (!DaoDbTableUtils.indexExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "MOV_MAG", "IDX_MOV_MAG_UID_RIGA",0)) {
				new DaoQuery(p_connection, "CREATE INDEX IDX_MOV_MAG_UID_RIGA ON MOV_MAG (MM_FILTER, MM_UID_RIGA)").executeCommand();
			}

		} catch (Exception ex) {
			p_log.error(ex.getMessage());
			return false;
		}

		// res is never reassigned, so start returns true unless the check or the CREATE INDEX
		// throws. In that case the message is logged and false is returned.
		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 25.1 - Allineamento tabelle 1";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
