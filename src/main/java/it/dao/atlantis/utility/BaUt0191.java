/*
 * Upgrade step that writes one row into SYS_MODULE: key MO_IDMODULE is DANDOC and MO_NAME is set
 * through DaoQueryDML.executeUpdate. start shows the step name and loads the application schema
 * container before the write. The write has its own error handling, separate from the outer catch.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.Types;

public class BaUt0191 implements DaoUtility 
{
	private Connection											p_connection;
	private	DaoJMainFrame							  p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private org.apache.log4j.Logger p_log = new DaoLogger().getLogger(BaUt0191.class);
	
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

      aplSch.getSchemaContainer();
      
      // A failure in the insert is reported to the user on the main frame instead of being logged,
      // and it sets res to false without reaching the outer catch. The outer catch covers only
      // errors from showMessage or from loading the schema.
      try
      {
        DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_MODULE");
        ins.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR, "DANDOC"));
        ins.addField(new FieldValue("MO_NAME", Types.VARCHAR, "IMPORT CONTABILE DOCUMENTI DANEA"));
        
        // res is true on entry, so the step's result here is exactly what executeUpdate(true)
        // returns.
        res &= ins.executeUpdate(true);
      }
      catch (Exception e)
      {
         DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
         res = false;
      }
      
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
		return "Allineamento tabelle versione 18.7 - Allineamento tabelle 1";
	}

	@Override
	public boolean isRepeatable() 
  {
		return true;
	}
}
