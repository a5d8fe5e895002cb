/*
 * Passes four table names in turn to DaoSchemaGenerateTable.generate against the application
 * schema container, then strips trailing spaces from RC_CODART in MAG_RILEV_C. An SQLException
 * from any step propagates out of start.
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

/** Creazione tabelle rilevazione di magazzino.
 */
@SuppressWarnings("deprecation")
public class BaUt0027 implements DaoUtility {
    	
	/**
	 * Null until setConnection runs; start hands it to every call, so setConnection must come
	 * first.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() throws SQLException {
		boolean res = true;
		
		p_mainframe.showMessage("Allineamento tabella Rilevazioni di magazzino", 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// &= always evaluates its right side, so one false result does not skip the later tables;
		// res ends true only if all four return true.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_C", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RILEVAZ", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MAG_RILEV_T", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MAG_RILEV_C", false);
		
		// Its outcome is not added to res; 'A01  ' becomes 'A01', leading spaces stay, and a
		// second run changes nothing.
		DaoQuery dq = new DaoQuery(p_connection, "UPDATE MAG_RILEV_C SET RC_CODART=TRIM(trailing ' ' FROM RC_CODART)");
		dq.executeCommand();
		
		return res;
	}	
    
	public String getName() {
		return "Creazione tabelle rilevazioni di magazzino";
	}
	
	public boolean isRepeatable() {
		return true;
	}
	
}
