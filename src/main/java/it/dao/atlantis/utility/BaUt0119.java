/*
 * Aligns CAUSALI_DOC_ORIG and COD_FISSI_POST with the application schema, then sets 'N' in empty
 * flag columns of that table and of seven document tables. A connection from setConnection is
 * needed before start. The updates run in sequence with no catch, so an SQLException stops the
 * remaining ones and reaches the caller. The returned flag comes only from the two generate calls.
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

public class BaUt0119 implements DaoUtility
    {
    private Connection p_connection= null;

    private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
    private Logger        p_log= new DaoLogger().getLogger(BaUt0119.class);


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

        // &= runs both generations whatever the first one returns.
        res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CAUSALI_DOC_ORIG",false);
        res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"COD_FISSI_POST",false);

        // COALESCE turns NULL into '', so NULL and empty values become 'N' while a stored 'S'
        // stays. Rerunning the update changes no rows.
        DaoQuery dq= new DaoQuery(p_connection,"UPDATE CAUSALI_DOC_ORIG SET CDCOC_NOEVADI='N' WHERE COALESCE(CDCOC_NOEVADI,'')=''");
        dq.executeCommand();

        // DC_BANCAAZI is written in each document table without a column check, so each table must
        // already have that column for its update to succeed.
        dq= new DaoQuery(p_connection,"UPDATE DDT_IN SET DC_BANCAAZI='N' WHERE COALESCE(DC_BANCAAZI,'')=''");
        dq.executeCommand();

        dq= new DaoQuery(p_connection,"UPDATE DDT_OUT SET DC_BANCAAZI='N' WHERE COALESCE(DC_BANCAAZI,'')=''");
        dq.executeCommand();

        dq= new DaoQuery(p_connection,"UPDATE DOC_MAG SET DC_BANCAAZI='N' WHERE COALESCE(DC_BANCAAZI,'')=''");
        dq.executeCommand();

        dq= new DaoQuery(p_connection,"UPDATE FATT_OUT SET DC_BANCAAZI='N' WHERE COALESCE(DC_BANCAAZI,'')=''");
        dq.executeCommand();

        dq= new DaoQuery(p_connection,"UPDATE IMP_CLI SET DC_BANCAAZI='N' WHERE COALESCE(DC_BANCAAZI,'')=''");
        dq.executeCommand();

        dq= new DaoQuery(p_connection,"UPDATE ORD_FOR SET DC_BANCAAZI='N' WHERE COALESCE(DC_BANCAAZI,'')=''");
        dq.executeCommand();

        // POS is the last of the seven document tables; an error in any earlier update means this
        // one never runs.
        dq= new DaoQuery(p_connection,"UPDATE POS SET DC_BANCAAZI='N' WHERE COALESCE(DC_BANCAAZI,'')=''");
        dq.executeCommand();

        return res;
        }


    /**
     * Nome del tool
     **/
    public String getName()
        {
        return "Allineamento tabelle versione 17.1 - Allineamento tabelle 7";
        }
    }
