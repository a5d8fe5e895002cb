/*
 * Aligns RID_MANDATI and SITI_WC with the application schema in one run. start needs the
 * connection from setConnection, shows getName on the main frame, runs both table steps against
 * one schema container, and returns true only when both succeed without an exception.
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

public class BaUt0274 implements DaoUtility 
{
	private Connection p_connection;
	/**
	 * This is taken from the singleton provider at construction and supplies the catalog and
	 * schema names for each generate call.
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();				
	private Logger p_log = new DaoLogger().getLogger(BaUt0274.class);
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
			DaoSchemaTableContainer			schema = aplSch.getSchemaContainer();

			// &= evaluates both sides, so SITI_WC is still processed when RID_MANDATI returns
			// false; true and false together yield false.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "RID_MANDATI", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_WC", false);
			
			return res;								
		}
		catch(Exception ex)
		{
			// An exception from RID_MANDATI stops start here, in which case SITI_WC is not
			// processed.
			p_log.error(ex.getMessage());
			return false;
		}		
	}
	//----------------------------------------------------------------------------------------	
	public String getName() 
	{
		return "Allineamento tabelle versione 19.3 - Allineamento tabelle 3";
	}
	//----------------------------------------------------------------------------------------
	public boolean isRepeatable()
	{
		return true;
	}	
	//----------------------------------------------------------------------------------------
}
