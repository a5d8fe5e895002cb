/*
 * Saves a module entry with id APP_PRO and name APP PRO through FrwEnSysModule, as a repeatable
 * DaoUtility step; no table generation is done here. The connection must be set by setConnection
 * before start, since the schema lookup and the entity both use it.
 */
package it.dao.atlantis.utility;

import it.dao.data.entity.FrwEnSysModule;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0422 implements DaoUtility
{

	private Connection								p_connection	= null;
	private DaoJMainFrame							p_mainframe		= DaoSingletonObjectProvider.getJMainFrame();
	private Logger									p_log			= new DaoLogger().getLogger( BaUt0422.class	);

	public BaUt0422()
	{
		super();
	}

	public void setConnection( Connection connection )
	{
		p_connection = connection;
	}

	public boolean start() throws Exception 
	{
		// res is never changed, so start returns true whenever the entity save completes without
		// an exception, and false only from the catch below.
		boolean res = true;
		try
		{
			p_mainframe.showMessage(getName(), 3);
			//settings database
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( this.p_connection );
			aplSch.getSchemaContainer();
			
			FrwEnSysModule en = new FrwEnSysModule(p_connection, "APP_PRO");
			en.SetField("MO_IDMODULE", "APP_PRO");
			en.SetField("MO_NAME", "APP PRO");
			en.Save();
			
			return res;
			
		}
		catch (Exception ex)
		{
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
