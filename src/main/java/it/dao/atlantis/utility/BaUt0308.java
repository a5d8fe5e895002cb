/*
 * Aligns ADDEBITI_DOC and its ADDEBITI_DOC_SOGG, ADDEBITI_DOC_ART and ADDEBITI_DOC_CAUSDOC tables
 * with the application schema as one upgrade step. start shows the step name, loads the schema
 * container once through the connection set beforehand and reuses it for every table. The result
 * is true only if every generate call returns true. Any exception is logged and gives false.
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

public class BaUt0308 implements DaoUtility
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0308.class);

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
			
			// &= does not short-circuit, so each later table is still generated after an earlier
			// one returns false; for example true, false, true, true yields false.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ADDEBITI_DOC", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ADDEBITI_DOC_SOGG", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ADDEBITI_DOC_ART", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ADDEBITI_DOC_CAUSDOC", false);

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
		return "Allineamento tabelle versione 22.1 - Allineamento tabelle 14";
	}

	public boolean isRepeatable() 
	{
		return true;
	}
}
