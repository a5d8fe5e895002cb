/*
 * Passes ART_ANAG and MARCHE through DaoSchemaGenerateTable, using the connection from
 * setConnection and the main frame's catalog and schema. It returns true only when both calls
 * succeed.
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
 * Allineamento tabelle - Aggiunte Marca e cod. produttore articoli
 * 
 */
public class BaUt0023 implements DaoUtility {
	
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public BaUt0023 () {
		super();
	}

	@Override
	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	@Override
	public boolean start() throws SQLException {
		boolean res = true;
		p_mainframe.showMessage("Allineamento tabella articoli.", 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// Both calls always run. If ART_ANAG returns false, MARCHE is still processed and start
		// returns false.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_ANAG", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MARCHE", false);
		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle - Articoli (marca - cod. produttore)";
	}

	@Override
	public boolean isRepeatable() {
		// Marked repeatable. start only issues table calls and does not insert or update any rows
		// itself.
		return true;
	}
	
}
