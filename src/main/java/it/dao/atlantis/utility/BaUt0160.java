package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Third 18.4 step; it does nothing and always succeeds, so the numbered sequence of steps stays
 * continuous.
 */
public class BaUt0160 implements  DaoUtility{
    private Connection p_connection;
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    private Logger p_log = (new DaoLogger()).getLogger(BaUt0160.class);

    /**
     * costruttore quando lanciato da menu
     */
    public BaUt0160(){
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
     * @derscription procedura senza operazioni
     */
    @Override
    public boolean start() throws SQLException {
        // No connection or frame is used here; the fields are set only to meet the interface.
        boolean res = true;
        return res;
    }

    /**
     * getName
     *
     * @return nome della procedura
     */
    @Override
    public String getName() {
        return "Allineamento tabelle versione 18.4 - Allineamento tabelle 3";
    }

    @Override
    public boolean isRepeatable() {
        //la procedura puo' essere ripetuta
        return true;
    }
}
