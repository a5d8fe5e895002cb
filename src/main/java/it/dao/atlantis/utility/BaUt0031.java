/*
 * Calls DaoSchemaGenerateTable.generate for COD_FISSI and then ART_BCODE, using the application
 * schema container for the connection, and returns true only if both calls return true.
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

/** Allineamento tabella gestione syncro VirtueMart - HTTP Client.
 */
@SuppressWarnings("deprecation")
public class BaUt0031 implements DaoUtility {
    	
	/**
	 * Null until setConnection runs, so setConnection must precede start.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws SQLException {
		boolean res = true;
		
		p_mainframe.showMessage("Allineamento tabelle gestione syncro VirtueMart HttpClient", 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// &= does not short-circuit: if COD_FISSI returns false, ART_BCODE is still processed and
		// start returns false.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_BCODE", false);
		
		return res;
	}
    
	/**
	 * Returns a different text from the message start shows; change both if one must match the
	 * other.
	 */
	public String getName() {
		return "Allineamento taballe gestione syncro VirtueMart HttpClient";
	}
	
	public boolean isRepeatable() {
		return true;
	}
	
}
