/*
 * Generates four tables through DaoSchemaGenerateTable, then fills defaults in POS_SPEC. start
 * shows the step name, gets the schema container for the injected connection, runs generate for
 * each table name and afterwards runs two UPDATE statements. The returned flag combines only the
 * generate results; the outcomes of the updates are not folded into it.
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

public class BaUt0081 implements DaoUtility {
    
    private Connection p_connection;
    private DaoJMainFrame p_mainframe;
    private Logger p_log;
        
    public BaUt0081(){
        super();
        p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
        p_log       = (new DaoLogger()).getLogger(BaUt0081.class);
    }

    public void setConnection(Connection connection){
        this.p_connection = connection;
    }
    
    public boolean start() throws SQLException {
        boolean res = true;
        p_mainframe.showMessage(getName(), 3);
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
        DaoSchemaTableContainer       schema = aplSch.getSchemaContainer();
        // The &= keeps going after a false result, so each later table is still passed to
        // generate.
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"COD_FISSI_2"   ,false);
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"COD_FISSI_POST" ,false);
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"LISTA_ART_T"   ,false);
        res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"POS_SPEC"      ,false);
        // These run after POS_SPEC has been passed to generate. A null or empty DCS_FATTURARE
        // becomes 'N', and rows already holding a value are left alone, so a rerun changes nothing
        // already set.
        DaoQuery dq = new DaoQuery(p_connection,"UPDATE POS_SPEC SET DCS_FATTURARE='N' WHERE COALESCE(DCS_FATTURARE,'')=''");
        dq.executeCommand();
        // A null DCS_POS becomes 0, while rows already at 0 are rewritten with the same 0.
        dq = new DaoQuery(p_connection,"UPDATE POS_SPEC SET DCS_POS=0 WHERE COALESCE(DCS_POS,0)=0");
        dq.executeCommand();
        return res;
    }

    public String getName(){
        return "Allineamento tabelle versione 16.2 - Nuova funzione pannello pos web";
    }

    public boolean isRepeatable(){
        return true;
    }

}
