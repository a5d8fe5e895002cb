/*
 * Passes seven tables, starting with COD_FISSI, through DaoSchemaGenerateTable, then sets
 * FS_SS_ATTIVA to 'N' on every COD_FISSI row. The result is true only when all seven table calls
 * and the update succeed.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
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
 * Aggiunta campi gestione ordini "Soluzione Software" in COD_FISSI.<br>
 * 
 */
public class BaUt0021 implements DaoUtility {
	
	/**
	 * Stored by setConnection. start needs it for the schema container, the table calls and the
	 * final update.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public BaUt0021 () {
		super();
	}

	@Override
	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	@Override
	public boolean start() throws SQLException {
		boolean res = true;
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		p_mainframe.showMessage("Allineamento tabelle.", 3);
		// COD_FISSI is processed first, and the update at the end of start targets its
		// FS_SS_ATTIVA column.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_ANAG", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT_DEST", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG_DEST", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_DEST", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_DEST", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_DEST", false);
		// The update runs whatever res holds so far. Even if a table call returned false, every
		// COD_FISSI row is still set to 'N', and start then returns false.
		DaoQuery dq = new DaoQuery(p_connection, "UPDATE COD_FISSI SET FS_SS_ATTIVA='N'");
		// No transaction is used. A refused update makes the step fail, as a failed alignment does.
		res &= dq.executeCommand() != -1;
		return res;
	}

	@Override
	public String getName() {
		return "Aggiunta campi gestione ordini 'Soluzione Software' in COD_FISSI";
	}

	@Override
	public boolean isRepeatable() {
		// Not repeatable. A second run would again reset FS_SS_ATTIVA on all rows.
		return false;
	}
	
}
