/*
 * Passes the SOGGETTI table to DaoSchemaGenerateTable.generate, with the main frame's catalog and
 * schema and the application schema container fetched for the stored connection. start first shows
 * the step name, and its result is the result of that one call.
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

public class BaUt0085 implements DaoUtility {
    
    private Connection p_connection;
    private DaoJMainFrame p_mainframe;
    private Logger p_log;
        
    public BaUt0085(){
        super();
        p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
        p_log       = (new DaoLogger()).getLogger(BaUt0085.class);
    }

    /**
     * Must be called before start, which passes this connection to the schema provider and to
     * generate.
     */
    public void setConnection(Connection connection){
        this.p_connection = connection;
    }
    
    public boolean start() throws SQLException {
        boolean res = true;
        p_mainframe.showMessage(getName(), 3);
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
        DaoSchemaTableContainer       schema = aplSch.getSchemaContainer();
        // With res starting at true, true &= x leaves res equal to x, so a false from generate is
        // what start returns.
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"SOGGETTI" ,false);
        return res;
    }

    public String getName(){
        return "Allineamento tabelle versione 16.5 - Allineamento versione 16.5";
    }

    public boolean isRepeatable(){
        return true;
    }

}
