/*
 * Ninth 18.8 alignment step: regenerates CAUSALI_DOC_C and XBRL_DATA, sets CDC_STAMPA_KIT to 'N'
 * where it is null or empty, and turns null XB_TYPE values into empty strings. The returned flag
 * reflects the two generate calls, or is false if anything throws.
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
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Description: Utility di allineamento tabelle per versione 18.8
 */
public class BaUt0207 implements DaoUtility
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;
	private Logger		p_log;

	public BaUt0207()
	{
		p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
		p_log = (new DaoLogger()).getLogger(BaUt0207.class);
	}

	public void setConnection(Connection connection)
	{
		p_connection = connection;
	}

	public boolean start() throws SQLException
	{
		DaoSchemaTableContainer     schema;
		DaoApplicationSchemaContainer aplSch;
		// Both generate calls always run, because &= does not short-circuit. The updates below run
		// whatever their results.
		boolean res = true;
		try
		{
			p_mainframe.showMessage(this.getName(), 3);	
			
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			schema = aplSch.getSchemaContainer();
			
			//Aggiornamento tabelle nuova struttura
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_C", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "XBRL_DATA", false);
	
			// Runs after both tables are generated. COALESCE makes the filter catch NULL and ''
			// alike, so only unset rows get the 'N' default.
			DaoQuery dq = new DaoQuery(p_connection, "UPDATE CAUSALI_DOC_C SET CDC_STAMPA_KIT = 'N' WHERE COALESCE(CDC_STAMPA_KIT,'')=''");
			dq.executeCommand();

			// Setting '' wherever the value is NULL or '' leaves no NULL XB_TYPE behind; rows with
			// other values are not touched.
			dq = new DaoQuery(p_connection, "UPDATE XBRL_DATA SET XB_TYPE = '' WHERE COALESCE(XB_TYPE,'')=''");
			dq.executeCommand();
		}
		catch (Exception ex)
		{
			p_log.error(ex.getMessage());
			return false;
		}
		
		return res;
	}

	public String getName()
	{
		return "Allineamento tabelle versione 18.8 - Allineamento tabelle 9";
	}
	
	public boolean isRepeatable() {
		return true;
	}
}
