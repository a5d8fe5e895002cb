/*
 * Generates the PREFS_SESSIONE table from the application schema as a repeatable DaoUtility step.
 * start displays the step name and fetches the table container for the connection set by
 * setConnection. It then returns the generator's boolean for that table, using the catalog and
 * schema names held by the main frame.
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

public class BaUt0421 implements DaoUtility
{

	private Connection								p_connection	= null;
	private DaoJMainFrame							p_mainframe		= DaoSingletonObjectProvider.getJMainFrame();
	private Logger									p_log			= new DaoLogger().getLogger( BaUt0421.class	);

	public BaUt0421()
	{
		super();
	}

	public void setConnection( Connection connection )
	{
		p_connection = connection;
	}

	public boolean start() throws Exception 
	{
		boolean res = true;
		try
		{
			p_mainframe.showMessage(getName(), 3);
			//settings database
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( this.p_connection );
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

			//prefs_sessione
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PREFS_SESSIONE", false);
			
			return res;
			
		}
		catch (Exception ex)
		{
			// Reached by any exception from the frame, the schema lookup or the generation; only
			// the message is logged and the step reports false.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	public String getName()
	{
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 16 - Gestione preferenze utente";
	}

	public boolean isRepeatable()
	{
		return true;
	}

}
