/*
 * Brings table CESP_ANAG in line with the application schema. start loads the schema container for
 * the connection given to setConnection and passes it to DaoSchemaGenerateTable.generate, together
 * with the main frame's catalog and schema. It returns generate's result, or false after logging
 * any exception.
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

public class BaUt0331 implements DaoUtility
{
	/**
	 * Set by setConnection; start uses it for both the schema lookup and the generation, so it
	 * must be set first.
	 */
	private Connection			p_connection; 
	private DaoJMainFrame		p_mainframe	= DaoSingletonObjectProvider.getJMainFrame();
    private Logger 				p_log 		= new DaoLogger().getLogger(BaUt0331.class);
		
    
	@Override
	public void setConnection(Connection conn)
	{
		p_connection = conn;
	}
	
	
	@Override
	public boolean start() throws Exception
	{
		boolean				res		= true;
		
		try
		{
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
 			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
 			// res starts true, so res &= leaves exactly the value generate returns.
 			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_ANAG", false);
			
			return res;
		}
		catch (Exception ex)
		{
			// Only the message is logged; nothing is rethrown, so start falls through to return
			// false.
			p_log.error(ex.getMessage());
		}

		return false;
	}

	
	@Override
	public String getName()
	{
		return "Allineamento tabelle versione 22.2 - Allineamento tabelle 16";
	}

    @Override
    public boolean isRepeatable()
    {
        return true;
    }
    
}
