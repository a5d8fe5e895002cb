/*
 * Brings AZIENDE and RICLASS_BILANCIO in line with the application schema as one DaoUtility step.
 * start uses the connection set by setConnection to load the schema container and shows getName on
 * the main frame. It then hands each table name to DaoSchemaGenerateTable.generate with the
 * frame's catalog and schema.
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

public class BaUt0181 implements DaoUtility {

	
	private Connection p_connection;
	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	private Logger p_log = new DaoLogger().getLogger(BaUt0181.class);
		
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws SQLException {
		
		boolean res = true;
		
		try {
			
        	p_mainframe.showMessage(this.getName(), 3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			// Both calls always run because &= does not short-circuit; start returns true only
			// when each of them returns true and nothing throws.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AZIENDE", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "RICLASS_BILANCIO", false);

		} catch(Exception ex) {
			
			p_log.error(ex.getMessage());
			
			return false;
		}

		return res;
	}
	
	@Override
	public String getName() {
		return "Allineamento tabelle versione 18.5 - Allineamento tabelle 2";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
	
}
