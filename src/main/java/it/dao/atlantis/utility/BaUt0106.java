/*
 * Shows its name on the main frame and passes four tables (TIPI_RICLASS2_T, TIPI_RICLASS2_C,
 * CAUSALI_DOC_C and AZIENDE) to DaoSchemaGenerateTable.generate with the shared application schema
 * container and the main frame's catalog and schema. The connection comes from setConnection,
 * which must run before start, and exceptions propagate to the caller.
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

public class BaUt0106 implements DaoUtility {
	private Connection p_connection;
	private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log;
	
	public BaUt0106()
	{
		p_log=new DaoLogger().getLogger(BaUt0106.class);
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
		
		// Because &= does not short-circuit, all four calls run whatever the earlier results were;
		// results of true, false, true, true make the method return false.
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RICLASS2_T",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RICLASS2_C",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_C",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AZIENDE",false);
		
		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle - v. 16.9";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
