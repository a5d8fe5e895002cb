package it.dao.atlantis.utility;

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
 * Allineamento tabelle versione 18.1 - Allineamento tabelle 3
 */
public class BaUt0138 implements DaoUtility {
		
	// riferimento alla connessione da usare
	private Connection p_connection;
		
	// riferimento all'oggetto DaoJMainFrame
	private DaoJMainFrame p_mainframe = 
			DaoSingletonObjectProvider.getJMainFrame();
	
	// riferimento all'oggetto Logger
	private Logger p_log = new DaoLogger().getLogger(BaUt0138.class);

	/**
	 * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
	 */
	@Override
	public void setConnection(Connection connection) { this.p_connection = connection; }

	/**
	 * @see it.dao.util.DaoUtility#start()
	 */
	@Override
	public boolean start() throws SQLException {
		// Holds the single generate result for COD_FISSI_2.
		boolean res = true;
		try {	
			// mostro un messaggio all'utente
			p_mainframe.showMessage(getName(), 3);
	
			// ricevo il contenitore applicativo
			DaoApplicationSchemaContainer aplSch = 
				DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
				
			// prendo il contenitore dello schema
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			// genero le tabelle nuove
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "COD_FISSI_2", false);
		
		} catch(Exception ex) {
			// Any exception is logged by message only and reported as false.
			p_log.error(ex.getMessage());
			res = false;
		}
		
		// False on a generate failure or on an exception, true otherwise.
		return res;
	}

	/**
	 * @see it.dao.util.DaoUtility#getName()
	 */
	@Override
	public String getName() {
		return "Allineamento tabelle versione 18.1 - Allineamento tabelle 3";
	}

	/**
	 * Repeatable; it only calls generate on COD_FISSI_2 with the same false flag.
	 */
	@Override
	public boolean isRepeatable() {
		return true;
	}

}
