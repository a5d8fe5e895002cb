/*
 * Generates the AGENTI table from the application schema, as a repeatable step of the DaoUtility
 * kind. start uses the connection from setConnection for the schema lookup and for the generator,
 * together with the catalog and schema names read from the main frame, and returns the generator's
 * boolean.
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

public class BaUt0418 implements DaoUtility
{

	private Connection								p_connection	= null;
	private DaoJMainFrame							p_mainframe		= DaoSingletonObjectProvider.getJMainFrame();
	private Logger									p_log			= new DaoLogger().getLogger( BaUt0418.class	);

	public BaUt0418()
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

			//agenti
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AGENTI", false);
			return res;
			
		}
		catch (Exception ex)
		{
			// Any exception in the steps above is logged by its message and turned into false, so
			// start does not throw from here.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	public String getName()
	{
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 14 - Gestione agenti su APP.";
	}

	public boolean isRepeatable()
	{
		return true;
	}

}
