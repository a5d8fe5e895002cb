/*
 * Aligns the ATTIVITA_IVA table through DaoSchemaGenerateTable.generate and then fills a blank
 * flag column with 'N'. It first shows the label from getName on the main frame, then uses the
 * connection stored by setConnection. Any exception is logged and reported as false, while the
 * generate result alone decides a normal return value.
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

public class BaUt0249 implements DaoUtility {

    private Connection p_connection = null;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0249.class);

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

            // A false result here is kept in res, but the UPDATE below still runs.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ATTIVITA_IVA", false);
            
            // TRIM after COALESCE also makes whitespace-only values match. Null, '' and '   ' all
            // reduce to '' and become 'N', while 'S' is untouched, so running it again changes
            // nothing.
            DaoQuery dq = new DaoQuery(p_connection, "UPDATE ATTIVITA_IVA SET AI_STP_PROTSDI = 'N' WHERE TRIM(COALESCE(AI_STP_PROTSDI,'')) = ''");
            dq.executeCommand();
            
            return res;
        } catch (Exception ex) {
            // Reached on any exception from generate or the UPDATE; the message is logged and
            // false is returned instead of propagating.
            p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 19.1 - Allineamento tabelle 11";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
