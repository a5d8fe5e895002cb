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
 * Schema alignment utility that brings table SYS_USER up to date and fills empty US_RECEIPT values
 * on existing users.
 */
public class BaUt0222 implements DaoUtility {

	/** Connessione applicativa*/
	private Connection p_connection;

	/** Riferimento all'oggetto frame 	*/
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	/** Creo oggetto DaoLogger */
	private Logger p_log = new DaoLogger().getLogger(BaUt0222.class);

	
	/**
	 * Torna un Flag che indica l'applicazione di questa utility anche
	 * se l'utility è stata già lanciata. Es. utility di DEBUG
	 */
	public boolean isRepeatable() {
		// Returns true, so this can run again; both steps give the same result on a second run.
		return true;
	}
	
	/**
	 * Torna il nome di questa utility visualizzata ad utente
	 * @return nome utility
	 */
	public String getName() {
		return "Allineamento tabelle versione 19.0 - Allineamento tabelle 2"; 
	}

	/**
	 * Imposta la connessione che verrà utilizzata durante l'esecuzione
	 * @param connection connessione applicativa
	 */
	public void setConnection(Connection connection) {
		this.p_connection = connection;		
	}

	/* (non-Javadoc)
	 * @see DaoUtility#start()
	 */
	public boolean start() throws SQLException {
		boolean res = true;

    	try {

			p_mainframe.showMessage(this.getName(), 3);
			
			//===== Allineo tabelle
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			// Using &= keeps res false once a generation reports failure.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_USER", false);
			
			//===== Modifico utenti in essere
			DaoQuery dq = new DaoQuery(p_connection, "UPDATE SYS_USER SET US_RECEIPT = 'N' WHERE COALESCE(US_RECEIPT,'')=''");
			// COALESCE makes NULL and '' both match, so existing users end up with 'N'. Rows that
			// already hold a value are left unchanged.
			dq.executeCommand();

		} catch (Exception ex) {
	    	
	    	// Any exception stops the remaining steps. Work done before it stays applied, and only
	    	// the message is logged.
	    	p_log.error(ex.getMessage());
	    	return false;
	    }
		
		return res;
	}

}
