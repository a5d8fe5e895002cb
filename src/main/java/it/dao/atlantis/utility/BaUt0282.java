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

public class BaUt0282 implements DaoUtility {

	/** Connection */
    private Connection p_connection = null;

	/** Main Frame */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    /** Logger */
    private Logger p_log = new DaoLogger().getLogger(BaUt0282.class);

    /* (non-Javadoc)
     * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
     */
    public void setConnection(Connection connection) {
        this.p_connection = connection;
    }

    /* (non-Javadoc)
     * @see it.dao.util.DaoUtility#start()
     */
    public boolean start() throws Exception {
        // Starts true, so with a single &= the final value equals whatever generate returns.
        boolean res = true;

        try {
			p_mainframe.showMessage(getName(), 3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
	    	DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

	    	// The table name picks the one definition to generate, and the trailing false is
	    	// passed unchanged to generate.
	    	res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_WC", false);

            return res;
        } catch (Exception ex) {
            // The catch covers the whole step, so a failure while loading the schema container
            // also ends here with false.
            p_log.error(ex.getMessage());
            return false;
        }
    }

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() {
		return "Allineamento tabelle versione 20.0 - Allineamento tabelle 2";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {
		return true;
	}
}
