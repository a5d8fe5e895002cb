/*
 * Runs a generation of the SITI_WC table against the application schema for the connection passed
 * to setConnection; start announces itself on the main frame, calls DaoSchemaGenerateTable once
 * and reports its result, turning any exception into false.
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

public class BaUt0327 implements DaoUtility {

    /**
     * Left null until setConnection; start relies on it being set.
     */
    private Connection p_connection;

    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0327.class);

    public BaUt0327() {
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
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            // Catalog and schema are read from the main frame at call time, not when the instance
            // is built.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_WC", false);

            return res;

        } catch (Exception ex) {
            // Failure is reported through the log and a false return rather than by rethrowing.
            p_log.error(ex.getMessage());
            return false;
        }

    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 22.2 - Allineamento tabelle 12";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
