/*
 * Menu-run alignment step that regenerates the FATT_OUT_SPEC and SOGGETTI tables from the
 * application schema container and reports whether both succeeded. setConnection must come before
 * start, because start passes the stored connection to the schema lookup and to each generate
 * call. Catalog and schema names are read from the main frame.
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

public class BaUt0154 implements  DaoUtility{
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = (new DaoLogger()).getLogger(BaUt0154.class);
    /**
     * costruttore quando lanciato da menu
     */
    public BaUt0154(){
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
        // Starts true and is ANDed with each generate result without short-circuit, so SOGGETTI is
        // still processed after a failure on FATT_OUT_SPEC.
        boolean res = true;
        try{
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
            // Called with true as the last argument, unlike the SOGGETTI call; BaUt0156 makes the
            // same call with the same flag.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_SPEC", true);
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SOGGETTI", false);
            return res;
        }catch(Exception ex){
            // Only the message is logged; the exception is swallowed and start returns false.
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
        return "Allineamento tabelle versione 18.3 - Allineamento tabelle 2";
    }
    @Override
    public boolean isRepeatable() {
        //la procedura puo' essere ripetuta
        return true;
    }
}
