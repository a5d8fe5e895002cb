/*
 * Generates the TAB_PROV_C and SYS_APP_LOG tables from the application schema as a repeatable
 * DaoUtility step. The connection from setConnection must be set first. start runs the generator
 * for each table and returns the AND of both results, or false after showing an error message on
 * the main frame.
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
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class BaUt0425 implements DaoUtility
{

	private Connection								p_connection	= null;
	private DaoJMainFrame							p_mainframe		= DaoSingletonObjectProvider.getJMainFrame();
	private Logger									p_log			= new DaoLogger().getLogger( BaUt0425.class	);

	public BaUt0425()
	{
		super();
	}

	public void setConnection( Connection connection )
	{
		this.p_connection = connection;
	}

	public boolean start() throws SQLException
	{
		boolean res = true;
		// The frame message and the first lookup are outside the try, so their exceptions reach
		// the caller; the lookup is repeated inside the try before generation.
		p_mainframe.showMessage(getName(), 3);
		//settings database
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( this.p_connection );
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		
		try
		{
			
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( this.p_connection );
			schema = aplSch.getSchemaContainer();
			
			//tab_prov_c, sys_app_log
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TAB_PROV_C", false);
			// This runs even when the TAB_PROV_C generation returned false, because &= always
			// evaluates its right side; for example, false then true returns false.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_APP_LOG", false);
		}
		catch ( Exception e )
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
			return false;

		}
		return res;
	}

	public String getName()
	{
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 18 - Modifiche provvigioni";
	}

	@Override
	public boolean isRepeatable()
	{
		return true;
	}

}
