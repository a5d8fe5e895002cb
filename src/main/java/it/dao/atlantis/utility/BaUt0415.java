/*
 * Regenerates the SYS_LICENCE_T table from the application schema and reports the outcome as a
 * boolean through the DaoUtility contract. A connection must be supplied by setConnection before
 * start, because the schema container and the generator both work on it.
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

public class BaUt0415 implements DaoUtility
{

	private Connection								p_connection	= null;
	private DaoJMainFrame							p_mainframe		= DaoSingletonObjectProvider.getJMainFrame();
	private Logger									p_log			= new DaoLogger().getLogger( BaUt0415.class	);

	public BaUt0415()
	{
		super();
	}

	public void setConnection( Connection connection )
	{
		p_connection = connection;
	}

	public boolean start() throws Exception 
	{
		// With res at true, res &= generate(...) yields just the generate result; for example, a
		// false from generation makes start return false.
		boolean res = true;
		try
		{
			p_mainframe.showMessage(getName(), 3);
			//settings database
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( p_connection );
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

			//sys_licence_t
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_LICENCE_T", false);
			return res;
			
		}
		catch (Exception ex)
		{
			// Any exception, including one from the schema lookup, ends the step here: its message
			// goes to the log and start returns false.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	public String getName()
	{
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 11 - Estensione dati licenza";
	}

	public boolean isRepeatable()
	{
		return true;
	}

}
