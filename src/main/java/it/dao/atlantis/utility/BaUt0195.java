/*
 * Upgrade step that regenerates the KIT_DOC table with DaoSchemaGenerateTable, using the
 * connection given through setConnection, the main frame's catalog and schema, and the schema
 * container built from the connection. start returns the generator's result, or false after
 * logging the message if any step throws.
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

public class BaUt0195 implements DaoUtility 
{
	/**
	 * Must be set through setConnection before start, which passes it both to the schema container
	 * lookup and to the generator.
	 */
	private Connection											p_connection;
	private	DaoJMainFrame							  p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private org.apache.log4j.Logger p_log = new DaoLogger().getLogger(BaUt0195.class);
	
	@Override
	public void setConnection(java.sql.Connection connection) 
  {
		p_connection = connection;
	}

	@Override
	public boolean start() throws java.sql.SQLException 
  {
		boolean res = true;

		try 
    {
			p_mainframe.showMessage(getName(), 3);
      
      DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);

      DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
      
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "KIT_DOC", false);

			return res;
		} 
		catch (Exception ex) 
    {
			p_log.error(ex.getMessage());

			return false;
		}
	}

	@Override
	public String getName() 
  {
		return "Allineamento tabelle versione 18.7 - Allineamento tabelle 5";
	}

	@Override
	public boolean isRepeatable() 
  {
		return true;
	}
}
