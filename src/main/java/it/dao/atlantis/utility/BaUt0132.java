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
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Allineamento tabelle versione 17.5 - Allineamento tabelle 4
 */
public class BaUt0132 implements DaoUtility {
		
	// riferimento alla connessione da usare
	private Connection p_connection;
		
	// riferimento all'oggetto DaoJMainFrame
	private DaoJMainFrame p_mainframe = 
			DaoSingletonObjectProvider.getJMainFrame();
	
	// riferimento all'oggetto Logger
	private Logger p_log = new DaoLogger().getLogger(BaUt0132.class);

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
		// Stays true only if every generate succeeds; the UPDATE commands do not feed it, only an
		// exception from them turns it false.
		boolean res = true;
		// Every exception is caught and logged, so the caller sees only false, never the
		// exception, despite the throws clause.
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
					schema, "CLIENTI", false);

			// genero le tabelle nuove
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "ART_CODEST", false);
		
			// aggiorno i dati a default
			DaoQuery dq = new DaoQuery(p_connection, 
					"UPDATE CLIENTI SET CL_MASS_EMAIL = 'S' WHERE COALESCE(CL_MASS_EMAIL,'') = ''");
			// Only rows with NULL or empty CL_MASS_EMAIL are touched, so values already set are
			// kept and a rerun changes nothing.
			dq.executeCommand();
		
			// aggiorno il campo a default
			dq = new DaoQuery(p_connection, 
					"UPDATE ART_CODEST SET AS_STAMPA='S' WHERE COALESCE(AS_STAMPA,'')=''");
			// Runs after ART_CODEST is generated, so the AS_STAMPA column exists before it is
			// written.
			dq.executeCommand();
			
		} catch(Exception ex) {
			// Only the message is logged, without the stack trace; a null message logs "null".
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
		return "Allineamento tabelle versione 17.5 - Allineamento tabelle 4";
	}
	
	/**
	 * Rerunnable because the updates only fill empty values.
	 */
	@Override
	public boolean isRepeatable() {
		return true;
	}

}
