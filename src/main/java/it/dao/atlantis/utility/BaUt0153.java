/*
 * Menu-run alignment step that brings the CAU_CONT and REGISTRO_AZ tables in line with the
 * application schema container, then fills blank CC_INSOLUTO values in CAU_CONT with 'N'. The
 * caller passes a connection through setConnection and then calls start, which uses that stored
 * connection for every step. Catalog and schema names come from the main frame, and any failure
 * goes to the log.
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

public class BaUt0153 implements  DaoUtility{
    /**
     * Connection used by every database step in start; it stays null until setConnection is
     * called, so that call must come first.
     */
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = (new DaoLogger()).getLogger(BaUt0153.class);

    /**
     * costruttore quando lanciato da menu
     */
    public BaUt0153(){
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
        // Combined with &= rather than &&, so both generate calls run even when the first returns
        // false, and the result is false if either one does.
        boolean res = true;
        try{
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAU_CONT", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "REGISTRO_AZ", false);
            // COALESCE maps NULL to '', so the filter catches both NULL and empty values: a NULL
            // or '' becomes 'N', while a row already holding 'S' is left alone, so a second run
            // changes nothing already set.
            DaoQuery dq = new DaoQuery(p_connection,"UPDATE CAU_CONT SET CC_INSOLUTO = 'N' WHERE COALESCE(CC_INSOLUTO,'') = ''");
            // The command's outcome is not added to res; it can change the result only by
            // throwing.
            dq.executeCommand();
            return res;
        } catch(Exception ex){
            // Any exception from the steps above, SQLException included, ends up here, so start
            // reports failure by returning false instead of throwing.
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
        return "Allineamento tabelle versione 18.3 - Allineamento tabelle 1";
    }

    @Override
    public boolean isRepeatable() {
        //la procedura puo' essere ripetuta
        return true;
    }
}
