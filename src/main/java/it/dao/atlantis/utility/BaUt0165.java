/*
 * Aligns the COD_IVA table to the application schema in a single step. start shows the step name
 * on the main frame, gets the schema container for the connection from setConnection, and passes
 * it to DaoSchemaGenerateTable.generate with the main frame's catalog and schema. It returns
 * generate's result, or false after logging any exception.
 */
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

public class BaUt0165 implements DaoUtility {

    /**
     * Filled by setConnection. start reads it, so the connection must be set before start is
     * called.
     */
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0165.class);
    
    @Override
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    @Override
    public boolean start() throws SQLException {
        // Becomes false only if generate returns false.
        boolean res = true;
        try {
            // Stampo il messaggio sulla form principale
            // finta per avere un feedback all'utente
            p_mainframe.showMessage(this.getName(), 3);

            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            // CodeIVA TABELLA
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_IVA", false);
            return res;

        } catch (Exception ex) {
            // Catches every exception, so the declared SQLException is never thrown from here. The
            // step reports false instead.
            p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 18.4 - Allineamento tabelle 8";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
