/*
 * Runs schema-driven generation of the SYS_LICENCE_T table as one step behind the DaoUtility
 * interface. setConnection must be called before start, because the connection starts null and
 * both the schema lookup and the generator use it. start shows the step name on the main frame,
 * reads the table container from the shared application schema container and hands it to the
 * generator.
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

public class BaUt0414 implements DaoUtility
{

	private Connection								p_connection	= null;
	private DaoJMainFrame							p_mainframe		= DaoSingletonObjectProvider.getJMainFrame();
	private Logger									p_log			= new DaoLogger().getLogger( BaUt0414.class	);

	public BaUt0414()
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

			//sys_licence_t
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_LICENCE_T", false);
			return res;
			
		}
		catch (Exception ex)
		{
			// Only the message is logged, not the stack trace, and the failure reaches the caller
			// as false rather than as an exception.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	public String getName()
	{
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 10 - Estensione dati licenza";
	}

	public boolean isRepeatable()
	{
		return true;
	}

}
