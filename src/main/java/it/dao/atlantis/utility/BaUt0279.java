/*
 * Saves a system module record with id P_COTARI through FrwEnSysModule instead of aligning a
 * table. start shows getName on the main frame, fetches the schema container for the connection
 * without keeping it, fills the module's id and name fields, and saves the entity.
 */
package it.dao.atlantis.utility;

import it.dao.data.entity.FrwEnSysModule;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0279 implements DaoUtility 
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();				
	private Logger p_log = new DaoLogger().getLogger(BaUt0279.class);
	//---------------------------------------------------------------------------------------
    public void setConnection(Connection connection)
    {
        p_connection = connection;
    }    
	//---------------------------------------------------------------------------------------
	public boolean start() throws Exception 
	{
		boolean		res	= true;
		try
		{
            p_mainframe.showMessage(this.getName(), 3);
													
			DaoApplicationSchemaContainer	aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			// The returned container is discarded, and only the lookup itself runs.
			aplSch.getSchemaContainer();

            // The same id is passed to the constructor and written to MO_IDMODULE.
            FrwEnSysModule en = new FrwEnSysModule(p_connection, "P_COTARI");
            en.SetField("MO_IDMODULE", "P_COTARI");
            en.SetField("MO_NAME", "Personalizzazione Coop Taxi");                
            en.Save();
			
			// res is never changed after its initial true, so the result is true unless an
			// exception reached the catch.
			return res;								
		}
		catch(Exception ex)
		{
			// Any failure, including one in Save, is logged by message and returned as false.
			p_log.error(ex.getMessage());
			return false;
		}		
	}
	//----------------------------------------------------------------------------------------	
	public String getName() 
	{
		return "Allineamento tabelle versione 19.3 - Allineamento tabelle 7";
	}
	//----------------------------------------------------------------------------------------
	public boolean isRepeatable()
	{
		return true;
	}	
	//----------------------------------------------------------------------------------------
}
