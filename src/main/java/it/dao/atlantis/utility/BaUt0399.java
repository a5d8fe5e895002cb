/*
 * Regenerates the CAUSALI_DOC_ORIG table as one upgrade step. It uses the connection set through
 * setConnection and the schema container the singleton provider returns for it. The catalog and
 * schema names come from the shared main frame. start returns the generation outcome as a boolean,
 * and any exception is logged and reported as false rather than thrown.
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

public class BaUt0399 implements DaoUtility {
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0399.class);

    /**
     * start uses this connection for both the container lookup and generation, so it must be set
     * first.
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
            // res is true beforehand, so the result of start is just the boolean returned here.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_ORIG", false);
            return res;
        } catch (Exception ex) {
            // Logs the message only and returns false.
            p_log.error(ex.getMessage());
            return false;
        } 
    }
    
    @Override
    public String getName() {
        return "Allineamento tabelle versione 25.2 - Allineamento tabelle 4 - Nuovo flag su causali documenti - origini";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
    
}
