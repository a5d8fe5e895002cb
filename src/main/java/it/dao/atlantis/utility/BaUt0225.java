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
 * Schema alignment utility for CAUSALI_DOC_C and CESP_ANAG.
 */
public class BaUt0225 implements DaoUtility {

	/** Connessione applicativa*/
	private Connection p_connection;

	/** Riferimento all'oggetto frame 	*/
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	/** Creo oggetto DaoLogger */
	private Logger p_log = new DaoLogger().getLogger(BaUt0225.class);

	
	/**
	 * Torna un Flag che indica l'applicazione di questa utility anche
	 * se l'utility è stata già lanciata. Es. utility di DEBUG
	 */
	public boolean isRepeatable() {
		// Returns true, so the utility may run again and regenerate from the current schema
		// definition.
		return true;
	}
	
	/**
	 * Torna il nome di questa utility visualizzata ad utente
	 * @return nome utility
	 */
	public String getName() {
		return "Allineamento tabelle versione 19.0 - Allineamento tabelle 5"; 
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
			// The &= operator does not short-circuit. CESP_ANAG is still generated if
			// CAUSALI_DOC_C reports failure, and res stays false.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_C", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_ANAG", false);

		} catch (Exception ex) {
	    	
	    	// An exception stops the remaining generation. The exception message is logged and the
	    	// caller receives false.
	    	p_log.error(ex.getMessage());
	    	return false;
	    }
		
		return res;
	}

}
