/*
 * Generates the SYS_REPORT_USER table from the application schema as a single DaoUtility step; the
 * caller sets the connection, then start displays getName on the main frame, looks up the schema
 * container for that connection and returns whether generation succeeded.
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

public class BaUt0320 implements DaoUtility {

    private Connection p_connection;

    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0320.class);

    public BaUt0320() {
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
            // The container is looked up with the same connection that generate later uses.
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_REPORT_USER", false);

            return res;

        } catch (Exception ex) {
            // Failures are logged only by message, without the stack trace, and the step answers
            // false instead of propagating the exception.
            p_log.error(ex.getMessage());
            return false;
        }

    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 22.2 - Allineamento tabelle 6";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
