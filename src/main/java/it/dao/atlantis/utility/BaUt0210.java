/*
 * Twelfth 18.8 alignment step: regenerates only CAUSALI_DOC_C, then runs the same four
 * default-filling updates as BaUt0209: '' for empty XB_TYPE in XBRL_DATA and 'N' for three
 * CAUSALI_DOC_C columns. The result reflects the one generate call, or is false on any exception.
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
public class BaUt0210 implements DaoUtility
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;
	private Logger		p_log;

	public BaUt0210()
	{
		p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
		p_log = (new DaoLogger()).getLogger(BaUt0210.class);
	}

	public void setConnection(Connection connection)
	{
		p_connection = connection;
	}

	public boolean start() throws SQLException
	{
		DaoSchemaTableContainer     schema;
		DaoApplicationSchemaContainer aplSch;
		// Holds only the CAUSALI_DOC_C generate result; the outcomes of the updates never reach
		// it.
		boolean res = true;
		try
		{
			p_mainframe.showMessage(this.getName(), 3);	
			
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			schema = aplSch.getSchemaContainer();
			
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_C", false);

			// This step does not generate XBRL_DATA, so the update works on the table as it
			// already stands, turning NULL or '' XB_TYPE values into ''.
			DaoQuery dq = new DaoQuery(p_connection, "UPDATE XBRL_DATA SET XB_TYPE = '' WHERE COALESCE(XB_TYPE,'')=''");
			dq.executeCommand();
			
			// Each of the three flag columns gets 'N' only where it is NULL or empty, so values
			// written earlier are kept.
			dq = new DaoQuery(p_connection, "UPDATE CAUSALI_DOC_C SET CDC_CHIEDI_DESTDIV = 'N' WHERE COALESCE(CDC_CHIEDI_DESTDIV,'')=''");
			dq.executeCommand();
			
			dq = new DaoQuery(p_connection, "UPDATE CAUSALI_DOC_C SET CDC_APRI_TOTALI = 'N' WHERE COALESCE(CDC_APRI_TOTALI,'')=''");
			dq.executeCommand();
			
			dq = new DaoQuery(p_connection, "UPDATE CAUSALI_DOC_C SET CDC_GEN_ODP = 'N' WHERE COALESCE(CDC_GEN_ODP,'')=''");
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
		return "Allineamento tabelle versione 18.8 - Allineamento tabelle 12";
	}
	
	public boolean isRepeatable() {
		return true;
	}
}
