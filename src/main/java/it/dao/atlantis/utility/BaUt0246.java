/*
 * Runs one table-alignment step on the database. It shows the label from getName on the main
 * frame, fetches the application schema container for the stored connection, and passes three
 * table names in turn to DaoSchemaGenerateTable.generate, using the frame's catalog and schema.
 * setConnection has to come before start, because p_connection begins as null and is handed
 * unchanged to every database call.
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

public class BaUt0246 implements DaoUtility {

    /**
     * Stays null until setConnection assigns it; start uses it without checking.
     */
    private Connection p_connection = null;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0246.class);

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
        boolean res = true;
        try {
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            // The non-short-circuit &= always evaluates the right side, so all three generate
            // calls run even after one returns false. For results true, false, true, res goes
            // true, false, false, and start returns false.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_IVA", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DATI_FATT_SOGGDETT_I", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_FATT_OUT", false);

            return res;
        } catch (Exception ex) {
            // Any exception from the steps above ends up here: it is logged by its message and
            // start returns false, so the declared SQLException does not escape from this block.
            p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 19.1 - Allineamento tabelle 8";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
