/*
 * Generates the CAUSALI_DOC_C table from the application schema as a repeatable DaoUtility step.
 * After setConnection supplies the connection, start shows the step name and takes the table
 * container for that connection. It returns the generator's boolean, or false once an error
 * message has been shown on the main frame.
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

public class BaUt0426 implements DaoUtility
{

	private Connection								p_connection	= null;
	private DaoJMainFrame							p_mainframe		= DaoSingletonObjectProvider.getJMainFrame();
	private Logger									p_log			= new DaoLogger().getLogger( BaUt0426.class	);

	public BaUt0426()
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
		// Only exceptions inside the try become false; a failure in this message or in the first
		// schema lookup propagates to the caller.
		p_mainframe.showMessage(getName(), 3);
		//settings database
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( this.p_connection );
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		
		try
		{
			
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( this.p_connection );
			schema = aplSch.getSchemaContainer();
			
			//causali_doc_c
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_C", false);
		}
		catch ( Exception e )
		{
			// The error is not logged but shown on the main frame, with an Errore. prefix before
			// the exception message, and the step then reports false.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
			return false;

		}
		return res;
	}

	public String getName()
	{
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 20 - Invio documenti via email";
	}

	public boolean isRepeatable()
	{
		return true;
	}

}
