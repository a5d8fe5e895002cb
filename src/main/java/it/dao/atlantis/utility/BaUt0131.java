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
 * Allineamento tabelle versione 17.5 - Allineamento tabelle 3
 */
public class BaUt0131 implements DaoUtility {
		
	// riferimento alla connessione da usare
	private Connection p_connection;
		
	// riferimento all'oggetto DaoJMainFrame
	private DaoJMainFrame p_mainframe = 
			DaoSingletonObjectProvider.getJMainFrame();
	
	// riferimento all'oggetto Logger
	private Logger p_log = new DaoLogger().getLogger(BaUt0131.class);

	/**
	 * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
	 */
	@Override
	public void setConnection(Connection connection) { this.p_connection = connection;	}

	/**
	 * @see it.dao.util.DaoUtility#start()
	 */
	@Override
	public boolean start() throws SQLException {
		// Starts true and is ANDed with each generate result, so one failed table makes the whole
		// step report false while the remaining tables are still attempted.
		boolean res = true;
			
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
				schema, "DDT_OUT_SPEC", false);

		// genero le tabelle nuove
		res &= DaoSchemaGenerateTable.generate(p_connection,
				p_mainframe.getCatalog(), p_mainframe.getSchema(), 
				schema, "GRUPPI_FATTURE", false);
		// No try/catch here: an exception from generate propagates as SQLException or unchecked,
		// unlike the later steps that log it and return false.
		return res;
	}

	/**
	 * @see it.dao.util.DaoUtility#getName()
	 */
	@Override
	public String getName() {
		// Shown to the user by start() and used as the step label, so it should stay unique across
		// steps.
		return "Allineamento tabelle versione 17.5 - Allineamento tabelle 3";
	}

	/**
	 * Returns true, so the step may run again on a database already aligned; generate is called
	 * with false each time.
	 */
	@Override
	public boolean isRepeatable() {
		return true;
	}

}
