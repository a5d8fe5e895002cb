/*
 * Aligns the SITI_WC table with the application's schema definition on the connection passed in
 * through setConnection, which has to come before start. start returns the generation result.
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

public class BaUt0303 implements DaoUtility 
{
	private java.sql.Connection p_connection = null;	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0303.class);
	
	@Override
	public void setConnection(java.sql.Connection connection) 
	{
		this.p_connection = connection;
	}
	
	@Override
	public boolean start() throws Exception 
	{
		boolean res = true;
		
		try 
		{
			// The step name from getName is displayed before any database work starts.
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			// res begins true, so the returned value is just this call's result.
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SITI_WC", false);
			
			return res;
		}
		catch (Exception ex) 
		{			
			// An exception thrown by the schema lookup or the generation is logged by message only
			// and turned into a false return.
			this.p_log.error(ex.getMessage());
			return false;
		}
	}	
	
	
	@Override
	public String getName() 
	{
		return "Allineamento tabelle versione 22.1 - Allineamento tabelle 9";
	}
	
	@Override
	public boolean isRepeatable() 
	{		
		return true;
	}
}
