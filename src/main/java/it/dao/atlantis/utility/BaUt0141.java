package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * Allineamento tabelle versione 18.1 - Allineamento tabelle 7
 */
public class BaUt0141 implements DaoUtility {
		
	// riferimento alla connessione da usare
	private Connection p_connection;
		
	// riferimento all'oggetto DaoJMainFrame
	private DaoJMainFrame p_mainframe = 
			DaoSingletonObjectProvider.getJMainFrame();
	
	// riferimento all'oggetto Logger
	private Logger p_log = new DaoLogger().getLogger(BaUt0141.class);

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
		// Becomes false if the insert returns false or throws.
		boolean res = true;
		try {	
			// mostro un messaggio all'utente
			p_mainframe.showMessage(getName(), 3);
	
			// ricevo il contenitore applicativo
			DaoApplicationSchemaContainer aplSch = 
				DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
				
			// prendo il contenitore dello schema
			aplSch.getSchemaContainer();
			
			// The inner catch shows the insert error to the user instead of only logging it, and
			// still returns false.
			try {
				// aggiungo il modulo di personalizzazione cliente
				DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_MODULE");
				// MO_IDMODULE is the key of the row.
				ins.addKey(new KeyValue("MO_IDMODULE",Types.VARCHAR,"P_CALOR"));
				ins.addField(new FieldValue("MO_NAME",Types.VARCHAR,"PERSONALIZZAZIONE ALFA IMPIANTI"));
				// The && is short-circuit, but res is always true here, so the insert always runs.
				res = res && ins.executeUpdate(true);
			} catch (Exception e) {
				// The arguments differ from the showMessage(name, 3) calls; their meaning is not
				// shown here.
				DaoSingletonObjectProvider.getJMainFrame().showMessage(
						"Errore. "+e.getMessage(),
						2, false, true);
				res = false;
			}

		} catch(Exception ex) {
			// Reached only for failures outside the insert, which the inner catch handles.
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
		return "Allineamento tabelle versione 18.1 - Allineamento tabelle 7";
	}

	/**
	 * Repeatable, so the insert on SYS_MODULE runs again on every run.
	 */
	@Override
	public boolean isRepeatable() {
		return true;
	}

}
