/*
 * Runs one upgrade step: it shows its own name on the main frame, gets the shared application
 * schema container for the connection, then passes PRI_NOTA_T, PRI_NOTA_C and SYS_QUERY, in that
 * order, to DaoSchemaGenerateTable.generate with the main frame's catalog and schema. Call
 * setConnection before start, because start hands p_connection to every call.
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

public class BaUt0100 implements DaoUtility {
	private Connection p_connection;
	/**
	 * Read from the singleton provider once, when the object is built; start uses it for messages,
	 * catalog and schema.
	 */
	private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log;
	
	public BaUt0100()
	{
		p_log=new DaoLogger().getLogger(BaUt0100.class);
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
		
		// The &= operator does not short-circuit, so all three generate calls run even after one
		// returns false, and res stays true only if every call returned true.
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PRI_NOTA_T",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PRI_NOTA_C",false);
		res&=DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_QUERY",false);
	
		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 16.8 - Allineamento versione - 4";
	}
	@Override
	public boolean isRepeatable()
	{
		return true;
	}
}
