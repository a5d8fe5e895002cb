/*
 * Aligns POS_SPEC and SITI_WC with the application schema, then replaces NULL in WC_NOTE_ORDINE
 * with an empty string. start shows the step name, loads the schema container through the
 * connection set earlier, runs the generator for both tables and then runs the UPDATE. The return
 * value reflects only the two generate calls. Any exception from them or from the UPDATE is logged
 * and gives false.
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

public class BaUt0314 implements DaoUtility
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0314.class);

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
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_SPEC", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_WC", false);

			// COALESCE turns NULL into '', so a NULL or '' note ends as '' and other notes stay.
			// The UPDATE runs even if res is already false.
			DaoQuery dq = new DaoQuery(p_connection,"UPDATE SITI_WC SET WC_NOTE_ORDINE = '' WHERE COALESCE(WC_NOTE_ORDINE,'') = ''");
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
		return "Allineamento tabelle versione 22.1 - Allineamento tabelle 20";
	}

	public boolean isRepeatable() 
	{
		return true;
	}
}
