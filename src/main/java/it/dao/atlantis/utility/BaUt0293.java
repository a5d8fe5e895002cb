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

public class BaUt0293 implements DaoUtility {

	/** Connection */
    private Connection p_connection = null;

	/** Main Frame */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    /** Logger */
    private Logger p_log = new DaoLogger().getLogger(BaUt0293.class);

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
        // Starts true, so the single &= below makes res equal the generate result.
        boolean res = true;

        try {
			p_mainframe.showMessage(getName(), 3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
	    	DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

	    	// The catalog and schema come from the main frame at call time, and the trailing false
	    	// is passed to generate unchanged.
	    	res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPO_SALDACONTO", false);

            return res;
        } catch (Exception ex) {
            // A failure while fetching the schema container is caught here as well and gives the
            // same false result.
            p_log.error(ex.getMessage());
            return false;
        }
    }

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() {
		return "Allineamento tabelle versione 20.0 - Allineamento tabelle 12";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {
		return true;
	}

}
