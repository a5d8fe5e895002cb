/*
 * Aligns nine tables with the application schema in a fixed sequence: DDT_IN, DDT_OUT, DOC_MAG,
 * FATT_OUT, IMP_CLI, ORD_FOR, POS, FATT_OUT_SPEC and COD_FISSI_ESE. setConnection must be called
 * before start, which shows getName on the main frame, fetches one schema container for the
 * connection, and hands it to every generate call together with the main frame's catalog and
 * schema.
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

public class BaUt0280 implements DaoUtility 
{
	/**
	 * This is null until setConnection is called, and all nine generate calls and the schema
	 * lookup read it.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();				
	private Logger p_log = new DaoLogger().getLogger(BaUt0280.class);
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
			// The container is fetched once and shared by all nine calls rather than looked up per
			// table.
			DaoSchemaTableContainer			schema = aplSch.getSchemaContainer();

			// Each &= evaluates its call even when res is already false, so a table returning
			// false does not stop later tables; for example, one false among nine trues leaves res
			// false while the other eight still run.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_IN", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_SPEC", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_ESE", false);;
			
			return res;								
		}
		catch(Exception ex)
		{
			// An exception, unlike a false return, stops the sequence at that table and skips
			// every later table, and only its message is logged.
			p_log.error(ex.getMessage());
			return false;
		}		
	}
	//----------------------------------------------------------------------------------------	
	public String getName() 
	{
		return "Allineamento tabelle versione 19.3 - Allineamento tabelle 8";
	}
	//----------------------------------------------------------------------------------------
	public boolean isRepeatable()
	{
		return true;
	}	
	//----------------------------------------------------------------------------------------
}
