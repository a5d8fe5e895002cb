package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Utility di aggiornamento tabelle.
 * <br>Versione 26.2
 * <br>GESTIONE DEL COLLEGAMENTO CON SHOPIFY - CONFIGURAZIONE SITO
 *
 */
@SuppressWarnings("serial")
public class BaUt0442 implements DaoUtility{

	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0442.class);

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
	 */
	public void setConnection(Connection connection) {

		p_connection = connection;
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#start()
	 */
	public boolean start() throws SQLException {

		// Does nothing and always reports success; no message is shown and the connection is not
		// used.
		return true;
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() {

		return "Allineamento tabelle versione 26.2 - Shopify, gestione sito";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {

		// Repeatable, and running it has no effect.
		return true;
	}

}
