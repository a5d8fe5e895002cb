/*
 * Menu-run alignment step that regenerates PRI_NOTA_T and FATT_IN_FE from the application schema
 * container, after showing its name on the main frame. start needs the connection passed earlier
 * to setConnection. It returns the AND of both generate results, or false on any exception.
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

public class BaUt0159 implements  DaoUtility{
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = (new DaoLogger()).getLogger(BaUt0159.class);

    /**
     * costruttore quando lanciato da menu
     */
    public BaUt0159(){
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
        // Both calls are made even if the first fails, because &= does not short-circuit.
        boolean res = true;
        try{
            p_mainframe.showMessage(getName(), 3);
            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PRI_NOTA_T", false);
            // BaUt0158 also generates FATT_IN_FE with the same arguments, so running both steps
            // processes this table twice.
            res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_IN_FE", false);

            return res;
        }catch(Exception ex){
            // Only the message is kept; the exception itself is swallowed and false returned.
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
        return "Allineamento tabelle versione 18.4 - Allineamento tabelle 2";
    }

    @Override
    public boolean isRepeatable() {
        //la procedura puo' essere ripetuta
        return true;
    }
}
