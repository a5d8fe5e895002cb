/*
 * Upgrade step that first saves a SYS_MODULE entity keyed AZLITE with its name field, then
 * regenerates CNT_PRI_NOTA_T and CNT_PRI_NOTA_C with the true flag. start needs the connection
 * from setConnection, and it returns the combined generate result, or false after logging the
 * message on any exception.
 */
package it.dao.atlantis.utility;

import it.dao.data.entity.FrwEnSysModule;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

public class BaUt0199 implements DaoUtility 
{
	private Connection											p_connection;
	private	DaoJMainFrame							  p_mainframe    = DaoSingletonObjectProvider.getJMainFrame();
	private org.apache.log4j.Logger p_log          = new DaoLogger().getLogger(BaUt0199.class);
	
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
      
      // The save comes before the table generation, so if Save throws, neither table is generated
      // and start returns false. The save's own outcome does not feed into res.
      FrwEnSysModule en = new FrwEnSysModule(p_connection, "AZLITE");
	  	en.SetField("MO_IDMODULE", "AZLITE");
	  	en.SetField("MO_NAME", "AZIENDA LITE");
	  	en.Save();
      
      // Both calls run even if the first returns false, since &= evaluates both sides; res is true
      // only when both succeed.
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CNT_PRI_NOTA_T", true);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CNT_PRI_NOTA_C", true);
      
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
		return "Allineamento tabelle versione 18.8 - Allineamento tabelle 1";
	}

	@Override
	public boolean isRepeatable() 
  {
		return true;
	}
}
