/*
 * Aligns the CLIENTI table to the application schema, then fills empty CL_FE_CODCLI values. start
 * shows the step name, gets the schema container for the connection from setConnection, and calls
 * DaoSchemaGenerateTable.generate with the main frame's catalog and schema. It then runs one
 * UPDATE through DaoQuery. Any exception is logged and yields false.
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

public class BaUt0172 implements DaoUtility {

    /**
     * Set by setConnection. It is used for the schema lookup, for generate and for the UPDATE.
     */
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0172.class);

    @Override
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    @Override
    public boolean start() throws SQLException {
        // Holds only the generate result.
        boolean res = true;
        try {
            // Stampo il messaggio sulla form principale
            // finta per avere un feedback all'utente
            p_mainframe.showMessage(this.getName(), 3);

            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CLIENTI", false);
            // COALESCE(CL_FE_CODCLI,'') = '' matches NULL and empty values alike: NULL becomes ''
            // and is set to 'N', while an existing 'S' is left as it is. A rerun therefore changes
            // nothing already filled.
            DaoQuery dq = new DaoQuery(p_connection, "UPDATE CLIENTI SET CL_FE_CODCLI='N' WHERE COALESCE(CL_FE_CODCLI,'') = ''");
            dq.executeCommand();
            // The UPDATE's outcome is not added to res. It can only make the step fail by
            // throwing, which the catch turns into false.
            return res;

        } catch (Exception ex) {
            p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 18.4 - Allineamento tabelle 15";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
