/*
 * Registers a module and a schema class in the system tables, then generates tables through the
 * refreshed schema container. start writes a SYS_MODULE row keyed DBASE and a SYS_SCHEMA row keyed
 * FCBK through DaoQueryDML.executeUpdate. It then resets the shared application schema container,
 * fetches it again for the stored connection and passes three tables to generate. Any exception
 * inside the try is caught, shown on the main frame and turned into a false result.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class BaUt0088 implements DaoUtility {
    
    private Connection p_connection;
    private DaoJMainFrame p_mainframe;
    private Logger p_log;
        
    public BaUt0088(){
        super();
        p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
        p_log       = (new DaoLogger()).getLogger(BaUt0088.class);
    }

    public void setConnection(Connection connection){
        this.p_connection = connection;
    }
    
    public boolean start() throws SQLException {
        boolean res = true;
        p_mainframe.showMessage(getName(), 3);
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
        DaoSchemaTableContainer       schema = aplSch.getSchemaContainer();
        // The container fetched just above is replaced inside the try once both system rows have
        // been written.
        try{
            DaoQueryDML ins = new DaoQueryDML(p_connection,"SYS_MODULE");
            ins.addKey(new KeyValue("MO_IDMODULE",Types.VARCHAR,"DBASE"));
            ins.addField(new FieldValue("MO_NAME",Types.VARCHAR,"DISTINTA BASE"));
            // && short-circuits here: if the SYS_MODULE write returns false, the SYS_SCHEMA
            // statement below is still built, but its executeUpdate is skipped.
            res = res && ins.executeUpdate(true);
            ins = new DaoQueryDML(p_connection,"SYS_SCHEMA");
            ins.addKey(new KeyValue("SC_ID",Types.VARCHAR,"FCBK"));
            ins.addField(new FieldValue("SC_CLASS",Types.VARCHAR,"it.dao.atlantis.dbase.schema.Schema"));
            res = res && ins.executeUpdate(true);
            // The reset comes only after both writes, and the container is then fetched again.
            // This way the generate calls below use what the provider returns once the new
            // SYS_SCHEMA row is in place.
            DaoSingletonObjectProvider.resetApplicationSchemaContainer();
            aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            schema = aplSch.getSchemaContainer();
            res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"DIS_BASE_T" ,false);
            res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"DIS_BASE_C" ,false);
            res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"ART_ANAG"    ,false);
        }catch (Exception e){
            // Any exception, including SQLException, ends the step here. Its message goes to the
            // main frame, and start returns false instead of throwing.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ e.getMessage(),2,false,true);
            res = false;
        }
        return res;
    }

    public String getName(){
        return "Allineamento tabelle versione 16.6 - Creazione modulo distinta base";
    }

    public boolean isRepeatable(){
        return true;
    }

}
