/*
 * Runs DaoSchemaGenerateTable.generate, in the order listed, for DDT_IN and its seven DDT_IN_*
 * companion tables against the schema container loaded for the connection given to setConnection.
 * start first shows the step name on the main frame, then issues the eight generate calls with the
 * main frame's catalog and schema. It reports whether they all succeeded. isRepeatable returns
 * true, as for the other table-generation steps here.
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

public class BaUt0047 implements DaoUtility {
	
	/**
	 * Must be set via setConnection before start; it goes both to the schema-container lookup and
	 * to every generate call.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame	p_mainframe = DaoSingletonObjectProvider.getJMainFrame();;
	
	public void setConnection(Connection pconnection) {
		p_connection = pconnection;
	}

	public boolean start() throws SQLException {
		// Accumulated with &=, which does not short-circuit: a false from DDT_IN still lets the
		// remaining seven tables be generated.
		boolean		res = true;
		
		p_mainframe.showMessage(getName(), 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
								p_mainframe.getSchema(), schema, "DDT_IN", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
				p_mainframe.getSchema(), schema, "DDT_IN_TOT", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
				p_mainframe.getSchema(), schema, "DDT_IN_CORPO", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
				p_mainframe.getSchema(), schema, "DDT_IN_DEST", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
				p_mainframe.getSchema(), schema, "DDT_IN_SPESE", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
				p_mainframe.getSchema(), schema, "DDT_IN_VETTORI", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
				p_mainframe.getSchema(), schema, "DDT_IN_IMPON", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
				p_mainframe.getSchema(), schema, "DDT_IN_SPEC", false);
		
		return res;
	}

	public String getName() {
		return "Allineamento tabelle versione 15.6 - Creazione taballe modulo acquisti";
	}

	public boolean isRepeatable() {
		return true;
	}
}
