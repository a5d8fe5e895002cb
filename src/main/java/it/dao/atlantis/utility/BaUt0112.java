/*
 * Registers a module row and a schema-class row in the system tables, then has the table generator
 * align four tables on the given connection. start reads the application schema container, writes
 * the two rows, drops and re-reads the container, and only then generates the tables. Every step
 * sits in one try block, so any failure or exception makes start return false.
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

public class BaUt0112 implements DaoUtility
    {
    /**
     * Stays null until setConnection is called, so that call must come before start, which passes
     * this value to every query and generator call.
     */
    private Connection p_connection= null;

    private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
    private Logger        p_log= new DaoLogger().getLogger(BaUt0112.class);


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
            ins.addKey(new KeyValue("MO_IDMODULE",Types.VARCHAR,"CMPADV"));
            ins.addField(new FieldValue("MO_NAME",Types.VARCHAR,"COMPETITOR ADV"));
            // The && short-circuits, so if the module insert reports false, the SYS_SCHEMA insert
            // below is skipped.
            res= res && ins.executeUpdate(true);

            ins= new DaoQueryDML(p_connection,"SYS_SCHEMA");
            ins.addKey(new KeyValue("SC_ID",Types.VARCHAR,"CMADV"));
            ins.addField(new FieldValue("SC_CLASS",Types.VARCHAR,"it.dao.atlantis.cmpadv.schema.Schema"));
            res= res && ins.executeUpdate(true);
            // The container is reset after the SYS_SCHEMA row is written and fetched again, so the
            // generate calls below use a container obtained after that row exists rather than the
            // one read before the try.
            DaoSingletonObjectProvider.resetApplicationSchemaContainer();

            aplSch= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            schema= aplSch.getSchemaContainer();
            
            // &= does not short-circuit, so all four tables are generated even after an earlier
            // false; a single false makes the whole result false.
            res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CMP_SITE",false);
            res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CMP_SITE_URL",false);
            res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CMP_SITE_URLDETAIL",false);
            res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"ART_CMPADV",false);
            }
        catch(Exception e)
            {
            // An exception from any insert or generation skips the remaining steps, is shown to
            // the user and turns the result false instead of propagating.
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
        return "Allineamento tabelle versione 17.0 - Allineamento tabelle Competitor Adv ";
        }
    }
