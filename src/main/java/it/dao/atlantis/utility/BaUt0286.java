package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0286 implements DaoUtility {

	/** Connection */
    private Connection p_connection = null;

	/** Main Frame */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    /** Logger */
    private Logger p_log = new DaoLogger().getLogger(BaUt0286.class);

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
        boolean res = true;

        try {
            p_mainframe.showMessage(getName(), 3);

            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            aplSch.getSchemaContainer();

            // Only rows still at 0 are touched. A row at 0 becomes 1, while a row at 1 or any
            // other value keeps it, so running the step again changes none of the rows set before.
            DaoQuery dq = new DaoQuery(p_connection, "UPDATE DDT_OUT SET DC_CAMBIO = 1 WHERE DC_CAMBIO = 0");
            // Each statement is executed before the next one is built. If one throws, the tables
            // after it are left unchanged, but the statements before it have already been
            // executed.
            dq.executeCommand();

            // dq is replaced by a new DaoQuery for each table, and nothing is read back from the
            // previous command.
            dq = new DaoQuery(p_connection, "UPDATE DDT_IN SET DC_CAMBIO = 1 WHERE DC_CAMBIO = 0");
            dq.executeCommand();

            dq = new DaoQuery(p_connection, "UPDATE FATT_OUT SET DC_CAMBIO = 1 WHERE DC_CAMBIO = 0");
            dq.executeCommand();

            dq = new DaoQuery(p_connection, "UPDATE DOC_MAG SET DC_CAMBIO = 1 WHERE DC_CAMBIO = 0");
            dq.executeCommand();

            dq = new DaoQuery(p_connection, "UPDATE POS SET DC_CAMBIO = 1 WHERE DC_CAMBIO = 0");
            dq.executeCommand();

            dq = new DaoQuery(p_connection, "UPDATE ORD_FOR SET DC_CAMBIO = 1 WHERE DC_CAMBIO = 0");
            dq.executeCommand();

            dq = new DaoQuery(p_connection, "UPDATE IMP_CLI SET DC_CAMBIO = 1 WHERE DC_CAMBIO = 0");
            dq.executeCommand();

            return res;
        } catch (Exception ex) {
            // Which table failed is visible only if the logged message names it. start itself just
            // returns false.
            p_log.error(ex.getMessage());
            return false;
        }
    }

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() {
		return "Allineamento tabelle versione 20.0 - Allineamento tabelle 6";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {
		return true;
	}

}
