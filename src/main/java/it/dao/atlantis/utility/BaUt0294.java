/*
 * Aligns five tables with the application's schema definition and then sets zero or missing
 * TPR_PERIMP values in TIPI_RITENUTE to 100. The caller passes a JDBC connection through
 * setConnection before calling start. start does all the work on that connection and reports the
 * outcome as a boolean.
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

public class BaUt0294 implements DaoUtility 
{
	/**
	 * Null until setConnection runs; start hands it to the schema provider, every generate call
	 * and the update.
	 */
	private java.sql.Connection p_connection = null;	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0294.class);
	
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
			// The &= operator still evaluates each later generate call after one returns false, so
			// every table is processed and res ends false if any call reported false.
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "FATT_IN_FE", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "FATT_IN_FE_RSM", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "FATT_IN_FE_LOG", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "AZIENDE", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "TIPI_RITENUTE", false);
			
			//Imposto a 100 i TPR_PERIMP dove sono a 0
			DaoQuery dq = new DaoQuery(this.p_connection, "UPDATE TIPI_RITENUTE SET TPR_PERIMP = 100 WHERE COALESCE(TPR_PERIMP,0) = 0");
			// COALESCE maps NULL to 0, so NULL or 0 becomes 100 while a value like 20 is
			// untouched. A rerun finds no rows left to change, and the update's outcome does not
			// affect res.
			dq.executeCommand();
			
			return res;
		}
		catch (Exception ex) 
		{			
			// A failure in any step ends the run here, logging only the message and returning
			// false.
			this.p_log.error(ex.getMessage());
			return false;
		}
	}	
	
	
	@Override
	public String getName() 
	{
		return "Allineamento tabelle versione 20.0 - Allineamento tabelle 13";
	}
	
	@Override
	public boolean isRepeatable() 
	{		
		return true;
	}
}
