/*
 * Passes the four FATTACQ_CHK tables (the main one plus IMPON, SPESE and DDT) through the schema
 * generator in a fixed order. All four calls share one connection, the main frame's catalog and
 * schema names, and one schema container. The step succeeds only when all four calls report true.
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

public class BaUt0066 implements DaoUtility {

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
		// One schema container serves all four generate calls below, so it is looked up only once
		// per run.
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

	    // Each result is folded in with the non-short-circuit &=, so a false from one table never
	    // stops the rest. For example, a false for FATTACQ_CHK still lets the other three tables
	    // be processed, and start returns false.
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
		return "Allineamento tabelle versione 16.1 - Allineamento tabelle controllo fatt. acquisto";
	}

	@Override
	public boolean isRepeatable() {
		// Se true significa che è sempre ripetibile
		return true;
	}
	
}
