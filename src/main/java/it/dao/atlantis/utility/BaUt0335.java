/*
 * Brings tables MESSAGGI_TIPO and MESSAGGI_ANAG in line with the application schema, in that
 * order. start loads the schema container for the connection set by setConnection and calls
 * DaoSchemaGenerateTable.generate once per table, with the main frame's catalog and schema. The
 * two results are combined, and any exception is logged and turned into false.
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

public class BaUt0335 implements DaoUtility
{
	/**
	 * Set by setConnection; both generate calls and the schema lookup use it, so it must be set
	 * before start.
	 */
	private Connection			p_connection; 
	private DaoJMainFrame		p_mainframe	= DaoSingletonObjectProvider.getJMainFrame();
    private Logger 				p_log 		= new DaoLogger().getLogger(BaUt0335.class);
		
    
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
 			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MESSAGGI_TIPO", false);
 			// &= does not short-circuit, so MESSAGGI_ANAG is generated even when MESSAGGI_TIPO
 			// returned false; for example, false then true leaves res false.
 			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MESSAGGI_ANAG", false);
			
			return res;
		}
		catch (Exception ex)
		{
			// An exception from either table stops the method here, is logged by message only, and
			// start returns false.
			p_log.error(ex.getMessage());
		}

		return false;
	}

	
	@Override
	public String getName()
	{
		return "Allineamento tabelle versione 22.3 - Allineamento tabelle 3";
	}

    @Override
    public boolean isRepeatable()
    {
        return true;
    }
    
}
