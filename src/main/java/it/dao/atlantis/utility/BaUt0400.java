/*
 * Regenerates the SITI_WC_ARTDEP table in a single upgrade step. start shows its name and fetches
 * the application schema container for the connection given to setConnection. It then passes the
 * container, with the main frame's catalog and schema, to DaoSchemaGenerateTable. The result is a
 * boolean, and exceptions are caught, logged and reported as false.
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

public class BaUt0400 implements DaoUtility {
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0400.class);

    /**
     * Must be called before start, which reads this field for every database call.
     */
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
            // With res still true, start returns exactly what this one generate call reports.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_WC_ARTDEP", false);
            return res;
        } catch (Exception ex) {
            // The caller sees only false, and the log holds just the exception message.
            p_log.error(ex.getMessage());
            return false;
        } 
    }
    
    @Override
    public String getName() {
        return "Allineamento tabelle versione 25.2 - Allineamento tabelle 5 - Gestione depositi WooCommerce";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
    
}
