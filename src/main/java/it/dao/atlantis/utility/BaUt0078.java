/*
 * Runs one schema step of a table-alignment sequence. start shows the step name on the shared main
 * frame and fetches the application schema container for the injected connection. It then passes
 * each of seven document tables in turn to DaoSchemaGenerateTable.generate, with the frame's
 * catalog and schema. setConnection has to be called before start, since every call inside start
 * uses the stored connection.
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
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class BaUt0078 implements DaoUtility {
    
    private Connection p_connection;
    private DaoJMainFrame p_mainframe;
    private Logger p_log;
        
    public BaUt0078(){
        super();
        // The main frame is looked up once here and reused in start for the message, the catalog
        // and the schema.
        p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
        p_log       = (new DaoLogger()).getLogger(BaUt0078.class);
    }

    public void setConnection(Connection connection){
        this.p_connection = connection;
    }
    
    public boolean start() throws SQLException {
        boolean res = true;
        p_mainframe.showMessage(getName(), 3);
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
        DaoSchemaTableContainer       schema = aplSch.getSchemaContainer();
        // The non-short-circuit &= still passes each later table to generate after one returns
        // false, and res ends true only if all seven calls return true.
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"DDT_IN_SPEC"  ,false);
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"DDT_OUT_SPEC" ,false);
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"DOC_MAG_SPEC" ,false);
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"FATT_OUT_SPEC",false);
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"IMP_CLI_SPEC" ,false);
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"ORD_FOR_SPEC" ,false);
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"POS_SPEC"      ,false);
        return res;
    }

    public String getName(){
        return "Allineamento tabelle versione 16.2 - Flag gestione agenti su documenti";
    }

    public boolean isRepeatable(){
        return true;
    }

}
