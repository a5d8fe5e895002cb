/*
 * Runs the schema generator on COD_FISSI_2, then sets FS2_CAMBIO_CAUS to 'N' wherever it is NULL
 * or empty. setConnection must come first, and start reports only the generator's result.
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

public class BaUt0061 implements DaoUtility {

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

	    // res starts true, so after the &= it is exactly the generator's result. The update below
	    // runs even when that result is false.
	    res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema()
			   , schema, "COD_FISSI_2", false);
		// Rows with a value that isn't blank keep it. Once every row is filled, running this step
		// again changes nothing.
		DaoQuery dq = new DaoQuery(p_connection, "UPDATE COD_FISSI_2 SET FS2_CAMBIO_CAUS='N' WHERE COALESCE(FS2_CAMBIO_CAUS,'')=''");
		dq.executeUpdate();

		return res;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.1 - Aggiunta flag in dati fissi";
	}

	@Override
	public boolean isRepeatable() {
		// Se true significa che è sempre ripetibile
		return true;
	}
	
}
