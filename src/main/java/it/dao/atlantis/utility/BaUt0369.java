/*
 * Aligns COD_FISSI_ESE with the application schema, then sets two columns on its rows. start shows
 * the step name and loads the schema container for the connection. It generates the table and runs
 * two UPDATE statements through DaoQuery on the same connection. setConnection must precede start.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0369 implements DaoUtility {

	/**
	 * Null until setConnection; start hands it to the generator and to both queries.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame(); 
	private Logger p_log = new DaoLogger().getLogger(BaUt0369.class);
	
	public BaUt0369() {
		super();
	}

	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws Exception {
		boolean res = true;
		try {
			
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			// Only this result feeds res. The updates below run even when it is false, and their
			// outcome is not reflected in the return value.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_ESE", false);
			
			// Runs after generation, so it acts on the table as just aligned. The filter compares
			// FE_ESERCIZIO against the quoted literal '2015', so rows such as '2016' match and
			// '2014' does not.
			DaoQuery dq = new DaoQuery(p_connection, "UPDATE COD_FISSI_ESE SET FE_ACCMINIVA=103.29 WHERE FE_ESERCIZIO>='2015'");
			dq.executeUpdate(false);
			
			// Uses the same filter as the previous update, so the same rows receive both values.
			dq = new DaoQuery(p_connection, "UPDATE COD_FISSI_ESE SET FE_PERCACCIVA=88 WHERE FE_ESERCIZIO>='2015'");
			dq.executeUpdate(false);
			
			return res;
			
		}catch(Exception ex) {
			// An exception in either update, or earlier, is logged by message and gives false.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 24.1 - Allineamento tabelle 9";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
