/*
 * Shows its name on the main frame, then passes only TIPI_LOTTO to
 * DaoSchemaGenerateTable.generate, using the shared application schema container, the main frame's
 * catalog and schema, and the connection set through setConnection, which must be called before
 * start.
 */
package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class BaUt0103 implements DaoUtility {
	private Connection p_connection;
	private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log;
	
	public BaUt0103()
	{
		p_log=new DaoLogger().getLogger(BaUt0103.class);
	}
	
	public void setConnection(Connection p_connection) {
		this.p_connection = p_connection;
	}

	@Override
	public boolean start() throws SQLException {
		boolean res=true;
		
		p_mainframe.showMessage(getName(),3);
		
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		

		// With a single call, res equals that call's return value because res starts true;
		// exceptions are not caught and propagate out of start.
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_LOTTO",false);
		
		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 16.9 - Allineamento tabelle 3";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
