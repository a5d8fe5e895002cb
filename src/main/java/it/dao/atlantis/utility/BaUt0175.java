/*
 * Brings three tables, SITI_OC, SITI_OC_PUBART and SITI_OC_DATA, in line with the application
 * schema as one DaoUtility step. The caller hands over a connection with setConnection and then
 * calls start. start shows getName on the main frame, loads the schema container for that
 * connection and calls DaoSchemaGenerateTable.generate once per table, folding each result into a
 * single boolean.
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
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class BaUt0175 implements DaoUtility {

	
	private Connection p_connection;
	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	private Logger p_log = new DaoLogger().getLogger(BaUt0175.class);
		
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws SQLException {
		
		boolean res = true;
		
		try {
			
        	p_mainframe.showMessage(this.getName(), 3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			// The non-short-circuit &= runs every generate call even after one returns false, so
			// res ends true only if all three return true.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_OC", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_OC_PUBART", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_OC_DATA", false);

		} catch(Exception ex) {
			
			p_log.error(ex.getMessage());
			
			return false;
		}

		return res;
	}
	
	@Override
	public String getName() {
		return "Allineamento tabelle versione 18.4 - Allineamento tabelle 18";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
	
}
