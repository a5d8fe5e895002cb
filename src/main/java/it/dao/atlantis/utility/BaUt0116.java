/*
 * Registers two module rows in SYS_MODULE, then rebuilds the application schema container and has
 * the generator align three tables. setConnection must be called before start. All steps run in
 * this order inside one try block, so an exception in any insert or generation stops the rest, is
 * shown to the user and makes start return false.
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

public class BaUt0116 implements DaoUtility
    {
    /**
     * Null until setConnection is called; both the inserts and the generator calls depend on it.
     */
    private Connection p_connection= null;

    private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
    private Logger        p_log= new DaoLogger().getLogger(BaUt0116.class);


    public void setConnection(Connection connection)
        {
        p_connection= connection;
        }


    /**
     * Se true può essere eseguito più volte senza che questo comporti problemi in esecuzione.
     * L' attributo è usato per la gestione dei warning di esecuzione.
     **/
    public boolean isRepeatable()
        {
        return true;
        }


    /**
     * Ritorna true se l' operazione è andata a buon fine
     **/
    public boolean start() throws SQLException
        {
        boolean res= true;
        p_mainframe.showMessage(getName(),3);

        DaoApplicationSchemaContainer aplSch= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
        DaoSchemaTableContainer       schema= aplSch.getSchemaContainer();

        try
            {
            DaoQueryDML ins= new DaoQueryDML(p_connection,"SYS_MODULE");
            ins.addKey(new KeyValue("MO_IDMODULE",Types.VARCHAR,"STUP"));
            ins.addField(new FieldValue("MO_NAME",Types.VARCHAR,"EVO STARTUP"));
            // The && short-circuits, so the SECUR insert is skipped when the STUP insert reports
            // false.
            res= res && ins.executeUpdate(true);

            ins= new DaoQueryDML(p_connection,"SYS_MODULE");
            ins.addKey(new KeyValue("MO_IDMODULE",Types.VARCHAR,"SECUR"));
            ins.addField(new FieldValue("MO_NAME",Types.VARCHAR,"EVO SECURE"));
            res= res && ins.executeUpdate(true);

            // The container is reset after the module rows are written and read again, so the
            // generate calls below use a container fetched after those rows rather than the one
            // read at the start.
            DaoSingletonObjectProvider.resetApplicationSchemaContainer();

            aplSch= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            schema= aplSch.getSchemaContainer();
            
            // &= keeps calling generate after a failure, and any false makes the result false.
            res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CMP_SITE",false);
            res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"TMS_RIDMESE",false);
            res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"COD_FISSI_POST",false);
            }
        catch(Exception e)
            {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+e.getMessage(),2,false,true);
            res= false;
            }

        return res;
        }


    /**
     * Nome del tool
     **/
    public String getName()
        {
        return "Allineamento tabelle versione 17.1 - Allineamento tabelle 4";
        }
    }
