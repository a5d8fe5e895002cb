/*
 * Runs the schema generator on four tables one after another: FATTACQ_CHK and its IMPON, SPESE and
 * DDT companions. All four calls share the same connection, catalog, schema names and schema
 * container. start returns true only when every one of the four calls returns true.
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

public class BaUt0063 implements DaoUtility {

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
		// The schema container is fetched once here and passed to all four generator calls.
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

	    // &= does not short-circuit, so each later call still runs after an earlier one returns
	    // false. For example, if FATTACQ_CHK_IMPON gives false, the SPESE and DDT calls still run
	    // and start returns false.
	    res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema()
			   , schema, "FATTACQ_CHK", false);
	    res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema()
			   , schema, "FATTACQ_CHK_IMPON", false);
	    res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema()
			   , schema, "FATTACQ_CHK_SPESE", false);
	    res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema()
			   , schema, "FATTACQ_CHK_DDT", false);
	    
		return res;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.1 - Creazione tabelle controllo fatt. acquisto";
	}

	@Override
	public boolean isRepeatable() {
		// Se true significa che è sempre ripetibile
		return true;
	}
	
}
