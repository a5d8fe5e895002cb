/*
 * Regenerates the ADDEBITI_DOC table in a single upgrade step. The connection comes from
 * setConnection, and the table definitions come from the application schema container fetched for
 * it. The catalog and schema names are read from the shared main frame. start turns any exception
 * into a logged message and a false result.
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

public class BaUt0394 implements DaoUtility {
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0394.class);

    /**
     * start uses whatever connection was set last, so set it before each run.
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
            // The boolean from generate is returned unchanged, since res is still true beforehand.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ADDEBITI_DOC", false);
            return res;
        } catch (Exception ex) {
            // An exception thrown anywhere in the try block ends up here and yields false.
            p_log.error(ex.getMessage());
            return false;
        } 
    }
    
    @Override
    public String getName() {
        return "Allineamento tabelle versione 25.1 - Allineamento tabelle 17";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
    
}
