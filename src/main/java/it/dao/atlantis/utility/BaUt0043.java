/*
 * Regenerates four tables in order: SYS_LOG_USER, COD_FISSI_2, PROG_IVA_C and LIQ_IVA. It works
 * from the application schema container of the connection given to setConnection, with the main
 * frame's catalog and schema. Results fold with &=, so every table is attempted and start returns
 * true only if all four calls returned true. Exceptions are not caught and end the run at the
 * table that raised them.
 */
package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Allineameto tabelle alla versione 15.4
 *
 */
public class BaUt0043 implements DaoUtility {
    /**
     * Null until setConnection runs, so setConnection must precede start.
     */
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    /**
     * @param connection the connection to set
     */
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    public boolean start() throws SQLException {
        boolean res = true;

        p_mainframe.showMessage(getName(), 3);

        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
        DaoSchemaTableContainer  schema = aplSch.getSchemaContainer();
        // &= evaluates each call regardless of earlier results; for example, if SYS_LOG_USER
        // returns false, the other three tables are still processed and res ends false.
        res &=
                DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
                                                schema, "SYS_LOG_USER", false);
        res &=
                DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
                                                schema, "COD_FISSI_2", false);
        res &=
                DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
                                                schema, "PROG_IVA_C", false);
        res &=
                DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
                                                schema, "LIQ_IVA", false);

        // An exception from any of the four calls propagates through the throws clause before this
        // return, and the tables after it are skipped.
        return res;
    }

    public String getName() {
        return "Allineamento tabelle versione 15.4";
    }

    /* (non-Javadoc)
     * @see it.dao.util.DaoUtility#isRepeatable()
     */
    public boolean isRepeatable() {
        return true;
    }

}
