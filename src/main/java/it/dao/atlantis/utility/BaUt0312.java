/*
 * Aligns SITI_WC, CAUSALI_DOC_POS and POS_SPEC with the application schema, in that order, as one
 * upgrade step. start shows the step name, loads the schema container once through the connection
 * set earlier and passes it to the table generator for each table. The step succeeds only if all
 * three calls return true. An exception skips the remaining tables and yields false after logging.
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

public class BaUt0312 implements DaoUtility
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0312.class);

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
			// Every call still runs after a false, since &= always evaluates its right side.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_WC", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_POS", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_SPEC", false);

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
		return "Allineamento tabelle versione 22.1 - Allineamento tabelle 18";
	}

	public boolean isRepeatable() 
	{
		return true;
	}
}
