/*
 * Regenerates the ADDEBITI_DOC_CAUSDOC table as a single upgrade step. start loads the application
 * schema container for the connection set through setConnection and takes its table container. It
 * then hands that container, with the main frame's catalog and schema names, to
 * DaoSchemaGenerateTable. Failures come back as false rather than as an exception.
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

public class BaUt0390 implements DaoUtility {
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0390.class);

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
            // res starts at true, so the value returned is exactly what generate returns for this
            // one table.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ADDEBITI_DOC_CAUSDOC", false);
            return res;
        } catch (Exception ex) {
            // Only the exception message is logged, not the stack trace, and the caller just sees
            // false.
            p_log.error(ex.getMessage());
            return false;
        } 
    }
    
    @Override
    public String getName() {
        return "Allineamento tabelle versione 25.1 - Allineamento tabelle 13";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
    
}
