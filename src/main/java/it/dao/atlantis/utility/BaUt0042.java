/*
 * Regenerates the single table COD_FISSI_2 from the application schema container for the given
 * connection, after showing the step's name on the main frame. start returns the result of that
 * one generate call. Nothing is caught, so exceptions propagate to the caller.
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
 * Allineameto tabelle alla versione 15.3
 *
 */
public class BaUt0042 implements DaoUtility {
    /**
     * Must be set through setConnection before start uses it.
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
        // Because res starts true, res &= x simply yields x, so the result is exactly what
        // generate returned.
        res &=
                DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
                                                schema, "COD_FISSI_2", false);

        return res;
    }

    public String getName() {
        return "Allineamento tabelle versione 15.3 (impostazioni Prestashop)";
    }

    /* (non-Javadoc)
     * @see it.dao.util.DaoUtility#isRepeatable()
     */
    public boolean isRepeatable() {
        return true;
    }

}
