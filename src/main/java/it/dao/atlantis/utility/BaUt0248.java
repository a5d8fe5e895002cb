/*
 * Aligns fourteen tables in a fixed order by passing each name to DaoSchemaGenerateTable.generate
 * with the main frame's catalog and schema. It then runs two UPDATE statements that fill empty
 * values in FATT_OUT_SPEC and SPESE. The result is true only if every generate call returns true
 * and nothing throws. The connection must be set with setConnection first, since it is stored in a
 * field that starts as null.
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

public class BaUt0248 implements DaoUtility {

    private Connection p_connection = null;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0248.class);

    /**
     * Imposta la connessione da utilizzare
     *
     * @param connection Connessione al DB
     */
    @Override
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    @Override
    public boolean start() throws SQLException {
        // Starts true, so it stays true only if all fourteen generate calls return true.
        boolean res = true;
        try {
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            // The calls run in the listed order, and each runs regardless of earlier results
            // because &= on booleans does not short-circuit; a single false anywhere makes res
            // false.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_ANAG", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_ANAG_CIV", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_ANAG_FIS", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_CATEG", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_CATEG_CIV", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_CATEG_FIS", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_CAUMOV", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_CAUMOV_C", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_MOV_C", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_MOV_T", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_PARAM", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CESP_PROGR", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_SPEC", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SPESE", false);

            // COALESCE turns a null DCS_FE_TIPODOC into '', so null rows become '' and rows
            // already '' are rewritten with the same value; any non-empty value does not match and
            // is kept.
            DaoQuery dq = new DaoQuery(p_connection, "UPDATE FATT_OUT_SPEC SET DCS_FE_TIPODOC = '' WHERE COALESCE(DCS_FE_TIPODOC,'') = ''");
            // Both updates run only after all generate calls have finished, and their outcome is
            // not folded into res.
            dq.executeCommand();
            
            // Only the variable is reused; this is a new DaoQuery on the same connection. Null or
            // empty SP_CODIVA_FISSO becomes 'N', other values stay, so repeated runs make no
            // further change.
            dq = new DaoQuery(p_connection, "UPDATE SPESE SET SP_CODIVA_FISSO = 'N' WHERE COALESCE(SP_CODIVA_FISSO,'') = ''");
            dq.executeCommand();
            
            return res;
        } catch (Exception ex) {
            // An exception at any step, including the updates, skips the remaining steps, logs its
            // message and yields false; steps already done are not undone here.
            p_log.error(ex.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 19.1 - Allineamento tabelle 10";
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

}
