/*
 * Aligns seventeen tables with the application's schema definition, among them several document
 * tables and their _TOT companions, and then sets zero or missing TPR_PERIMP values in
 * TIPI_RITENUTE to 100. The caller passes a JDBC connection through setConnection, then calls
 * start. start shows the step name, runs every generation and the update on that connection, and
 * turns the outcome into a boolean. getName supplies the fixed label that start displays first.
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

public class BaUt0296 implements DaoUtility 
{
	/**
	 * Stays null until setConnection runs; start hands it to the schema provider, every generate
	 * call and the update.
	 */
	private java.sql.Connection p_connection = null;	
	/**
	 * Taken from the shared provider when the object is built; it supplies the catalog and schema
	 * names for each generate call and displays the step name.
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0296.class);
	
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
			
			// The schema container read here is passed unchanged to all seventeen generate calls
			// below.
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			// With &= each call runs even after an earlier one returns false. For example, if only
			// DDT_OUT reports false, the remaining tables are still processed and res ends false.
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "AZIENDE", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "DDT_IN", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "DDT_OUT", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "DOC_MAG", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "FATT_OUT", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "IMP_CLI", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "ORD_FOR", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "POS", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "POS_TOT", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "ORD_FOR_TOT", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "IMP_CLI_TOT", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "FATT_OUT_TOT", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "DOC_MAG_TOT", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "DDT_OUT_TOT", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "DDT_IN_TOT", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "FATT_OUT_SPEC", false);
			res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "FATT_IN_FE", false);
			
			//Imposto a 100 i TPR_PERIMP dove sono a 0
			DaoQuery dq = new DaoQuery(this.p_connection, "UPDATE TIPI_RITENUTE SET TPR_PERIMP = 100 WHERE COALESCE(TPR_PERIMP,0) = 0");
			// COALESCE maps NULL to 0, so both NULL and 0 become 100 and a value such as 50 is
			// kept. A rerun changes nothing, and the update's outcome does not feed res.
			dq.executeCommand();
			
			return res;
		}
		catch (Exception ex) 
		{			
			// A thrown exception at any step skips the rest, logs only its message and returns
			// false, so start does not pass it on despite its throws clause.
			this.p_log.error(ex.getMessage());
			return false;
		}
	}	
	
	
	@Override
	public String getName() 
	{
		return "Allineamento tabelle versione 22.1 - Allineamento tabelle 2";
	}
	
	@Override
	public boolean isRepeatable() 
	{		
		return true;
	}
}
