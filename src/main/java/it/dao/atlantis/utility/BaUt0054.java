/*
 * Regenerates PDC, SOGGETTI, CLIENTI, FORNITORI and LISTINI_ART from the application schema, one
 * DaoSchemaGenerateTable.generate call per table in that order. The caller supplies the connection
 * with setConnection. Then start shows the step name, loads the schema container for that
 * connection and uses the main frame's catalog and schema for every call.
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

public class BaUt0054 implements DaoUtility {
	
	/**
	 * Null until setConnection; start passes it to every call.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame	p_mainframe = DaoSingletonObjectProvider.getJMainFrame();;
	
	public void setConnection(Connection pconnection) {
		p_connection = pconnection;
	}

	public boolean start() throws SQLException {
		// &= keeps going past a failed table, so all five are attempted; the result is true only
		// when each call returned true.
		boolean		res = true;
		
		p_mainframe.showMessage(getName(), 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
								p_mainframe.getSchema(), schema, "PDC", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
				p_mainframe.getSchema(), schema, "SOGGETTI", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
				p_mainframe.getSchema(), schema, "CLIENTI", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
				p_mainframe.getSchema(), schema, "FORNITORI", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),
				p_mainframe.getSchema(), schema, "LISTINI_ART", false);

		return res;
	}

	public String getName() {
		return "Allineamento tabelle versione 15.6 - Allineamento tabelle PDC/CLIENTI/FORNITORI";
	}

	public boolean isRepeatable() {
		return true;
	}
}
