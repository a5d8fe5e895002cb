/*
 * Passes four tables (INVENTARI, the two *_SPEC tables and CAUSALI_DOC_ORD_FOR) to
 * DaoSchemaGenerateTable with the main frame's catalog and schema, using the connection stored by
 * setConnection. It returns true only when all four calls succeed.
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

/**
 * Allineamento tabelle - Aggiunte tabella Inventari<br>
 * 
 */
public class BaUt0019 implements DaoUtility {
	
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public BaUt0019 () {
		super();
	}

	@Override
	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	@Override
	public boolean start() throws SQLException {
		// Because of &=, all four calls run even after one returns false. A single false, for
		// instance from INVENTARI, makes start return false.
		boolean res = true;
		p_mainframe.showMessage("Allineamento tabelle.", 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "INVENTARI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_SPEC", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_SPEC", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_ORD_FOR", false);
		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle - Inventari/Ordini-impegni";
	}

	@Override
	public boolean isRepeatable() {
		// Marked repeatable. Unlike steps that insert or update rows, start here only issues table
		// calls.
		return true;
	}
	
}
