/*
 * Aligns SITI_WC with the application schema, then sets WC_NOTE_ORDINE to an empty string on rows
 * where it is NULL or empty. start shows the step name, loads the schema container through the
 * connection set earlier, runs the table generator and then runs the UPDATE. The generator alone
 * decides the returned value. An exception in either step is logged and produces false.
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

public class BaUt0315 implements DaoUtility
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0315.class);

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

			// The UPDATE's outcome is not checked, so it can change the result only by throwing. A
			// row holding 'abc' is left as it is.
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
		return "Allineamento tabelle versione 22.2 - Allineamento tabelle 1";
	}

	public boolean isRepeatable() 
	{
		return true;
	}
}
