/*
 * Generates COD_FISSI_POST, UPDATE_DATA and ORD_FOR_CORPO, then fills two columns with defaults
 * where they are empty. start shows the step name, fetches the schema container for the stored
 * connection, runs generate for the three tables and afterwards runs two UPDATE statements. Only
 * the generate results feed the returned flag.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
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

public class BaUt0087 implements DaoUtility {
    
    private Connection p_connection;
    private DaoJMainFrame p_mainframe;
    private Logger p_log;
        
    public BaUt0087(){
        super();
        p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
        p_log       = (new DaoLogger()).getLogger(BaUt0087.class);
    }

    public void setConnection(Connection connection){
        this.p_connection = connection;
    }
    
    public boolean start() throws SQLException {
        boolean res = true;
        p_mainframe.showMessage(getName(), 3);
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
        DaoSchemaTableContainer       schema = aplSch.getSchemaContainer();
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"COD_FISSI_POST" ,false);
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"UPDATE_DATA"    ,false);
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"ORD_FOR_CORPO"  ,false);
        // A null or empty FP_ANIMAZIONI becomes 'S'; rows already holding any value keep it.
        DaoQuery dq = new DaoQuery(p_connection,"UPDATE COD_FISSI_POST SET FP_ANIMAZIONI='S' WHERE COALESCE(FP_ANIMAZIONI,'')=''");
        dq.executeCommand();
        // Copies each row's own DCCO_DATDOC into an empty DCCO_DTCONS. For example, a row with
        // DCCO_DATDOC set and DCCO_DTCONS null ends with both columns equal. Rows whose
        // DCCO_DTCONS is already filled are skipped, so a rerun changes nothing already filled.
        dq = new DaoQuery(p_connection,"UPDATE ORD_FOR_CORPO SET DCCO_DTCONS=DCCO_DATDOC WHERE COALESCE(DCCO_DTCONS,'')=''");
        dq.executeCommand();
        return res;
    }

    public String getName(){
        return "Allineamento tabelle versione 16.6 - Allineamento versione 16.6";
    }

    public boolean isRepeatable(){
        return true;
    }

}
