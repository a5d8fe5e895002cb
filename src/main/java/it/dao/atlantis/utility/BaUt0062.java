/*
 * Runs the schema generator on the TRIBUTI_T table, using the connection given to setConnection
 * and the catalog and schema names held by the main frame. The generator's boolean result becomes
 * the outcome of start.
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

public class BaUt0062 implements DaoUtility {

	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
			
	public void setConnection(Connection connection) {
		this.p_connection = connection;
	}

	public boolean start() throws SQLException 
	{
		// Se true significa che è andata ok
		boolean res = true;
		p_mainframe.showMessage(getName(), 3);

		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

	    // Because res starts true, start returns exactly the value that generate gives for
	    // TRIBUTI_T. A thrown SQLException is not caught here and passes on to the caller of
	    // start.
	    res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema()
			   , schema, "TRIBUTI_T", false);
	    
		return res;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.1 - Aggiunta campi su tributi testata";
	}

	/**
	 * Returning true lets the step run again; since start only calls the generator, each rerun
	 * repeats that same call.
	 */
	@Override
	public boolean isRepeatable() {
		// Se true significa che è sempre ripetibile
		return true;
	}
	
}
