/*
 * Aligns the AZIENDE table with the schema definition held by the application schema container.
 * After setConnection has supplied the JDBC connection, start displays the name returned by
 * getName. It then runs one generate call and reports its boolean result. Exceptions are caught,
 * their message is logged, and start returns false.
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

public class BaUt0214 implements DaoUtility {

    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger( BaUt0214.class );
    
    @Override
    public void setConnection(Connection connection) {
        this.p_connection = connection;
    }

    @Override
    public boolean start() throws SQLException {
        boolean res = true;
        try {
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
            // The last argument is false here, as in most generate calls in these utilities.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AZIENDE",false);
            return res;
        } catch (Exception ex) {
            p_log.error(ex.getMessage());
            return false;
        }        
    }

    @Override
    public String getName() {
        // This label is what start passes to showMessage before any database work begins.
        return "Allineamento tabelle versione 18.9 - Allineamento tabelle 2";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
