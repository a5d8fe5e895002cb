/*
 * Brings six tables (COD_FISSI_2, PROG_IVA_C, LIQ_IVA, SYS_SCRIPT, SOGGETTI, PDC) into line with
 * the application schema as one DaoUtility step. The caller hands in a connection through
 * setConnection and then calls start. start shows the step name on the main frame, fetches the
 * schema container for that connection and passes each table name in turn to
 * DaoSchemaGenerateTable.generate.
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

public class BaUt0044 implements DaoUtility {
	
	/**
	 * Stays null until setConnection runs, so start must be called after it.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame	p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public void setConnection(Connection pconnection) {
		p_connection = pconnection;
	}

	public boolean start() throws SQLException {
		// Combined with &= rather than &&, so every generate call below still runs after one
		// returns false; start returns true only if all six return true.
		boolean		res = true;
		
		p_mainframe.showMessage(getName(), 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
								p_mainframe.getSchema(), schema, "COD_FISSI_2", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
								p_mainframe.getSchema(), schema, "PROG_IVA_C", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
								p_mainframe.getSchema(), schema, "LIQ_IVA", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
								p_mainframe.getSchema(), schema, "SYS_SCRIPT", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
								p_mainframe.getSchema(), schema, "SOGGETTI", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
								p_mainframe.getSchema(), schema, "PDC", false);

		return res;
	}

	public String getName() {
		return "Allineamento tabelle versione 15.5";
	}

	public boolean isRepeatable() {
		return true;
	}
}
