/*
 * Shows its name on the main frame, gets the shared application schema container for the
 * connection set through setConnection, and passes eight tables to
 * DaoSchemaGenerateTable.generate: SALDI_LOTTO followed by seven whose names end in _CORPO. Each
 * call gets the main frame's catalog and schema and a false flag. setConnection must be called
 * before start. Nothing here catches exceptions, so an SQLException or runtime failure from any
 * call leaves start at once.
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

public class BaUt0102 implements DaoUtility {
	private Connection p_connection;
	private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log;
	
	public BaUt0102()
	{
		p_log=new DaoLogger().getLogger(BaUt0102.class);
	}
	
	public void setConnection(Connection p_connection) {
		this.p_connection = p_connection;
	}

	@Override
	public boolean start() throws SQLException {
		boolean res=true;
		
		p_mainframe.showMessage(getName(),3);
		
		// The container is fetched once, with no reset, and all eight calls share it.
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		

		// Each result is combined with &=, which does not short-circuit, so later tables are still
		// processed after a false return, and res tells whether all eight returned true.
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SALDI_LOTTO",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_IN_CORPO",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT_CORPO",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG_CORPO",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_CORPO",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_CORPO",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_CORPO",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_CORPO",false);
		
		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 16.9 - Allineamento tabelle 2";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
