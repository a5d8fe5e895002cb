/*
 * Sets one counter row per document filter to the highest document code stored for that filter.
 * start reads DOCU_DOCUMENTI grouped by DO_FILTER. For each result row it runs a parameterised
 * UPDATE on SYS_COUNTER, keyed by that filter and the id DOCU. The connection from setConnection
 * must be set before start.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class BaUt0080 implements DaoUtility {
    
    private Connection p_connection;
    private DaoJMainFrame p_mainframe;
    private Logger p_log;
        
    public BaUt0080(){
        super();
        p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
        p_log       = (new DaoLogger()).getLogger(BaUt0080.class);
    }

    public void setConnection(Connection connection){
        this.p_connection = connection;
    }
    
    public boolean start() throws SQLException {
        boolean res = true;
        p_mainframe.showMessage(getName(), 3);
        // For example, rows with DO_FILTER 'A' and codes 5 and 12 give one result row (A, 12), and
        // the loop then sets the DOCU counter of filter A to 12.
        DaoQuery dq = new DaoQuery(p_connection,"SELECT DO_FILTER,MAX(DO_CODICE) NUM FROM DOCU_DOCUMENTI GROUP BY DO_FILTER");
        DaoList dl  = dq.getDaoList();
        // An empty result skips the loop, and start returns true.
        for (int z = 0; z < dl.size(); z++){
            String ditta = DaoString.getNotNullString(dl.getValue(z,"DO_FILTER"));
            Long num   = DaoNumeric.toLong(dl.getValue(z,"NUM"));
            DaoQuery upd = new DaoQuery(p_connection,"UPDATE SYS_COUNTER SET CN_COUNTER=? WHERE CN_FILTER=? AND CN_ID=? ");
            upd.addParameter(1,num);
            upd.addParameter(2,ditta);
            upd.addParameter(3,"DOCU");
            // Every update runs; a false result from any of them makes the overall result false.
            res = upd.executeUpdate() && res;
        }
        return res;
    }

    public String getName(){
        return "Allineamento tabelle versione 16.2 - Reimpostazione progressivo archiviazione";
    }

    public boolean isRepeatable(){
        return true;
    }

}
