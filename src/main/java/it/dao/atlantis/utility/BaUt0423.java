/*
 * Generates the FORNITORI table from the application schema as a repeatable DaoUtility step. The
 * connection passed to setConnection is read by both the schema container lookup and the
 * generator, so it must be set before start. The catalog and schema names come from the main frame
 * obtained at construction.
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

public class BaUt0423 implements DaoUtility
{

	private Connection								p_connection	= null;
	private DaoJMainFrame							p_mainframe		= DaoSingletonObjectProvider.getJMainFrame();
	private Logger									p_log			= new DaoLogger().getLogger( BaUt0423.class	);

	public BaUt0423()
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
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( p_connection );
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

			//fornitori
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FORNITORI", false);

			return res;

		}
		catch( Exception ex )
		{
			// Exceptions are not rethrown: the message is logged and start returns false, so the
			// result is either the generator's boolean or false.
			p_log.error( ex.getMessage() );
			return false;
		}
	}

	public String getName()
	{
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 17 - Modifiche magazzino / scorte";
	}

	@Override
	public boolean isRepeatable()
	{
		return true;
	}

}
