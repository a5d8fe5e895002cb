/*
 * Regenerates the ART_ANAG_DOC table in one upgrade step. start fetches the application schema
 * container for the connection passed to setConnection and takes its table container. It then asks
 * DaoSchemaGenerateTable to generate that table using the main frame's catalog and schema. The
 * result is a plain boolean, and exceptions are logged instead of rethrown.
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

public class BaUt0392 implements DaoUtility {
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0392.class);

    /**
     * Stores the connection that start and the schema container lookup will use, so call it first.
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
            // With res starting at true, the returned value is simply the outcome of this one
            // generate call.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_ANAG_DOC", false);
            return res;
        } catch (Exception ex) {
            // Logs only the message and reports false.
            p_log.error(ex.getMessage());
            return false;
        } 
    }
    
    @Override
    public String getName() {
        return "Allineamento tabelle versione 25.1 - Allineamento tabelle 15";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
    
}
