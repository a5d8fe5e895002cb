/*
 * Shows its name on the main frame, then passes TIPI_LOTTO and AZIENDE, in that order, to
 * DaoSchemaGenerateTable.generate with the shared application schema container and the main
 * frame's catalog and schema. setConnection must be called before start, and no exceptions are
 * caught here.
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

public class BaUt0105 implements DaoUtility {
	private Connection p_connection;
	private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log;
	
	public BaUt0105()
	{
		p_log=new DaoLogger().getLogger(BaUt0105.class);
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
		
		// &= keeps evaluating, so AZIENDE is still processed when TIPI_LOTTO returns false; for
		// example, false then true gives false.
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_LOTTO",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AZIENDE",false);
		
		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle Lotti - v. 16.9";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
