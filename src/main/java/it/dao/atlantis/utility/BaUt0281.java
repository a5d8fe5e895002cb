/*
 * Runs a schema alignment step for the SITI_WC table through the DaoUtility contract. The caller
 * first stores a JDBC connection with setConnection and then calls start. start shows the step
 * name on the main frame, loads the application schema container for that connection and passes
 * its table container to DaoSchemaGenerateTable.generate. Exceptions raised inside start become a
 * false result.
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

import org.apache.log4j.Logger;

/**
 * Utilty per l'allineamento tabelle versione 20.0
 */
public class BaUt0281 implements DaoUtility {

	/** Connection */
    private Connection p_connection = null;

	/** Main Frame */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    /** Logger */
    private Logger p_log = new DaoLogger().getLogger(BaUt0281.class);

    /* (non-Javadoc)
     * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
     */
    public void setConnection(Connection connection) {
        // Call this before start, which passes this connection to both the schema provider and the
        // generate call.
        this.p_connection = connection;
    }

    /* (non-Javadoc)
     * @see it.dao.util.DaoUtility#start()
     */
    public boolean start() throws Exception {
        boolean res = true;

        try {
			p_mainframe.showMessage(getName(), 3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
	    	DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

	    	// The catalog and schema names are read from the main frame on every run, so the
	    	// target follows the frame's current setting.
	    	res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_WC", false);

            return res;
        } catch (Exception ex) {
            // Only the message is logged. Returning false makes a thrown error look the same to
            // the caller as a false result from generate.
            p_log.error(ex.getMessage());
            return false;
        }
    }


	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() {
		return "Allineamento tabelle versione 20.0 - Allineamento tabelle 1";
	}


	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {
		return true;
	}

}
