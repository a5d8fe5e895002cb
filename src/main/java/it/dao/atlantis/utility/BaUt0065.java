/*
 * Runs the schema generator on DDT_IN_SPEC, using the connection from setConnection and the main
 * frame's catalog and schema names. start returns the generator's boolean result. A thrown
 * SQLException is not caught and passes to the caller.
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

public class BaUt0065 implements DaoUtility {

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
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

	    // With res starting true, the &= makes the return value equal to what generate reports for
	    // DDT_IN_SPEC.
	    res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema()
			   , schema, "DDT_IN_SPEC", false);
	    
		return res;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.1 - Creazione modulo Lite";
	}

	/**
	 * Returning true allows reruns; each rerun calls the generator on DDT_IN_SPEC again.
	 */
	@Override
	public boolean isRepeatable() {
		// Se true significa che è sempre ripetibile
		return true;
	}
	
}
