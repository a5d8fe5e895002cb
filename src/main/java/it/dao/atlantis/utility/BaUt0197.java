/*
 * Upgrade step that regenerates FORNITORI_DESTINAZIONI and SYS_SCRIPT_FLD in that order from the
 * application schema on the connection set by the caller. Both calls share one schema container
 * and the main frame's catalog and schema. start returns their combined result, or false with a
 * logged message if anything throws.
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

public class BaUt0197 implements DaoUtility 
{
	private Connection										  p_connection;
	private	DaoJMainFrame							  p_mainframe  = DaoSingletonObjectProvider.getJMainFrame();
	private org.apache.log4j.Logger p_log         = new DaoLogger().getLogger(BaUt0197.class);
	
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
      
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FORNITORI_DESTINAZIONI", false);
      // Runs even when the first call returned false, since &= does not short-circuit. res is true
      // only if both return true; for example, true and false gives false.
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_SCRIPT_FLD", false);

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
		return "Allineamento tabelle versione 18.7 - Allineamento tabelle 7";
	}

	@Override
	public boolean isRepeatable() 
  {
		return true;
	}
}
