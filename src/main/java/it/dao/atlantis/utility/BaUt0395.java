/*
 * Regenerates the COD_FISSI_ESE table as one upgrade step. start shows its name on the main frame
 * and loads the schema container for the connection set through setConnection. It then calls
 * DaoSchemaGenerateTable with the main frame's catalog and schema. The outcome is a boolean, and
 * caught exceptions are logged rather than propagated.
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

public class BaUt0395 implements DaoUtility {
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0395.class);

    /**
     * Needed before start, which passes this connection both to the container lookup and to
     * generate.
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
            // The result of this single generate call is the result of start, because res begins
            // as true.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_ESE", false);
            return res;
        } catch (Exception ex) {
            // Logs the message alone and returns false.
            p_log.error(ex.getMessage());
            return false;
        } 
    }
    
    @Override
    public String getName() {
        return "Allineamento tabelle versione 25.1 - Allineamento tabelle 18";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
    
}
