/*
 * Aligns the AZIENDE and FATT_OUT_SPEC tables with the application schema, then fills empty
 * DCS_FE_MEDIA values in FATT_OUT_SPEC based on the content of DCS_FE_XML. setConnection must be
 * called before start, which returns a boolean instead of throwing.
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

public class BaUt0268 implements DaoUtility 
{
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();				
	private Logger p_log = new DaoLogger().getLogger(BaUt0268.class);
	//---------------------------------------------------------------------------------------
    public void setConnection(Connection connection)
    {
        p_connection = connection;
    }    
	//---------------------------------------------------------------------------------------
	public boolean start() throws Exception 
	{
		boolean		res	= true;
		try
		{
            p_mainframe.showMessage(this.getName(), 3);
													
			DaoApplicationSchemaContainer	aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer			schema = aplSch.getSchemaContainer();

			// &= does not short-circuit, so both tables are processed, and res stays true only if
			// both calls return true.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AZIENDE", false);					
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_SPEC", false);					

			// This must run before the gzip update: a row whose XML starts with '<?xml' and whose
			// media is empty gets 'xml' here, so the next update no longer matches it.
			DaoQuery dq = new DaoQuery(p_connection, "UPDATE FATT_OUT_SPEC SET DCS_FE_MEDIA = 'xml' WHERE SUBSTR(DCS_FE_XML,1,5) = '<?xml' AND COALESCE(DCS_FE_MEDIA,'') = ''");
			dq.executeCommand();
			// Remaining rows with non-blank XML become 'gzip', while null or all-space XML trims
			// to length 0 and is left alone.
			dq = new DaoQuery(p_connection, "UPDATE FATT_OUT_SPEC SET DCS_FE_MEDIA = 'gzip' WHERE LENGTH(TRIM(COALESCE(DCS_FE_XML,''))) > 0 AND COALESCE(DCS_FE_MEDIA,'') = ''");
			dq.executeCommand();
			
			return res;								
		}
		catch(Exception ex)
		{
			// Only the message is logged and false is returned, discarding res; an exception in
			// either update also lands here.
			p_log.error(ex.getMessage());
			return false;
		}		
	}
	//----------------------------------------------------------------------------------------	
	public String getName() 
	{
		return "Allineamento tabelle versione 19.2 - Allineamento tabelle 18";
	}
	//----------------------------------------------------------------------------------------
	public boolean isRepeatable()
	{
		return true;
	}	
	//----------------------------------------------------------------------------------------
}
