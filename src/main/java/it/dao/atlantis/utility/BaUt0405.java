/*
 * Aligns the SYS_LOG_USER table with the shared application schema as one upgrade step. The
 * connection must be supplied through setConnection before start, which reports the result as a
 * boolean instead of throwing.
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

public class BaUt0405 implements DaoUtility {
	
	/**
	 * Stays null until setConnection runs, and start uses it for both the schema lookup and table
	 * generation.
	 */
	private Connection p_connection;

	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	

	private Logger p_log = new DaoLogger().getLogger(BaUt0405.class);
	
	
	public BaUt0405() {
		super();
	}

	public void setConnection(final Connection connection) {		
		this.p_connection = connection;
	}

	public boolean start() throws Exception {
		boolean res = true;
		String table = "";
		try{
			p_mainframe.showMessage(this.getName(), 3);
			
			//recupero lo schema esteso aggiornato
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			//TABELLA SYS_LOG_USER
			table = "SYS_LOG_USER";			
			// A false from the generator is ANDed into res, so start returns false with nothing
			// logged.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
			
		}catch(Exception ex){
			// Logs only the exception message, then reports failure through the return value.
			p_log.error(ex.getMessage());
			return false;
		}
		return res;
	}

	public String getName() {		
		// start displays this text as its progress message, and nothing in this class branches on
		// it.
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 1 - Controllo sessioni utente";
	}

	public boolean isRepeatable() {
		return true;
	}

}
