/*
 * Regenerates the ATTIVITA_IVA_REGISTRI table as one upgrade step. It draws the table definitions
 * from the application schema container for the connection set via setConnection. The catalog and
 * schema names come from the shared main frame. start returns the generate result as a boolean, or
 * false after logging any exception.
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

public class BaUt0396 implements DaoUtility {
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0396.class);

    /**
     * start reads this field for every database call, so it must be set first.
     */
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    @Override
    public boolean start() throws Exception {
        boolean res = true;
        try {        
            // getName supplies the label shown here, so that label and the logged run describe the
            // same step.
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
            // The boolean from generate passes straight through, since res starts at true.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ATTIVITA_IVA_REGISTRI", false);
            return res;
        } catch (Exception ex) {
            // Only the message is logged, and false is returned.
            p_log.error(ex.getMessage());
            return false;
        } 
    }
    
    @Override
    public String getName() {
        return "Allineamento tabelle versione 25.2 - Allineamento tabelle 1 - regime OSS";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
    
}
