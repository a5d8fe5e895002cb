/*
 * Generates COD_FISSI_POST and registers the OP2B module, named "INTEGRAZIONE OPEN2B", in the
 * system module table. The table comes first and its result is kept in res. The module save still
 * runs after a false from generate. An exception at either step is logged by message and returned
 * as false.
 */
package it.dao.atlantis.utility;

import it.dao.data.entity.FrwEnSysModule;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0349 implements DaoUtility {

    private Connection          p_connection;
    private DaoJMainFrame       p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger              p_log       = new DaoLogger().getLogger(BaUt0349.class);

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
             
            // COD_FISSI_POST is also generated by BaUt0346 with the same arguments.
            res &= DaoSchemaGenerateTable.generate(this.p_connection, this.p_mainframe.getCatalog(), this.p_mainframe.getSchema(), schema, "COD_FISSI_POST", false);
            
            // Modulo OP2B ( INTEGRAZIONE WEB )
            FrwEnSysModule en = new FrwEnSysModule(this.p_connection, "OP2B");
            en.SetField("MO_IDMODULE", "OP2B");
            en.SetField("MO_NAME", "INTEGRAZIONE OPEN2B");
            en.Save();
            
            return res;
        }
        catch (final Exception ex) {
            this.p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 23.1 - Allineamento tabelle 9";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
