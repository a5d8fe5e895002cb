/*
 * Generates the COD_FISSI_2 table on the connection set through setConnection, after showing the
 * step's description in the main frame, and reports whether generation returned true.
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

public class BaUt0077 implements DaoUtility {

	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = (new DaoLogger()).getLogger(BaUt0077.class);
	
	
	@Override
	public void setConnection(Connection connection) {
		this.p_connection = connection;
	}

	public boolean start() throws SQLException{
		boolean res = true;
		
		p_mainframe.showMessage(getName(), 3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// The result is exactly the generate call's return value, since res starts true and this
		// is the only step.
		res = res & DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(), schema, "COD_FISSI_2", false);
		
		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 16.2 - Flag controllo congruità scadenziario";
	}

	/**
	 * Marked repeatable, so a rerun simply asks for COD_FISSI_2 to be generated again with the
	 * same arguments.
	 */
	@Override
	public boolean isRepeatable() {
		return true;
	}
}
