/*
 * Runs one schema-upgrade step that regenerates the COMMESSE table through DaoSchemaGenerateTable.
 * It uses the connection given to setConnection and the catalog and schema names read from the
 * shared main frame. The caller sets the connection first and then calls start. start reports the
 * outcome as a boolean instead of throwing.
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

public class BaUt0389 implements DaoUtility {
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0389.class);

    /**
     * Must be called before start, because start reads this field each time it runs.
     */
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    @Override
    public boolean start() throws Exception {
        boolean res = true;
        try {        
            // Shows the label from getName on the main frame before any database work begins.
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COMMESSE", false);
            return res;
        } catch (Exception ex) {
            // Any exception from the steps above is logged by its message only and turned into a
            // false result.
            p_log.error(ex.getMessage());
            return false;
        } 
    }
    
    @Override
    public String getName() {
        return "Allineamento tabelle versione 25.1 - Allineamento tabelle 12";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
    
}
