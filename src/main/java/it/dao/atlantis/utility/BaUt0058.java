/*
 * Regenerates COD_FISSI_2 from the current application schema, then sets FS2_VALUTE_ESTERE to 'N'
 * in every row where it is NULL or empty.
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

public class BaUt0058 implements DaoUtility {
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;

	public BaUt0058() {
		p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	}
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	public boolean start() throws SQLException {
		boolean res=true;
		p_mainframe.showMessage(getName(),3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		//COD_FISSI_2
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_2", false);
		// The UPDATE follows the generation, so COD_FISSI_2 is aligned with the schema first.
		// COALESCE makes NULL and '' both match, and rows that already hold a value are left as
		// they are.
		DaoQuery dq = new DaoQuery(p_connection,"UPDATE COD_FISSI_2 SET FS2_VALUTE_ESTERE='N' WHERE COALESCE(FS2_VALUTE_ESTERE,'')=''");
		dq.executeUpdate();
		// Only the generation result is returned; the UPDATE's outcome is not checked.
		return(res);
	}
	public String getName() {
		return "Allineamento tabelle versione 15.6 - Aggiornamento gestione valute";
	}
	public boolean isRepeatable() {
		return true;
	}
}
