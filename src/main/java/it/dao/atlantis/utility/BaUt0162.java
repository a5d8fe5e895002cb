/*
 * Runs one schema-alignment step on the connection given by setConnection. start shows the step
 * name on the main frame, aligns the TIPI_RITENUTE and AZIENDE tables to the application schema
 * through DaoSchemaGenerateTable, and fills empty AZ_FEINTERM_* columns of AZIENDE with fixed
 * defaults. It then may switch AZ_FEINTERM_ATTIVO to 'S' through a licence check. Any exception
 * inside start is logged and becomes a false result.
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

public class BaUt0162 implements DaoUtility {

    /**
     * Set only by setConnection. start passes it to every schema and query call, so it must be set
     * before start runs.
     */
    private Connection p_connection;
    /**
     * Taken from the singleton provider when the object is built. It supplies the catalog and
     * schema names for generate and shows the step name.
     */
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0162.class);
    
    @Override
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    @Override
    public boolean start() throws SQLException {
        // Starts true and is combined with &=, which evaluates both sides. Every generate call
        // still runs after an earlier one fails, and a single false makes the whole step false:
        // true & false & true gives false.
        boolean res = true;
        try {
            // Stampo il messaggio sulla form principale
            // finta per avere un feedback all'utente
            p_mainframe.showMessage(this.getName(), 3);

            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            // The AZIENDE alignment comes before the UPDATEs that write its AZ_FEINTERM columns,
            // so keep that order when editing this block.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TIPI_RITENUTE", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AZIENDE", false);
            // COALESCE(col,'') = '' matches both NULL and empty values. NULL becomes '' and is
            // updated, while 'X' stays 'X' and is left alone, so columns that already hold a value
            // keep it on a rerun.
            DaoQuery dq = new DaoQuery(p_connection, "UPDATE AZIENDE SET AZ_FEINTERM_ATTIVO='N' WHERE COALESCE(AZ_FEINTERM_ATTIVO,'') = ''");
            dq.executeCommand();
            dq = new DaoQuery(p_connection, "UPDATE AZIENDE SET AZ_FEINTERM_PAESE='IT' WHERE COALESCE(AZ_FEINTERM_PAESE,'') = ''");
            dq.executeCommand();
            dq = new DaoQuery(p_connection, "UPDATE AZIENDE SET AZ_FEINTERM_CODFISC='01234567890' WHERE COALESCE(AZ_FEINTERM_CODFISC,'') = ''");
            dq.executeCommand();
            dq = new DaoQuery(p_connection, "UPDATE AZIENDE SET AZ_FEINTERM_DENOM='Esempio Servizi srl' WHERE COALESCE(AZ_FEINTERM_DENOM,'') = ''");
            dq.executeCommand();
            // Attiva l'intermediario solo per le licenze indicate
            dq = new DaoQuery(p_connection, "UPDATE AZIENDE SET AZ_FEINTERM_ATTIVO='S' WHERE EXISTS (SELECT LT_PIVACOE FROM SYS_LICENCE_T WHERE LT_PIVACOE IN ('00000000001','00000000002','00000000003','00000000004','00000000005','00000000006','00000000007','00000000008','00000000009','00000000010','00000000011','00000000012'))");
            // The EXISTS subquery does not refer to the AZIENDE row being updated, so it is either
            // true or false for the whole table. If any SYS_LICENCE_T row holds one of the listed
            // LT_PIVACOE values, every AZIENDE row gets 'S'; otherwise no row changes. It runs
            // after the 'N' default, so 'S' wins.
            dq.executeCommand();
            // res reflects only the generate calls. The UPDATEs affect the result only by
            // throwing, which the catch turns into false.
            return res;

        } catch (Exception ex) {
            p_log.error(ex.getMessage());
            return false;
        }
    }

    /**
     * Also the text that start shows on the main frame.
     */
    @Override
    public String getName() {
        return "Allineamento tabelle versione 18.4 - Allineamento tabelle 5";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
