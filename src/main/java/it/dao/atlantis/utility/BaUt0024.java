/*
 * Passes ART_ANAG, the three KIT tables and MOV_MAG through DaoSchemaGenerateTable, in that order.
 * It uses the connection set by setConnection and the main frame's catalog and schema. start
 * returns true only when all five calls return true, and the step writes no rows of its own.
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
 * Allineamento tabelle.<br>
 * Aggiunta delle tabelle articolo/Kit e allineamento di MOV_MAG.<br>
 * 
 */
public class BaUt0024 implements DaoUtility {
	
	/**
	 * Stored by setConnection and read by every call in start, so it must be set before start
	 * runs.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public BaUt0024 () {
		super();
	}

	@Override
	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	@Override
	public boolean start() throws SQLException {
		boolean res = true;
		p_mainframe.showMessage("Allineamento tabella articoli/Kit.", 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// &= does not short-circuit, so a false from ART_ANAG still lets KIT_T, KIT_C, KIT_DOC and
		// MOV_MAG run, and start then returns false.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_ANAG", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "KIT_T", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "KIT_C", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "KIT_DOC", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MOV_MAG", false);
		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle - Articoli / Kit";
	}

	@Override
	public boolean isRepeatable() {
		// Marked repeatable. Like BaUt0023, this step consists only of table calls.
		return true;
	}
	
}
