/*
 * Registers a module and its schema class through two entity records, then reloads the application
 * schema container and aligns two tables with DaoSchemaGenerateTable.generate. The order matters:
 * the records are saved first, the cached container is reset and fetched again, and only then are
 * STAT_AVANZ and STAT_AVANZ_USER generated from the fresh container. setConnection must be called
 * before start, because every step uses the stored connection.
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
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class BaUt0253 implements DaoUtility {

    private Connection p_connection = null;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0253.class);

    /**
     * Imposta la connessione da utilizzare
     *
     * @param connection Connessione al DB
     */
    @Override
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    @Override
    public boolean start() throws SQLException {
        boolean res = true;
        try {
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            // Each entity is built on the current connection, its fields are set with SetField,
            // and it is then written with Save; the same identifier is used for the module and for
            // the schema record.
            FrwEnSysModule en = new FrwEnSysModule(p_connection, "STATV");
            en.SetField("MO_IDMODULE", "STATV");
            en.SetField("MO_NAME", "STATISTICHE AVANZATE");
            en.Save();

            FrwEnSysSchema enSchema = new FrwEnSysSchema(p_connection, "STATV");
            enSchema.SetField("SC_ID", "STATV");
            // A fully qualified class name stored as a string; it is not loaded or checked here.
            enSchema.SetField("SC_CLASS", "it.dao.atlantis.statv.schema.Schema");
            enSchema.Save();

            // Ricarica lo schema applicativo per includere il nuovo modulo
            DaoSingletonObjectProvider.resetApplicationSchemaContainer();
            aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            schema = aplSch.getSchemaContainer();

            // These generate calls use the container fetched after the reset, not the one obtained
            // at the start of the method.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "STAT_AVANZ", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "STAT_AVANZ_USER", false);

            return res;
        } catch (Exception ex) {
            // An exception from the saves, the reload or generate is logged by message and returns
            // false; records already saved are not removed here.
            p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 19.2 - Allineamento tabelle 3 (creazione modulo statt. avanzate)";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
