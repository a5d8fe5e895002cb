/*
 * Aligns five tables by passing each name in turn to DaoSchemaGenerateTable.generate, using the
 * main frame's catalog and schema and the schema container fetched for the stored connection. It
 * shows the label from getName first and returns true only when all five calls return true.
 * setConnection has to run before start, because p_connection starts as null and is used without a
 * check.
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

public class BaUt0251 implements DaoUtility {

    private Connection p_connection = null;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0251.class);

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
        // Accumulator for the five results; it starts true and can only switch to false.
        boolean res = true;
        try {
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            // Each line runs even after an earlier false, since &= on booleans evaluates both
            // sides. For example, true, true, false, true, true leaves res false.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_CATEG", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_CATEG_CIV", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_PARAM", false);
            // The tables are handled in this listed order within a single call to start.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_ANAG", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_ANAG_CIV", false);

            return res;
        } catch (Exception ex) {
            // An exception stops the remaining generate calls, is logged by its message and makes
            // start return false.
            p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 19.2 - Allineamento tabelle 2";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
