/*
 * Writes to SYS_MODULE the row keyed by MO_IDMODULE 'LITE', with MO_NAME 'ATLANTIS EVO LITE', and
 * reports whether that write succeeded. Any exception from the write is shown to the user and
 * turned into a false result, so it does not leave start.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class BaUt0064 implements DaoUtility {

	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
			
	@Override
	public void setConnection(Connection connection) {
		this.p_connection = connection;
	}

	@Override
	public boolean start() throws SQLException 
	{
		// Se true significa che è andata ok
		boolean res = true;
		p_mainframe.showMessage(getName(), 3);

		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		aplSch.getSchemaContainer();

		try {

			DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_MODULE");
			// The key value picks the row to write, and the field carries the value written into
			// it. The true flag passed to executeUpdate is handed to that call as it is.
			ins.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR, "LITE"));
			ins.addField(new FieldValue("MO_NAME", Types.VARCHAR, "ATLANTIS EVO LITE"));
			// res is still true at this point, so the && always makes the call, and res takes its
			// result.
			res = res && ins.executeUpdate(true);
			
		} catch (Exception e) {
			// If e.getMessage() returns null, string concatenation shows "Errore. null".
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
			res = false;
		}

		return res;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.1 - Creazione modulo Lite";
	}

	@Override
	public boolean isRepeatable() {
		// Se true significa che è sempre ripetibile
		return true;
	}
	
}
