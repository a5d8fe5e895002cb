/*
 * Registers the NOLO and CESP modules and a CESP schema entry that names a schema class. It then
 * rebuilds the application schema container and aligns the PRI_NOTA_M and LETT_INTENTO tables. The
 * order matters: the entities are saved before the shared singleton container is reset and fetched
 * again. Generation therefore works from a container loaded after the new schema record exists.
 * Any exception stops the remaining steps, is logged, and makes start return false.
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

public class BaUt0216 implements DaoUtility {

    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger( BaUt0216.class );
    
    @Override
    public void setConnection(Connection connection) {
        this.p_connection = connection;
    }

    @Override
    public boolean start() throws SQLException {
        boolean res = true;
        try {
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
            // Each entity is built from the connection plus its key, and the key field is also set
            // explicitly before Save. The same steps repeat below for CESP.
            FrwEnSysModule en = new FrwEnSysModule(p_connection, "NOLO");
            en.SetField("MO_IDMODULE", "NOLO");
            en.SetField("MO_NAME", "NOLEGGIO");
            en.Save();
            // The variable en is reused for the second module. The first module has already been
            // saved at this point.
            en = new FrwEnSysModule(p_connection, "CESP");
            en.SetField("MO_IDMODULE", "CESP");
            en.SetField("MO_NAME", "MODULO CESPITI");
            en.Save();
            // SC_CLASS stores a fully qualified class name as text.
            FrwEnSysSchema enSchema = new FrwEnSysSchema(p_connection, "CESP");
            enSchema.SetField("SC_ID", "CESP");
            enSchema.SetField("SC_CLASS", "it.dao.atlantis.cesp.schema.Schema");    
            enSchema.Save();
            // reload the schema container so the newly registered schema is included
            DaoSingletonObjectProvider.resetApplicationSchemaContainer();
            aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            schema = aplSch.getSchemaContainer();
            // Both generate calls run even if the first returns false, because &= does not
            // short-circuit. res ends true only when both calls return true.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PRI_NOTA_M",false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "LETT_INTENTO",false);
            
            return res;
        } catch (Exception ex) {
            p_log.error(ex.getMessage());
            return false;
        }        
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 18.9 - Allineamento tabelle 4";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
