/*
 * Passes CAU_CONT and then UPDATE_DATA to DaoSchemaGenerateTable.generate. Both calls use the
 * catalog and schema of the shared main frame and the schema container fetched for the connection
 * given to setConnection. start shows the step name before the first call.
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

public class BaUt0086 implements DaoUtility {
    
    private Connection p_connection;
    private DaoJMainFrame p_mainframe;
    private Logger p_log;
        
    public BaUt0086(){
        super();
        p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
        p_log       = (new DaoLogger()).getLogger(BaUt0086.class);
    }

    public void setConnection(Connection connection){
        this.p_connection = connection;
    }
    
    public boolean start() throws SQLException {
        boolean res = true;
        p_mainframe.showMessage(getName(), 3);
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
        DaoSchemaTableContainer       schema = aplSch.getSchemaContainer();
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CAU_CONT"   ,false);
        // With the non-short-circuit &=, UPDATE_DATA is still passed to generate when CAU_CONT
        // returns false. start returns true only when both calls return true.
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"UPDATE_DATA" ,false);
        return res;
    }

    public String getName(){
        return "Allineamento tabelle versione 16.5 - Allineamento versione 16.5 - 2";
    }

    public boolean isRepeatable(){
        return true;
    }

}
