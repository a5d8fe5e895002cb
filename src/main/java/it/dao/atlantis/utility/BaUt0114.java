/*
 * Aligns PDC and CMP_SITE with the application schema, then sets default flags in PDC and, only
 * when the column exists, in CMP_SITE. A connection must be set through setConnection first. The
 * returned flag combines just the two generate results; the updates are not counted, and an
 * SQLException from them passes to the caller.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoDbTableUtils;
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

public class BaUt0114 implements DaoUtility
    {
    private Connection p_connection= null;

    private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
    private Logger        p_log= new DaoLogger().getLogger(BaUt0114.class);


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

        // &= evaluates both generate calls whatever the first one returns.
        res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"PDC",false);
        res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CMP_SITE",false);

        // Only NULL or empty PC_STPBILSINT values become 'S', so values already set survive
        // repeated runs.
        DaoQuery dq= new DaoQuery(p_connection,"UPDATE PDC SET PC_STPBILSINT='S' WHERE COALESCE(PC_STPBILSINT,'')=''");
        dq.executeCommand();

        // The CP_LITE update runs only when the database reports that column in CMP_SITE; if it is
        // absent, the step is skipped without error.
        if ( DaoDbTableUtils.fieldExist(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),"CMP_SITE","CP_LITE",0) )
        	{
        	dq= new DaoQuery(p_connection,"UPDATE CMP_SITE SET CP_LITE='N' WHERE COALESCE(CP_LITE,'')=''");
        	dq.executeCommand();
        	}

        return res;
        }


    /**
     * Nome del tool
     **/
    public String getName()
        {
        return "Allineamento tabelle versione 17.1 - Allineamento tabelle 2";
        }
    }
