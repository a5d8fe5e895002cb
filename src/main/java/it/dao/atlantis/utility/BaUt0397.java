/*
 * Regenerates the ART_BCODE table in one upgrade step. start fetches the application schema
 * container for the connection set by setConnection and takes its table container. It then asks
 * DaoSchemaGenerateTable to generate the table using the main frame's catalog and schema names.
 * Success or failure comes back as a boolean, and exceptions are caught and logged.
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

public class BaUt0397 implements DaoUtility {
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0397.class);

    /**
     * Must run before start, which relies on this connection for the container lookup and for
     * generation.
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
            // res is true before this line, so start returns exactly what generate reports.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_BCODE", false);
            return res;
        } catch (Exception ex) {
            // Any exception is reduced to its logged message and a false result.
            p_log.error(ex.getMessage());
            return false;
        } 
    }
    
    @Override
    public String getName() {
        return "Allineamento tabelle versione 25.2 - Allineamento tabelle 2 - Quantità per codici a barre";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
    
}
