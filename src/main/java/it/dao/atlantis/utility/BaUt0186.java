/*
 * Brings the SOGGETTI table in line with the application schema as one DaoUtility step. start
 * shows getName on the main frame and looks up the schema container for the connection from
 * setConnection. It returns the result of the single DaoSchemaGenerateTable.generate call.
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

public class BaUt0186 implements DaoUtility {

	
	private Connection p_connection;
	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	private Logger p_log = new DaoLogger().getLogger(BaUt0186.class);
		
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws SQLException {
		
		boolean res = true;
		
		try {
			
        	p_mainframe.showMessage(this.getName(), 3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SOGGETTI", false);

		} catch(Exception ex) {
			
			// Catching Exception also turns unchecked errors from the schema lookup into a false
			// return, with only the message logged.
			p_log.error(ex.getMessage());
			
			return false;
		}

		return res;
	}

	
	@Override
	public String getName() {
		return "Allineamento tabelle versione 18.5 - Allineamento tabelle 8";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
	
}
