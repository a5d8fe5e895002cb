/*
 * Implements DaoUtility for one table. start shows getName() on the main frame, then gets the
 * application schema container for the connection given to setConnection. It passes table CAU_CONT
 * to DaoSchemaGenerateTable.generate, using the frame's catalog and schema, and returns that
 * call's boolean; any exception inside the try is shown as an error message and returned as false.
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
 * <br>Versione 26.1
 * <br>CAUSALI CONTABILI - M
 *
 */
@SuppressWarnings("serial")
public class BaUt0436 implements DaoUtility{

	/**
	 * Null until setConnection runs; start uses whatever connection was set last.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0436.class);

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

		// An exception from the two lookups just above the try is not caught here and reaches the
		// caller; inside the try, any Exception, SQLException included, is shown and becomes
		// false.
		try{
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection); 
			schema = aplSch.getSchemaContainer();
			// Since res starts at true, the returned value is exactly what generate returns for
			// CAU_CONT.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "CAU_CONT", false);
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

		return "Allineamento tabelle versione 26.1 - Flag acquisto cespite su causali contabili";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {

		// Constant true; nothing in the class records whether start has run before.
		return true;
	}

}
