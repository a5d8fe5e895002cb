/*
 * Aligns the COD_IVA table with the schema held in the application schema container, as one
 * upgrade step. After setConnection, start shows this step's name on the main frame, builds the
 * table container from the connection, passes COD_IVA to the table generator and returns the
 * generator's boolean. Exceptions raised inside start are logged by message and reported as false.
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

public class BaUt0306 implements DaoUtility
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0306.class);

	public void setConnection(Connection connection)
	{
		this.p_connection = connection;
	}

	public boolean start() throws Exception
	{	
		boolean res = true;

		try 
		{
			p_mainframe.showMessage(this.getName(),3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_IVA", false);

			return res;
		}
		catch (Exception ex) 
		{
			// Only the message is logged, with no stack trace, and the caller sees just false.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	public String getName() 
	{
		return "Allineamento tabelle versione 22.1 - Allineamento tabelle 12";
	}

	public boolean isRepeatable() 
	{
		return true;
	}
}
