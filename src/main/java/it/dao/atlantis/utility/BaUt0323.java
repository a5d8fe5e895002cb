/*
 * Writes one SYS_MODULE row, keyed by MO_IDMODULE with a MO_NAME value, through DaoQueryDML on the
 * connection given by setConnection. Unlike the table steps it does not announce itself on the
 * main frame first, and errors are shown on the main frame instead of being logged.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0323 implements DaoUtility {

    private Connection p_connection;

    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = new DaoLogger().getLogger(BaUt0323.class);

    public BaUt0323() {
        super();
    }

    @Override
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    @Override
    public boolean start() throws Exception {

        boolean res = true;

        try {

            // Aggiunta record modulo RSM Lite in tabella SYS_MODULE.
            DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_MODULE");
            ins.addKey(new KeyValue("MO_IDMODULE", java.sql.Types.VARCHAR, "FERSM_LITE"));
            ins.addField(new FieldValue("MO_NAME", java.sql.Types.VARCHAR, "FATTURA ELETTRONICA RSM LITE"));
            // res is still true here, so the && always evaluates executeUpdate and the step's
            // result becomes its return value.
            res = res && ins.executeUpdate(true);
        } catch (Exception e) {
            // Any exception, including one from building the query, ends up here and yields false.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
			res = false;
        }

        return res;

    }

    @Override
    public String getName() {
        return "Allineamento tabelle versione 22.2 - Allineamento tabelle 9";
    }

    @Override
    public boolean isRepeatable() {
        return true;
     }
}
