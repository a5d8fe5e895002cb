/*
 * Registers the OPEN2B application schema, mapping it to its schema class, then generates the
 * SITI_O2, SITI_O2_ART and SITI_O2_DEPGIAC tables. The schema row is saved first, then the shared
 * application schema container is reset and loaded again. Only the reloaded container is passed to
 * generate. The three results are combined with &=, so each table is attempted and one false makes
 * the step return false.
 */
package it.dao.atlantis.utility;

import it.dao.data.entity.FrwEnSysSchema;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0350 implements DaoUtility {

    private Connection          p_connection;
    private DaoJMainFrame       p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger              p_log       = new DaoLogger().getLogger(BaUt0350.class);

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
            
            // Read before the schema row exists and replaced after the reset, so this first
            // container is never passed to generate.
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
            
            // Keyed by OPEN2B, with SC_ID written with the same value.
            FrwEnSysSchema enSchema = new FrwEnSysSchema(this.p_connection, "OPEN2B");
            enSchema.SetField("SC_ID", "OPEN2B");
            enSchema.SetField("SC_CLASS", "it.dao.atlantis.open2b.schema.Schema");
            enSchema.Save();
            // Ricarica gli schemi applicativi per includere quello appena registrato
            DaoSingletonObjectProvider.resetApplicationSchemaContainer();
            aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
            schema = aplSch.getSchemaContainer();
             
            // Moving these calls before the reset would generate from the container loaded at the
            // start of the method.
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SITI_O2", false);
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SITI_O2_ART", false);
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "SITI_O2_DEPGIAC", false);
            
            return res;
        }
        catch (final Exception ex) {
            this.p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 23.1 - Allineamento tabelle 10";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
