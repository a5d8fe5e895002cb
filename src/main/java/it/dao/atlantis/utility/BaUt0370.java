/*
 * Aligns three tables with the application schema: AZIENDE, TIPI_CASSA_PREV and
 * FATT_OUT_CASSA_PREV. start shows the step name and obtains the schema container for the
 * connection. It then calls DaoSchemaGenerateTable.generate for each table in that order,
 * combining the results into a single flag. setConnection must be called first.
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

import org.apache.log4j.Logger;

public class BaUt0370 implements DaoUtility {

	/**
	 * Null until setConnection assigns it.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame(); 
	private Logger p_log = new DaoLogger().getLogger(BaUt0370.class);
	
	public BaUt0370() {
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
			
			// &= evaluates every call even after one returns false. For example, false, true, true
			// gives false, but all three tables are still processed.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AZIENDE", false);
			
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_CASSA_PREV", false);
			
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_CASSA_PREV", false);
			
			return res;
			
		}catch(Exception ex) {
			// An exception aborts the remaining generations, logs its message and returns false.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 24.1 - Allineamento tabelle 10";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
