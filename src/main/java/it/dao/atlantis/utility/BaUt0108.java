/*
 * Shows its name on the main frame, then passes PDC, RICLASS_BILANCIO, TIPI_RICLASS2_T and
 * TIPI_RICLASS2_C, in that order, to DaoSchemaGenerateTable.generate, using the shared application
 * schema container and the main frame's catalog and schema. setConnection must be called first,
 * since start passes p_connection to every call, and no exception is caught.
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

public class BaUt0108 implements DaoUtility {
	private Connection p_connection;
	private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log;
	
	public BaUt0108()
	{
		p_log=new DaoLogger().getLogger(BaUt0108.class);
	}
	
	public void setConnection(Connection p_connection) {
		this.p_connection = p_connection;
	}

	@Override
	public boolean start() throws SQLException {
		boolean res=true;
		
		p_mainframe.showMessage(getName(),3);
		
		// The container is obtained once, with no reset, and all four calls share it.
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		
		// All four calls run because &= does not short-circuit, and res is true only when each one
		// returned true.
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PDC",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "RICLASS_BILANCIO",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RICLASS2_T",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RICLASS2_C",false);
		
		
		return res;
	}

	@Override
	public String getName() {
		return "Allineamenti per riclassificazione 1 - v. 17.0";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
