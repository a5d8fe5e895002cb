/*
 * Aligns the LIQ_IVA table with the application schema. After setConnection, start shows getName
 * on the main frame, gets the schema container for the connection, runs one
 * DaoSchemaGenerateTable.generate call and returns its flag, or false if anything throws.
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

public class BaUt0273 implements DaoUtility 
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();				
	/**
	 * The logger is used only in the catch block of start.
	 */
	private Logger p_log = new DaoLogger().getLogger(BaUt0273.class);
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
													
			// The container is fetched with the same connection that generate receives below.
			DaoApplicationSchemaContainer	aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer			schema = aplSch.getSchemaContainer();

			// Only one table is processed, so res ends equal to this call's return value.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "LIQ_IVA", false);					
			
			
			return res;								
		}
		catch(Exception ex)
		{
			// The logged message is all that is kept of the exception, and the caller sees false.
			p_log.error(ex.getMessage());
			return false;
		}		
	}
	//----------------------------------------------------------------------------------------	
	public String getName() 
	{
		return "Allineamento tabelle versione 19.3 - Allineamento tabelle 2";
	}
	//----------------------------------------------------------------------------------------
	public boolean isRepeatable()
	{
		return true;
	}	
	//----------------------------------------------------------------------------------------
}
