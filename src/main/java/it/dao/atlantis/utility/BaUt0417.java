/*
 * Brings the CAUSALI_DOC_ORIG table into line with the application schema, as a DaoUtility step
 * that may be run more than once. The connection given to setConnection feeds both the schema
 * container lookup and the generator, so it has to be set before start.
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

public class BaUt0417 implements DaoUtility
{

	private Connection								p_connection	= null;
	private DaoJMainFrame							p_mainframe		= DaoSingletonObjectProvider.getJMainFrame();
	private Logger									p_log			= new DaoLogger().getLogger( BaUt0417.class	);

	public BaUt0417()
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

			//causali_doc_orig
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_ORIG", false);
			// res is true before the &=, so the value returned is exactly what generate gave back
			// for CAUSALI_DOC_ORIG.
			return res;
			
		}
		catch (Exception ex)
		{
			// Failure is absorbed here: only the exception message is logged and start returns
			// false.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	public String getName()
	{
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 13 - Aggiutna causale documento forzata in import documenti.";
	}

	public boolean isRepeatable()
	{
		return true;
	}

}
