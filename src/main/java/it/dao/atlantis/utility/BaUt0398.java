/*
 * Regenerates three tables from the application schema container for the connection set through
 * setConnection: LISTA_ART_C, ADDEBITI_DOC and SITI_WC, in that order. Catalog and schema names
 * come from the shared main frame. The combined result is true only if every generate call returns
 * true. An exception stops the remaining calls and gives false.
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

public class BaUt0398 implements DaoUtility {
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0398.class);

    /**
     * Set this before start, since all three generate calls use it.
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
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "LISTA_ART_C", false);
            // The &= operator still runs this call when LISTA_ART_C returned false. For example, a
            // false first result keeps res false whatever ADDEBITI_DOC and SITI_WC return, while
            // both are still generated.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ADDEBITI_DOC", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SITI_WC", false);
            return res;
        } catch (Exception ex) {
            // An exception from one generate call skips the calls after it, and only its message
            // is logged.
            p_log.error(ex.getMessage());
            return false;
        } 
    }
    
    @Override
    public String getName() {
        return "Allineamento tabelle versione 25.2 - Allineamento tabelle 3 - Aggiutna gestione prezzo su liste selezionate articoli";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
    
}
