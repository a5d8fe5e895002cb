/*
 * Generates eight tables in a fixed order: SYS_APP_LOG, CAUSALI_DOC_C, then SITI_WC, SITI_WC_ART,
 * SITI_WC_ART_CATE, SITI_WC_ART_RELATED, SITI_WC_ART_TAG and SITI_WC_DEPGIAC. All of them use one
 * schema container loaded for the connection set through setConnection, plus the main frame's
 * catalog and schema. Nothing is registered first, so the container is not reset.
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

public class BaUt0351 implements DaoUtility {

    private Connection          p_connection;
    private DaoJMainFrame       p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger              p_log       = new DaoLogger().getLogger(BaUt0351.class);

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
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
             
            // Each &= evaluates its generate call regardless of res, so a false here still lets
            // the other seven run, and the step then returns false. Example: if only CAUSALI_DOC_C
            // returns false, res goes true, then false, and stays false through the remaining six
            // calls.
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SYS_APP_LOG", false);
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "CAUSALI_DOC_C", false);
            // SITI_WC is also generated in BaUt0346 with the same arguments.
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SITI_WC", false);
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SITI_WC_ART", false);
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SITI_WC_ART_CATE", false);
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SITI_WC_ART_RELATED", false);            
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SITI_WC_ART_TAG", false);            
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SITI_WC_DEPGIAC", false);            

            return res;
        }
        catch (final Exception ex) {
            // An exception stops at the failing table, so the tables after it are not generated on
            // this run.
            this.p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 23.1 - Allineamento tabelle 11";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
