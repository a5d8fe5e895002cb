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

/**
 * Release 17.1 step 5: only realigns COD_FISSI_2 and TMS_RIDMESE, with no data changes.
 */
public class BaUt0117 implements DaoUtility
    {
    private Connection p_connection= null;

    private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
    private Logger        p_log= new DaoLogger().getLogger(BaUt0117.class);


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

        // &= keeps running the second generation even if the first returns false.
        res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"COD_FISSI_2",false);
        res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"TMS_RIDMESE",false);

        return res;
        }


    /**
     * Nome del tool
     **/
    public String getName()
        {
        return "Allineamento tabelle versione 17.1 - Allineamento tabelle 5";
        }
    }
