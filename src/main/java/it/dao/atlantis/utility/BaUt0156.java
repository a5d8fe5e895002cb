/*
 * Menu-run alignment step that regenerates FATT_OUT_SPEC, FATT_OUT_FE and FATT_OUT_FE_C from the
 * application schema container. It returns true only if all three generate calls return true, and
 * false on any exception. It relies on setConnection having stored the connection before start
 * runs, and takes catalog and schema names from the main frame.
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

public class BaUt0156 implements  DaoUtility{
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = (new DaoLogger()).getLogger(BaUt0156.class);

    /**
     * costruttore quando lanciato da menu
     */
    public BaUt0156(){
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

            // Same call and true flag as in BaUt0154, so running both steps processes
            // FATT_OUT_SPEC twice; the other two tables here use false.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_SPEC", true);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_FE", false);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_FE_C", false);
            return res;
        }catch(Exception ex){
            // An exception ends the sequence early; its message goes to the log and start returns
            // false rather than throwing.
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
        return "Allineamento tabelle versione 18.3 - Allineamento tabelle 4";
    }

    @Override
    public boolean isRepeatable() {
        //la procedura puo' essere ripetuta
        return true;
    }
}
