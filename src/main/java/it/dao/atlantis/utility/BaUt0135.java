/*
 * Brings the ODP_T and LETT_INTENTO tables into line with the application schema over the
 * connection given to setConnection, which must be set before start. start first shows this
 * utility's name as a message, then runs one generate call per table and ANDs their results into a
 * single flag that it returns. A caught exception is logged and makes the flag false.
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
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Allineamento tabelle versione 17.5 - Allineamento tabelle 7
 */
public class BaUt0135 implements DaoUtility {
		
	// riferimento alla connessione da usare
	private Connection p_connection;
		
	// riferimento all'oggetto DaoJMainFrame
	private DaoJMainFrame p_mainframe = 
			DaoSingletonObjectProvider.getJMainFrame();
	
	// riferimento all'oggetto Logger
	private Logger p_log = new DaoLogger().getLogger(BaUt0135.class);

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
		// Starting from true means one false generate result or one caught exception is enough to
		// report failure.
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
					schema, "ODP_T", false);

			// The non-short-circuit &= still runs this call when ODP_T returned false, so
			// LETT_INTENTO is always attempted.
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "LETT_INTENTO", false);

		} catch(Exception ex) {
			// Only the message is logged, not the stack trace.
			p_log.error(ex.getMessage());
			res = false;
		}
		
		return res;
	}

	/**
	 * @see it.dao.util.DaoUtility#getName()
	 */
	@Override
	public String getName() {
		// The same text is shown to the user at the start of start().
		return "Allineamento tabelle versione 17.5 - Allineamento tabelle 7";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

}
