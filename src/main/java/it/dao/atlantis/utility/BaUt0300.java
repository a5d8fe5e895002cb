/*
 * Aligns the ART_PRZ table with the application's schema definition on the connection passed to
 * setConnection before start, and returns the generation outcome as a boolean.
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

public class BaUt0300 implements DaoUtility 
{
	private java.sql.Connection p_connection = null;	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0300.class);
	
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
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			// Since res starts at true, the returned value is exactly what this single generate
			// call reports.
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "ART_PRZ", false);
			 
			return res;
		}
		catch (Exception ex) 
		{			
			// An exception from the schema lookup or the generation is not rethrown: its message
			// is logged and start returns false.
			this.p_log.error(ex.getMessage());
			return false;
		}
	}	
	
	
	@Override
	public String getName() 
	{
		return "Allineamento tabelle versione 22.1 - Allineamento tabelle 6";
	}
	
	@Override
	public boolean isRepeatable() 
	{		
		return true;
	}
}
