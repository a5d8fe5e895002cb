/*
 * Implements DaoUtility for the table WA_CODA. start displays getName() on the main frame and
 * reads the schema container for the stored connection. It then calls
 * DaoSchemaGenerateTable.generate for that table name with the frame's catalog and schema and
 * returns its boolean. The connection must be set through setConnection before start; inside the
 * try, errors are shown and reported as false.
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
 * <br>STRUTTURA WHATSAPP
 *
 */
@SuppressWarnings("serial")
public class BaUt0437 implements DaoUtility{

	/**
	 * Holds the connection passed to setConnection; start reads it on each call, so it must be set
	 * first.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0437.class);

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

		boolean res = true;

		p_mainframe.showMessage(getName(), 3);

		//AGGIORNAMENTO DATABASE
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection); 
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

		// Only code inside this block is covered by the catch; the container lookup just above the
		// try can still throw to the caller.
		try{
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection); 
			schema = aplSch.getSchemaContainer();
			// res is true beforehand, so the result is generate's own result for WA_CODA.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "WA_CODA", false);
			return res;

		}catch(Exception e){
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 
					2, false, true);
			return false;
		}

	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() {

		return "Allineamento tabelle versione 26.2 - Coda invio messaggi WhatsApp";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {

		// Always reports true; no state here marks a completed run.
		return true;
	}

}
