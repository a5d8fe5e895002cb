/*
 * Aligns four tables in a fixed order: CAU_CONT, PDC, PRI_NOTA_LINK and PROG_REG_INCPAG. The
 * schema definition comes from the application schema container for the connection set through
 * setConnection. start reports success only if every generate call returns true. An exception
 * thrown by any step skips the later tables; it is logged and false is returned.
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

public class BaUt0220 implements DaoUtility {

    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger( BaUt0220.class );
    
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
            // The &= chain evaluates every call, so one table returning false does not prevent the
            // others from being generated. Only an exception stops the sequence early.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAU_CONT",false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PDC",false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PRI_NOTA_LINK",false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PROG_REG_INCPAG",false);
            return res;
        } catch (Exception ex) {
            p_log.error(ex.getMessage());
            return false;
        }        
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 18.9 - Allineamento tabelle 8";
    }

    @Override
    public boolean isRepeatable() {
        // A constant true, like the other utilities here.
        return true;
    }
}
