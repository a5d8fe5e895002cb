/*
 * Implements DaoUtility for two related tables. start displays getName(), gets the schema
 * container for the stored connection and calls DaoSchemaGenerateTable.generate first for
 * SYS_REPORT_FILE, then for SYS_REPORT_FILE_H. The two results are combined, so start returns true
 * only when both calls do. Any exception inside the try is shown on the main frame and reported as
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
 * <br>LAYOUT DI STAMPA DATABASE
 *
 */
@SuppressWarnings("serial")
public class BaUt0438 implements DaoUtility{

	/**
	 * Set by setConnection, which must run before start.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0438.class);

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

		try{
			aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection); 
			schema = aplSch.getSchemaContainer();
			// The non-short-circuit &= runs both generate calls even when the first returns false;
			// for example false then true gives res false, and SYS_REPORT_FILE_H is still
			// processed.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "SYS_REPORT_FILE", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "SYS_REPORT_FILE_H", false);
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

		return "Allineamento tabelle versione 26.2 - Layout di stampa nel database";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {

		// Constant true, with no record of earlier runs.
		return true;
	}

}
