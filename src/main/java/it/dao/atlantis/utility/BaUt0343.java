/*
 * Registers the P_PL40 module and an application schema pointing at its schema class, then
 * generates the PLZ_MACCHINE, PLZ_LISTA_T and PLZ_LISTA_C tables. The order matters. The two
 * system rows are saved first, then the shared application schema container is reset and loaded
 * again. Only that reloaded container is passed to DaoSchemaGenerateTable.generate, so generation
 * works from a container built after the rows exist. Any exception stops the sequence and yields
 * false.
 */
package it.dao.atlantis.utility;

import it.dao.data.entity.FrwEnSysModule;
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

/**
 *  Allineamento nuove tabelle presenti nella versione 23.1
 *
 */
public class BaUt0343 implements DaoUtility {

    private Connection          p_connection;
    private DaoJMainFrame       p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger              p_log       = new DaoLogger().getLogger(BaUt0343.class);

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
            
            // Loaded before the module rows are saved. Both variables are replaced after the reset
            // below, so this first container is never the one passed to generate.
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            // Modulo P_PL40 ( Schema applicativo personalizzato )
            FrwEnSysModule en = new FrwEnSysModule(this.p_connection, "P_PL40");
            // The entity is opened on key P_PL40 and the same value is written into MO_IDMODULE.
            // Save is reached on every run of this repeatable step.
            en.SetField("MO_IDMODULE", "P_PL40");
            en.SetField("MO_NAME", "INDUSTRIA 4.0 PL");
            en.Save();
            
            FrwEnSysSchema enSchema = new FrwEnSysSchema(this.p_connection, "P_PL40");
            // The class name is stored under schema id P_PL40, the same key used for the module
            // row above.
            enSchema.SetField("SC_ID", "P_PL40");
            enSchema.SetField("SC_CLASS", "it.dao.atlantis.personal.plazzotta.schema.Schema");
            enSchema.Save();
            
           // Forzo il reset dei container di definizione dei moduli e degli schemi per suate seguenti creazione delle tabelle in piÃ¹ trance
            DaoSingletonObjectProvider.resetApplicationSchemaContainer();
            aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
            schema = aplSch.getSchemaContainer();
            
            
            // Without the reset above, these calls would use a container loaded before P_PL40 was
            // saved.
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "PLZ_MACCHINE", false);
            // All three results are combined with the non-short-circuit &=, so PLZ_LISTA_T and
            // PLZ_LISTA_C are still attempted if an earlier table returns false.
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "PLZ_LISTA_T", false);
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "PLZ_LISTA_C", false);

            return res;
        }
        catch (final Exception ex) {
            this.p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 23.1 - Allineamento tabelle 4";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
