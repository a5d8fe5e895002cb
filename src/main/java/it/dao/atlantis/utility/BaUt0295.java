/*
 * Aligns the FATT_IN_FE table with the application's schema definition and then sets zero or
 * missing TPR_PERIMP values in TIPI_RITENUTE to 100. It uses the connection given to
 * setConnection, which has to be called before start.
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

public class BaUt0295 implements DaoUtility 
{
	private java.sql.Connection p_connection = null;	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0295.class);
	
	@Override
	public void setConnection(java.sql.Connection connection) 
	{
		this.p_connection = connection;
	}
	
	@Override
	public boolean start() throws Exception 
	{
		boolean res = true;
		
		try 
		{
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			// res is true only if this single generate call reports true; the update below runs
			// either way unless the call throws.
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "FATT_IN_FE", false);
			
			//Imposto a 100 i TPR_PERIMP dove sono a 0
			DaoQuery dq = new DaoQuery(this.p_connection, "UPDATE TIPI_RITENUTE SET TPR_PERIMP = 100 WHERE COALESCE(TPR_PERIMP,0) = 0");
			// Rows changed by this update are not reflected in the returned result.
			dq.executeCommand();
			
			return res;
		}
		catch (Exception ex) 
		{			
			// Exceptions from the schema lookup, the generation or the update are caught here: the
			// message is logged and start returns false.
			this.p_log.error(ex.getMessage());
			return false;
		}
	}	
	
	
	@Override
	public String getName() 
	{
		return "Allineamento tabelle versione 22.1 - Allineamento tabelle 1";
	}
	
	@Override
	public boolean isRepeatable() 
	{		
		return true;
	}
}
