/*
 * Makes no table change of its own: start shows the step name, asks the singleton provider for the
 * application schema container of the connection given to setConnection and discards the result.
 * It returns true whenever those calls return normally.
 */
package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;

public class BaUt0052 implements DaoUtility {
	
	private Connection p_connection = null;
	private DaoJMainFrame	p_mainframe = DaoSingletonObjectProvider.getJMainFrame();;
	
	public void setConnection(Connection pconnection) {
		p_connection = pconnection;
	}

	public boolean start() throws SQLException {
		boolean		res = true;
		
		p_mainframe.showMessage(getName(), 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		aplSch.getSchemaContainer();

		return res;
	}

	public String getName() {
		return "Allineamento tabelle versione 15.6 - DUMMY";
	}

	public boolean isRepeatable() {
		return true;
	}
}
