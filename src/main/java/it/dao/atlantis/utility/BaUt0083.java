/*
 * Generates POS_SPEC and CAUSALI_DOC_C, then defaults the report id in CAUSALI_DOC_C. start shows
 * the step name, runs generate for both tables with the main frame's catalog and schema, and then
 * runs one UPDATE. Each step uses the connection set by setConnection.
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

public class BaUt0083 implements DaoUtility {
    
    private Connection p_connection;
    private DaoJMainFrame p_mainframe;
    private Logger p_log;
        
    public BaUt0083(){
        super();
        p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
        p_log       = (new DaoLogger()).getLogger(BaUt0083.class);
    }

    public void setConnection(Connection connection){
        this.p_connection = connection;
    }
    
    public boolean start() throws SQLException {
        boolean res = true;
        p_mainframe.showMessage(getName(), 3);
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
        DaoSchemaTableContainer       schema = aplSch.getSchemaContainer();
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"POS_SPEC"      ,false);
        // CAUSALI_DOC_C is generated before the UPDATE that names its CDC_IDREPORT column.
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CAUSALI_DOC_C" ,false);
        // A null CDC_IDREPORT becomes 0 and a 0 stays 0, so a second run leaves the data as the
        // first run did. The returned flag depends only on the two generate calls.
        DaoQuery dq = new DaoQuery(p_connection,"UPDATE CAUSALI_DOC_C SET CDC_IDREPORT=0 WHERE COALESCE(CDC_IDREPORT,0)=0");
        dq.executeCommand();
        return res;
    }

    public String getName(){
        return "Allineamento tabelle versione 16.4 - Log utente su vendite al banco";
    }

    public boolean isRepeatable(){
        return true;
    }

}
