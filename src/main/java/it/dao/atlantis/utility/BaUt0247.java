/*
 * Aligns the SPESE table through DaoSchemaGenerateTable.generate and then fills a default in one
 * of its columns with a plain UPDATE. Both run on the connection that setConnection stored
 * beforehand. The label from getName is shown on the main frame first, and any exception is logged
 * and reported as false.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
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

public class BaUt0247 implements DaoUtility {

    private Connection p_connection = null;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0247.class);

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

            // If generate returns false, the UPDATE below still runs and start returns false at
            // the end.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SPESE", false);
            // COALESCE maps null to '', so the condition catches both null and empty
            // SP_CODIVA_FISSO. A row holding 'S' is left alone, while a row holding null or ''
            // becomes 'N', so a second run changes nothing further.
            DaoQuery dq = new DaoQuery(p_connection, "UPDATE SPESE SET SP_CODIVA_FISSO = 'N' WHERE COALESCE(SP_CODIVA_FISSO,'') = ''");
            // The update's outcome is not added to res; only an exception from it, caught below,
            // turns the result false.
            dq.executeCommand();

            return res;
        } catch (Exception ex) {
            p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 19.1 - Allineamento tabelle 9";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
