/*
 * Aligns the WEB_API table with the shared application schema as a single upgrade step.
 * setConnection must run before start, which passes the stored connection to both the schema
 * provider and the table generator and returns the outcome as a boolean.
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

public class BaUt0412 implements DaoUtility {
	
	/**
	 * Stays null until setConnection runs, and start depends on it.
	 */
	private Connection p_connection;

	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	

	private Logger p_log = new DaoLogger().getLogger(BaUt0412.class);
	
	
	public BaUt0412() {
		super();
	}

	public void setConnection(final Connection connection) {		
		this.p_connection = connection;
	}

	public boolean start() throws Exception {
		boolean res = true;
		try{
			p_mainframe.showMessage(this.getName(), 3);
			
			//recupero lo schema esteso aggiornato
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			//TABELLA WEB_API
			String table = "WEB_API";			
			// A false from the generator is kept in res, so start returns false with nothing
			// logged.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
		}catch(Exception ex){
			// Logs only the exception message, then turns the failure into a false result.
			p_log.error(ex.getMessage());
			return false;
		}
		return res;
	}

	public String getName() {		
		// start displays this text as its progress message, and no branch in this class reads it.
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 8 - Percorso archiviazione documenti";
	}

	public boolean isRepeatable() {
		return true;
	}

}
