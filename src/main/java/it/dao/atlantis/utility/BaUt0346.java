/*
 * Generates the COD_FISSI_POST, FATT_OUT_FE and SITI_WC tables in that order, using the connection
 * set through setConnection and the main frame's catalog and schema. The results are combined with
 * the non-short-circuit &=, so all three generate calls run even if one returns false. Only an
 * exception stops the remaining ones, and it is logged and reported as false.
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
public class BaUt0346 implements DaoUtility {

    private Connection          p_connection;
    private DaoJMainFrame       p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger              p_log       = new DaoLogger().getLogger(BaUt0346.class);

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
            
            // Loaded once and shared by all three calls. Nothing is registered in this step, so no
            // reset comes before generating.
            final DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
            final DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
             
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "COD_FISSI_POST", false);
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "FATT_OUT_FE", false);
            // SITI_WC is generated again in BaUt0351 with the same arguments.
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SITI_WC", false);

            return res;
        }
        catch (final Exception ex) {
            this.p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 23.1 - Allineamento tabelle 7";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
