/*
 * Implements DaoUtility for a fixed list of tables. start displays getName(), resets and fetches
 * again the application schema container for the stored connection, then passes each name to
 * DaoSchemaGenerateTable.generate in array order, starting with VETTORI. A false result from any
 * table ends the run at once. Exceptions are logged, shown on the main frame and returned as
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
 * <br>tracking delle spedizioni su vettori e documenti
 *
 */
@SuppressWarnings("serial")
public class BaUt0444 implements DaoUtility{

	/**
	 * Set by setConnection; start reads it for the container lookup and every generate call.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0444.class);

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
			// The reset comes first, so the container used below is fetched after any cached copy
			// is discarded.
			DaoSingletonObjectProvider.resetApplicationSchemaContainer();
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection); 
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			// Processing order matters, because a failure stops the loop; tables after the failing
			// entry are not attempted.
			String[] tabelle = new String[]{
				"VETTORI", "DDT_OUT_VETTORI", "FATT_OUT_VETTORI",
				"IMP_CLI_VETTORI", "ORD_FOR_VETTORI", "DDT_IN_VETTORI", 
				"DOC_MAG_VETTORI", "POS_VETTORI"
			};
			
			for(String t:tabelle){
				// Stops at the first false: if DDT_OUT_VETTORI fails, VETTORI has already been
				// processed, and FATT_OUT_VETTORI through POS_VETTORI are skipped.
				if(!DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, t, false)){
					return false;
				}
			}
			
			// Reached only when all eight calls returned true.
			return true;
			
		}catch(Exception e){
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

		return "Allineamento tabelle versione 26.2 - tracking delle spedizioni su vettori e documenti";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {

		// Always true; nothing records a previous run.
		return true;
	}

}
