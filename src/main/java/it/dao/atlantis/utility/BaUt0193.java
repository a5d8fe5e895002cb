/*
 * Upgrade step that regenerates MSG_DOC and MSG_DOC_LANG with DaoSchemaGenerateTable. Both calls
 * use the connection set by the caller and the main frame's catalog and schema. start returns true
 * only if both calls return true, and it returns false after logging the message if anything
 * throws.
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

public class BaUt0193 implements DaoUtility 
{
	private Connection											p_connection;
	private	DaoJMainFrame							  p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private org.apache.log4j.Logger p_log = new DaoLogger().getLogger(BaUt0193.class);
	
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
      
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MSG_DOC", false);
      // Called after MSG_DOC and called even when that call returned false, since &= on booleans
      // always evaluates its right side; an exception in the first call skips it.
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MSG_DOC_LANG", false);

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
		return "Allineamento tabelle versione 18.7 - Allineamento tabelle 3";
	}

	@Override
	public boolean isRepeatable() 
  {
		return true;
	}
}
