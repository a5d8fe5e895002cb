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
 * Release 17.2 step 1: aligns LIQ_IVA only.
 */
public class BaUt0120 implements DaoUtility
    {
    private Connection p_connection= null;

    private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
    private Logger        p_log= new DaoLogger().getLogger(BaUt0120.class);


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

        // The schema container is taken as currently cached, with no reset, since no schema rows
        // change in this step.
        res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"LIQ_IVA",false);

        return res;
        }


    /**
     * Nome del tool
     **/
    public String getName()
        {
        return "Allineamento tabelle versione 17.2 - Allineamento tabelle 1";
        }
    }
