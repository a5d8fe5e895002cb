/*
 * Generates the ADDEBITI_DOC table from the application schema held for the current connection;
 * start, which needs setConnection to have run, shows the step name on the main frame, calls
 * DaoSchemaGenerateTable once and returns its boolean outcome, or false if anything throws.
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

public class BaUt0325 implements DaoUtility {

    private Connection p_connection;

    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0325.class);

    public BaUt0325() {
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
            // The application schema container is obtained per connection from the singleton
            // provider and then unwrapped to the table container the generator takes.
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ADDEBITI_DOC", false);

            return res;

        } catch (Exception ex) {
            // Logs only the message text before reporting failure.
            p_log.error(ex.getMessage());
            return false;
        }

    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 22.2 - Allineamento tabelle 10";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
