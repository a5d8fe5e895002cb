/*
 * Aligns SITI_WC with the schema definition, then fills WC_UPL_NOIMG on rows where it is missing.
 * start shows the step name, loads the schema container through the connection set earlier, runs
 * the table generator for SITI_WC and then runs the UPDATE. Only the generator's result decides
 * the return value. An exception from either step is logged and gives false.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0307 implements DaoUtility
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0307.class);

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
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_WC", false);

			// COALESCE maps NULL to '', so a row with NULL or '' gets 'N' while any other value
			// stays, and a rerun finds no row to change. The UPDATE runs even when res is already
			// false, since nothing checks it.
			DaoQuery dq = new DaoQuery(p_connection,"UPDATE SITI_WC SET WC_UPL_NOIMG = 'N' WHERE COALESCE(WC_UPL_NOIMG,'') = ''");
			dq.executeCommand();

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
		return "Allineamento tabelle versione 22.1 - Allineamento tabelle 13";
	}

	public boolean isRepeatable() 
	{
		return true;
	}
}
