/*
 * Generates the CAUSALI_MAG table as a single repeatable upgrade step. setConnection must be
 * called before start, which shows the step name and looks up the schema container for that
 * connection. start returns the generate result, or false after logging the message of any
 * exception.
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

/**
 *  Allineamento nuove tabelle presenti nella versione 23.1
 *
 */
public class BaUt0347 implements DaoUtility {

    private Connection          p_connection;
    /**
     * Fetched from the singleton provider when the object is created. It supplies the message
     * display and the catalog and schema passed to generate.
     */
    private DaoJMainFrame       p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger              p_log       = new DaoLogger().getLogger(BaUt0347.class);

    @Override
    public void setConnection(final Connection connection) {
        this.p_connection = connection;

    }

    @Override
    public boolean start() throws Exception {
        boolean res = true;

        try {
            // Messaggio iniziale
            this.p_mainframe.showMessage(getName(), 3);
            
            final DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
            final DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
             
            // With one table, res ends as exactly this call's result.
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "CAUSALI_MAG", false);

            return res;
        }
        catch (final Exception ex) {
            this.p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 23.1 - Allineamento tabelle 8";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
