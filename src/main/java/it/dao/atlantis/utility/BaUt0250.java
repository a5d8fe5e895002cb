/*
 * Aligns the single table CESP_MOV_T's sibling CESP_MOV_C by passing its name to
 * DaoSchemaGenerateTable.generate, after showing the label from getName on the main frame. The
 * connection comes from setConnection, which must be called first because the field starts as
 * null.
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

public class BaUt0250 implements DaoUtility {

    private Connection p_connection = null;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0250.class);

    /**
     * Imposta la connessione da utilizzare
     *
     * @param connection Connessione al DB
     */
    @Override
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    @Override
    public boolean start() throws SQLException {
        // With only one generate call, res simply equals that call's result.
        boolean res = true;
        try {
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            // The catalog and schema passed here are read from the main frame at call time, not
            // stored in this class.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_MOV_C", false);

            return res;
        } catch (Exception ex) {
            // Any exception is logged by message and turned into false, so callers see failure
            // only through the return value.
            p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 19.2 - Allineamento tabelle 1";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
