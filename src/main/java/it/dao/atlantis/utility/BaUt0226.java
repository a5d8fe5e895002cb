package it.dao.atlantis.utility;

import it.dao.data.entity.FrwEnSysModule;
import it.dao.data.entity.FrwEnSysSchema;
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
 * Registers module and schema EC_WC, then creates SITI_WC from the newly loaded schema definition.
 */
public class BaUt0226 implements DaoUtility {

	/** Connessione applicativa*/
	private Connection p_connection;

	/** Riferimento all'oggetto frame 	*/
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	/** Creo oggetto DaoLogger */
	private Logger p_log = new DaoLogger().getLogger(BaUt0226.class);

	
	/**
	 * Torna un Flag che indica l'applicazione di questa utility anche
	 * se l'utility è stata già lanciata. Es. utility di DEBUG
	 */
	public boolean isRepeatable() {
		// Returns true, so running it again saves the module and schema rows with the same key
		// "EC_WC".
		return true;
	}
	
	/**
	 * Torna il nome di questa utility visualizzata ad utente
	 * @return nome utility
	 */
	public String getName() {
		return "Allineamento tabelle versione 19.0 - Allineamento tabelle 6"; 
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

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			//===== Creo modulo
			FrwEnSysModule en = new FrwEnSysModule(p_connection,  "EC_WC");
			// MO_IDMODULE matches the key passed to the constructor. Keep both values equal.
			en.SetField("MO_IDMODULE", "EC_WC");	
			en.SetField("MO_NAME", "ECOMMERCE WOOCOMMERCE");	
			en.Save();

			//===== Creo schema
			FrwEnSysSchema enSchema = new FrwEnSysSchema(p_connection,  "EC_WC");
			enSchema.SetField("SC_ID", "EC_WC");	
			// SC_CLASS names the class that defines the EC_WC tables. SITI_WC can only be
			// generated once this class is registered.
			enSchema.SetField("SC_CLASS", "it.dao.atlantis.ecommwc.schema.Schema");	
			enSchema.Save();
			
			//===== Aggiorno application Container
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();

			// The container is fetched again so that schema reflects the new registration.
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			schema = aplSch.getSchemaContainer();
			
			//===== Allineo tabelle principali
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_WC", false);

		} catch (Exception ex) {
	    	
	    	// An exception raised after a Save leaves that row stored, and false is returned.
	    	p_log.error(ex.getMessage());
	    	return false;
	    }
		
		return res;
	}

}
