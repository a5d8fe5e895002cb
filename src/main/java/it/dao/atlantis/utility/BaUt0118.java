/*
 * Aligns BANCHE_AZI and GRUPPI_MERC with the application schema, then adds a DC_BIC column to
 * seven document tables wherever it is missing. The caller sets the connection first, and the
 * catalog and schema names come from the shared main frame on each call. Every ALTER is guarded by
 * a column check, so a second run issues no DDL. The returned flag reflects only the two generate
 * calls, and an SQLException from a check or an ALTER leaves start and skips the remaining tables.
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

public class BaUt0118 implements DaoUtility
    {
    private Connection p_connection= null;

    /**
     * Taken from the singleton provider when the object is created. Its catalog and schema name
     * the database objects that the column checks and the generation work on.
     */
    private DaoJMainFrame p_mainframe= DaoSingletonObjectProvider.getJMainFrame();
    private Logger        p_log= new DaoLogger().getLogger(BaUt0118.class);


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

        // Both generate calls run even if the first fails, because &= does not short-circuit.
        res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"BANCHE_AZI",false);
        res&= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"GRUPPI_MERC",false);

        // Each block asks whether DC_BIC exists in one table and adds it only if not. For example,
        // if DDT_IN already has DC_BIC, fieldExist returns true, the negation is false, and no
        // ALTER is sent.
        if ( !DaoDbTableUtils.fieldExist(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),"DDT_IN","DC_BIC",0) )
        	{
        	// The concatenation yields ALTER TABLE DDT_IN ADD COLUMN DC_BIC VARCHAR(11) DEFAULT
        	// ''. Table name, column type and default are all fixed literals.
        	DaoQuery dq= new DaoQuery(p_connection,"ALTER TABLE "+"DDT_IN"+" ADD COLUMN DC_BIC "+"VARCHAR(11)"+" DEFAULT ''");
        	dq.executeCommand();
        	}
        if ( !DaoDbTableUtils.fieldExist(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),"DDT_OUT","DC_BIC",0) )
			{
        	DaoQuery dq= new DaoQuery(p_connection,"ALTER TABLE "+"DDT_OUT"+" ADD COLUMN DC_BIC "+"VARCHAR(11)"+" DEFAULT ''");
        	dq.executeCommand();
        	}
        if ( !DaoDbTableUtils.fieldExist(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),"DOC_MAG","DC_BIC",0) )
			{
        	DaoQuery dq= new DaoQuery(p_connection,"ALTER TABLE "+"DOC_MAG"+" ADD COLUMN DC_BIC "+"VARCHAR(11)"+" DEFAULT ''");
        	dq.executeCommand();
        	}
        if ( !DaoDbTableUtils.fieldExist(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),"FATT_OUT","DC_BIC",0) )
			{
        	DaoQuery dq= new DaoQuery(p_connection,"ALTER TABLE "+"FATT_OUT"+" ADD COLUMN DC_BIC "+"VARCHAR(11)"+" DEFAULT ''");
        	dq.executeCommand();
        	}
        if ( !DaoDbTableUtils.fieldExist(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),"IMP_CLI","DC_BIC",0) )
			{
        	DaoQuery dq= new DaoQuery(p_connection,"ALTER TABLE "+"IMP_CLI"+" ADD COLUMN DC_BIC "+"VARCHAR(11)"+" DEFAULT ''");
        	dq.executeCommand();
        	}
        if ( !DaoDbTableUtils.fieldExist(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),"ORD_FOR","DC_BIC",0) )
			{
        	DaoQuery dq= new DaoQuery(p_connection,"ALTER TABLE "+"ORD_FOR"+" ADD COLUMN DC_BIC "+"VARCHAR(11)"+" DEFAULT ''");
        	dq.executeCommand();
        	}
        // POS is the last of the seven tables. A new table needs its own check and ALTER in this
        // same form.
        if ( !DaoDbTableUtils.fieldExist(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),"POS","DC_BIC",0) )
			{
        	DaoQuery dq= new DaoQuery(p_connection,"ALTER TABLE "+"POS"+" ADD COLUMN DC_BIC "+"VARCHAR(11)"+" DEFAULT ''");
        	dq.executeCommand();
        	}

        return res;
        }


    /**
     * Nome del tool
     **/
    public String getName()
        {
        return "Allineamento tabelle versione 17.1 - Allineamento tabelle 6";
        }
    }
