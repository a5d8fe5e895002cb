/*
 * Brings table SITI_WC in line with the application schema. start fetches the schema container for
 * the connection set by setConnection and passes it to DaoSchemaGenerateTable.generate, along with
 * the main frame's catalog and schema. It returns generate's result, or false after an exception
 * is logged.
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

public class BaUt0338 implements DaoUtility
{
	/**
	 * Assigned by setConnection; start needs it for both the schema lookup and the generation, so
	 * it must be set first.
	 */
	private Connection			p_connection; 
	private DaoJMainFrame		p_mainframe	= DaoSingletonObjectProvider.getJMainFrame();
    private Logger 				p_log 		= new DaoLogger().getLogger(BaUt0338.class);
		
    
	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
	 */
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
 			// Since res starts true, after &= it holds generate's result.
 			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_WC", false);
			
			return res;
		}
		catch (Exception ex)
		{
			// Only the message is logged; the exception is swallowed and start returns false.
			p_log.error(ex.getMessage());
		}

		return false;
	}

	
	@Override
	public String getName()
	{
		return "Allineamento tabelle versione 22.3 - Allineamento tabelle 6";
	}

    @Override
    public boolean isRepeatable()
    {
        return true;
    }
    
}
