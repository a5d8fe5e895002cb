/*
 * Menu-run alignment step that regenerates FATT_IN_FE and then writes a row into SYS_MODULE, keyed
 * by MO_IDMODULE 'FEPRO', with its MO_NAME. Both steps share one result flag. The insert has its
 * own error handling, so a failure there is shown to the user on the main frame instead of being
 * logged. setConnection must be called before start.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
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

public class BaUt0158 implements  DaoUtility{
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = (new DaoLogger()).getLogger(BaUt0158.class);

    /**
     * costruttore quando lanciato da menu
     */
    public BaUt0158(){
    }

    /**
     * set della connessione
     *
     * @param connection java.sql.Connection
     */
    @Override
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    /**
     * start
     *
     * @derscription metodo prinicipale
     */
    @Override
    public boolean start() throws SQLException {
        boolean res = true;
        try{
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            // res starts true, so after this line it simply equals the generate result.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_IN_FE", false);

            // registrazione del modulo FEPRO
            try {
                DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_MODULE");
                ins.addKey(new KeyValue("MO_IDMODULE", java.sql.Types.VARCHAR, "FEPRO"));
                ins.addField(new FieldValue("MO_NAME", java.sql.Types.VARCHAR, "FATTURA ELETTRONICA PRO"));
                // && short-circuits: when table generation returned false, executeUpdate is never
                // called and the module row is not written. Otherwise res takes the update's
                // result.
                res = res && ins.executeUpdate(true);
            } catch (Exception e) {
                // The inner catch reports through a fresh singleton lookup of the main frame
                // instead of the log, then sets res to false and lets start return normally rather
                // than reaching the outer catch.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(),
                        2, false, true);
                res = false;
            }
            return res;
        }catch(Exception ex){
            // Reached only by exceptions outside the insert block, such as those from the schema
            // lookup or from table generation.
            p_log.error(ex.getMessage());
            return false;
        }
    }

    /**
     * getName
     *
     * @return nome della procedura
     */
    @Override
    public String getName() {
        return "Allineamento tabelle versione 18.4 - Allineamento tabelle 1";
    }

    @Override
    public boolean isRepeatable() {
        //la procedura puo' essere ripetuta
        return true;
    }
}
