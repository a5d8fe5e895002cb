/*
 * Aligns POS_SPEC with the schema and then, in every POS_SPEC row, sets DCS_STPCASSA to 'N' and
 * DCS_CASH, DCS_CHEQ, DCS_CARD and DCS_CRED to 0.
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

/** Azzeramento valori gestione registratori di cassa.
 */
@SuppressWarnings("deprecation")
public class BaUt0029 implements DaoUtility {
    	
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws SQLException {
		boolean res = true;
		
		p_mainframe.showMessage("Azzeramento valori gestione registr. di cassa", 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// res reflects only this call; the update below runs whatever it returns.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_SPEC", false);
		
		// With no WHERE clause the reset reaches all rows.
		DaoQuery dq = new DaoQuery(p_connection, "UPDATE POS_SPEC SET DCS_STPCASSA='N', DCS_CASH=0, DCS_CHEQ=0, DCS_CARD=0, DCS_CRED=0");
		dq.executeCommand();
		
		return res;
		
	}	
    
	public String getName() {
		return "Azzeramento valori gestione registr. di cassa";
	}
	
	/**
	 * Reports false; calling start again would set the four numeric columns back to 0 in every row
	 * once more.
	 */
	public boolean isRepeatable() {
		return false;
	}
	
}
