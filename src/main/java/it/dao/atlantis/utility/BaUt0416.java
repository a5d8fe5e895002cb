/*
 * Generates the CAUSALI_DOC_POS table from the application schema as one repeatable DaoUtility
 * step. start needs the connection set beforehand through setConnection. It shows the step name on
 * the main frame and fetches the table container tied to that connection. It then passes that
 * container, with the frame's catalog and schema, to the generator and returns that result.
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

public class BaUt0416 implements DaoUtility
{

	private Connection								p_connection	= null;
	private DaoJMainFrame							p_mainframe		= DaoSingletonObjectProvider.getJMainFrame();
	private Logger									p_log			= new DaoLogger().getLogger( BaUt0416.class	);

	public BaUt0416()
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

			//causali_doc_pos
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_POS", false);
			return res;
			
		}
		catch (Exception ex)
		{
			// Exceptions from any call in the try end as a logged message and a false result, so
			// callers see a boolean, not the exception.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	public String getName()
	{
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 12 - Path per generazione file specifico per causale doc.";
	}

	public boolean isRepeatable()
	{
		return true;
	}

}
