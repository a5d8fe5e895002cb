/*
 * Installs custom database functions through DaoDbTableUtils on the connection given by
 * setConnection; start first shows its name on the main frame and returns true unless that call
 * throws.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoDbTableUtils;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0321 implements DaoUtility {

    private Connection p_connection;

    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0321.class);

    public BaUt0321() {
        super();
    }

    @Override
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    @Override
    public boolean start() throws Exception {

        boolean res = true;

        try {

            p_mainframe.showMessage(getName(), 3);

            // Unlike the table steps, no schema container is loaded; success is decided solely by
            // whether this call completes without an exception.
            DaoDbTableUtils.installCustomFuncs(p_connection);

            return res;

        } catch (Exception ex) {
            // The exception message goes to the log4j logger and start returns false.
            p_log.error(ex.getMessage());
            return false;
        }

    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 22.2 - Allineamento tabelle 7";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
