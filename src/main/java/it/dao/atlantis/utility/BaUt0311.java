/*
 * Aligns the LISTINI_RIC table with the application schema as a single upgrade step. start shows
 * the step name on the main frame, loads the schema container for the connection given through
 * setConnection, runs the table generator for LISTINI_RIC and returns its outcome. Any exception
 * inside start is logged and becomes false.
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

import org.apache.log4j.Logger;

public class BaUt0311 implements DaoUtility
{
	/**
	 * Stays null until setConnection is called.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0311.class);

	public void setConnection(Connection connection)
	{
		this.p_connection = connection;
	}

	public boolean start() throws Exception
	{	
		boolean res = true;

		try 
		{
			p_mainframe.showMessage(this.getName(),3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "LISTINI_RIC", false);

			return res;
		}
		catch (Exception ex) 
		{
			p_log.error(ex.getMessage());
			return false;
		}
	}

	public String getName() 
	{
		return "Allineamento tabelle versione 22.1 - Allineamento tabelle 17";
	}

	/**
	 * Always answers true, so the step reports itself as repeatable.
	 */
	public boolean isRepeatable() 
	{
		return true;
	}
}
