/*
 * Brings SITI_OC_DATA, RICLASS_BILANCIO and TIPI_RICLASS2_T in line with the application schema as
 * one DaoUtility step. start needs the connection from setConnection. It shows getName on the main
 * frame, loads the schema container for that connection and calls DaoSchemaGenerateTable.generate
 * for each table in turn with the frame's catalog and schema.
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

public class BaUt0179 implements DaoUtility {

	
	private Connection p_connection;
	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	private Logger p_log = new DaoLogger().getLogger(BaUt0179.class);
		
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws SQLException {
		
		boolean res = true;
		
		try {
			
        	p_mainframe.showMessage(this.getName(), 3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			// Results combine through the non-short-circuit &=: true, false, true gives false, and
			// all three calls still run.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_OC_DATA", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "RICLASS_BILANCIO", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RICLASS2_T", false);

		} catch(Exception ex) {
			
			// Only the exception message is logged, without the stack trace.
			p_log.error(ex.getMessage());
			
			return false;
		}

		return res;
	}
	
	@Override
	public String getName() {
		return "Allineamento tabelle versione 18.4 - Allineamento tabelle 22";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
	
}
