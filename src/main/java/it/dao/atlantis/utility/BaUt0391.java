/*
 * Saves a system schema entry with id AUTOM, then reloads the application schema container and
 * regenerates ten tables from it. Last, it saves a module entry with id AUMZ. Every step uses the
 * connection set through setConnection. Table results are folded into one boolean, while an
 * exception at any point stops the remaining steps and yields false.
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

public class BaUt0391 implements DaoUtility {
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0391.class);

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
            // The entity is constructed with key AUTOM, and its SC_ID field is set to the same
            // value.
            FrwEnSysSchema enSchema = new FrwEnSysSchema(p_connection, "AUTOM");
            enSchema.SetField("SC_ID", "AUTOM");
            enSchema.SetField("SC_CLASS", "it.dao.atlantis.autom.schema.Schema");
            enSchema.Save();
            // Drops the singleton container fetched above and fetches it again. This way the
            // tables below are generated from a container obtained after the AUTOM entry was
            // saved, not from the one built at the top of the method.
            DaoSingletonObjectProvider.resetApplicationSchemaContainer();
            aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            schema = aplSch.getSchemaContainer();
            // With &= every generate call is still evaluated after one returns false. For example,
            // if DDT_IN returns false, res becomes false but DOC_MAG through POS are still
            // attempted.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AUTOMEZZI", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AUTOMEZZI_INTESTA", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MARCHE_AUTOM", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_IN", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS", false);
            // The module entry is saved whatever res holds, so it is written even when some table
            // generation returned false.
            FrwEnSysModule en = new FrwEnSysModule(p_connection, "AUMZ");
            en.SetField("MO_IDMODULE", "AUMZ");
            en.SetField("MO_NAME", "GESTIONE AUTOMEZZI");
            en.Save();
            return res;
        } catch (Exception ex) {
            // This handler does not undo the steps that completed before the exception.
            p_log.error(ex.getMessage());
            return false;
        } 
    }
    
    @Override
    public String getName() {
        return "Allineamento tabelle versione 25.1 - Allineamento tabelle 14";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
    
}
