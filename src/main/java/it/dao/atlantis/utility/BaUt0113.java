/*
 * Aligns COD_FISSI_2 with the application schema, then fills two of its flag columns wherever they
 * hold no value. The connection set through setConnection must be present before start runs. Only
 * the generator's outcome decides the returned flag, and an SQLException from either update leaves
 * start uncaught.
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

public class BaUt0113 implements DaoUtility
    {
    private Connection p_connection= null;

    private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
    private Logger        p_log= new DaoLogger().getLogger(BaUt0113.class);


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

        // Generation runs first so the table is aligned before its FS2_ columns are written.
        res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"COD_FISSI_2",false);

        // COALESCE maps NULL to '', so rows holding NULL or '' get 'N' while a row already holding
        // 'S' is untouched. A second run finds nothing to change.
        DaoQuery dq= new DaoQuery(p_connection,"UPDATE COD_FISSI_2 SET FS2_CHKFATTSOGG='N' WHERE COALESCE(FS2_CHKFATTSOGG,'')=''");
        dq.executeCommand();

        // The same rule applies here: only NULL or empty FS2_DELRIGHEVUOTE values become 'S'.
        dq= new DaoQuery(p_connection,"UPDATE COD_FISSI_2 SET FS2_DELRIGHEVUOTE='S' WHERE COALESCE(FS2_DELRIGHEVUOTE,'')=''");
        dq.executeCommand();

        return res;
        }


    /**
     * Nome del tool
     **/
    public String getName()
        {
        return "Allineamento tabelle versione 17.1 - Allineamento tabelle 1";
        }
    }
