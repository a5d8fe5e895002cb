/*
 * Implements DaoUtility for the SITI_SHOPIFY table. start displays getName(), resets the cached
 * application schema container and fetches it again for the stored connection. It then returns the
 * result of one DaoSchemaGenerateTable.generate call for that table, using the frame's catalog and
 * schema. Exceptions are logged with their stack trace, shown on the main frame and turned into
 * false.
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
 * Utility di aggiornamento tabelle.
 * <br>Versione 26.2
 * <br>GESTIONE DEL COLLEGAMENTO CON SHOPIFY - DATA INIZIO IMPORT ORDINI
 *
 */
@SuppressWarnings("serial")
public class BaUt0443 implements DaoUtility{

	/**
	 * Connection given by setConnection; it must be set before start.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0443.class);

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

		p_mainframe.showMessage(getName(), 3);

		//AGGIORNAMENTO DATABASE
		try{
			// Reset before the fetch, so the container comes from a new request rather than one
			// cached by an earlier step.
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection); 
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			// The result is returned as is; there is no accumulator, because only one table is
			// processed.
			return DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "SITI_SHOPIFY", false);
			

		}catch(Exception e){
			// Logging comes before the message, so the stack trace is recorded even though the
			// caller only sees false.
			p_log.error(e.getMessage(), e);
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 
					2, false, true);
			return false;
		}

		
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() {

		return "Allineamento tabelle versione 26.2 - Shopify, data di inizio import ordini";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {

		// Constant true, with no run tracking.
		return true;
	}

}
