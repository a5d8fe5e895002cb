/*
 * Runs the schema generator on COD_FISSI_2 and returns its boolean result. Unlike the other steps
 * that generate COD_FISSI_2, no data update follows the generation here.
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

public class BaUt0068 implements DaoUtility {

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
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

	    // res starts true, so start returns exactly what generate reports for COD_FISSI_2. An
	    // SQLException is not caught and reaches the caller.
	    res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema()
			   , schema, "COD_FISSI_2", false);
	    
		return res;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.1 - Nuove funzioni Prestashop sincro immagini";
	}

	@Override
	public boolean isRepeatable() {
		// Se true significa che è sempre ripetibile
		return true;
	}
	
}
