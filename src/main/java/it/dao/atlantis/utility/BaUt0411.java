/*
 * Aligns the WEB_API table with the shared application schema as one upgrade step run by start.
 * Call setConnection before start, because the connection is read from a field and passed to both
 * the schema provider and the generator.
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

public class BaUt0411 implements DaoUtility {
	
	/**
	 * Stays null until setConnection runs, and start depends on it.
	 */
	private Connection p_connection;

	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	

	private Logger p_log = new DaoLogger().getLogger(BaUt0411.class);
	
	
	public BaUt0411() {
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
			// The generator's boolean is ANDed into res, so a false here makes start return false
			// without logging.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
		}catch(Exception ex){
			// Logs only the message, then reports failure through the return value instead of
			// rethrowing.
			p_log.error(ex.getMessage());
			return false;
		}
		return res;
	}

	public String getName() {		
		// start displays this text as its progress message, and no logic here depends on it.
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 7 - Percorso archiviazione documenti";
	}

	public boolean isRepeatable() {
		return true;
	}

}
