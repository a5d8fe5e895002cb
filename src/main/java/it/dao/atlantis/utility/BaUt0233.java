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
 * Aligns SITI_WC and trims MP_TIPODOC on every row of MOV_PROV_T.
 */
public class BaUt0233 implements DaoUtility {

	/** Connessione applicativa*/
	private Connection p_connection;

	/** Riferimento all'oggetto frame 	*/
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	/** Creo oggetto DaoLogger */
	private Logger p_log = new DaoLogger().getLogger(BaUt0233.class);

	
	/**
	 * Torna un Flag che indica l'applicazione di questa utility anche
	 * se l'utility è stata già lanciata. Es. utility di DEBUG
	 */
	public boolean isRepeatable() {
		// Returns true, so the utility may run again; applying TRIM a second time changes nothing.
		return true;
	}
	
	/**
	 * Torna il nome di questa utility visualizzata ad utente
	 * @return nome utility
	 */
	public String getName() {
		return "Allineamento tabelle versione 19.0 - Allineamento tabelle 12"; 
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
			// The UPDATE below still runs if this call reports failure, because only an exception
			// skips it.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_WC", false);
			
			//===== Rimuovo gli spazi dal tipo documento dei movimenti
			DaoQuery dq = new DaoQuery(p_connection, "UPDATE MOV_PROV_T SET MP_TIPODOC = TRIM(MP_TIPODOC)");
			dq.executeCommand();
			
		} catch (Exception ex) {
	    	
	    	// An exception stops the steps that follow and false is returned.
	    	p_log.error(ex.getMessage());
	    	return false;
	    }
		
		return res;
	}

}
