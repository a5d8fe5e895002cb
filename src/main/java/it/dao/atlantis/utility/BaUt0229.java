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
 * Aligns SITI_WC and the document tables, then assigns type 'WOO' to existing sites that have no
 * type.
 */
public class BaUt0229 implements DaoUtility {

	/** Connessione applicativa*/
	private Connection p_connection;

	/** Riferimento all'oggetto frame 	*/
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	/** Creo oggetto DaoLogger */
	private Logger p_log = new DaoLogger().getLogger(BaUt0229.class);

	
	/**
	 * Torna un Flag che indica l'applicazione di questa utility anche
	 * se l'utility è stata già lanciata. Es. utility di DEBUG
	 */
	public boolean isRepeatable() {
		// Returns true, so the utility may run again; the final UPDATE only touches rows that
		// still have no type.
		return true;
	}
	
	/**
	 * Torna il nome di questa utility visualizzata ad utente
	 * @return nome utility
	 */
	public String getName() {
		return "Allineamento tabelle versione 19.0 - Allineamento tabelle 9"; 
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
			// SITI_WC must be generated before the UPDATE below, because the UPDATE needs column
			// WC_TIPO.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_WC", false);
			// The &= operator evaluates every call, so each table is attempted even after an
			// earlier one reports failure; res then stays false.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_IN", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS", false);
	
			//===== Aggiorno siti Woo esistenti senza tipo
			DaoQuery dq = new DaoQuery(p_connection, "UPDATE SITI_WC SET WC_TIPO = 'WOO' WHERE COALESCE(WC_TIPO,'')=''");
			// This step runs even if res is already false, because only an exception skips it.
			dq.executeCommand();			
			
			
		} catch (Exception ex) {
	    	
	    	// An exception stops the remaining steps; earlier generations stay applied and false
	    	// is returned.
	    	p_log.error(ex.getMessage());
	    	return false;
	    }
		
		return res;
	}

}
