/*
 * Writes one fixed help URL value into COD_FISSI_2. start shows the step name on the main frame,
 * then runs a single UPDATE through DaoQuery on the connection stored by setConnection, which must
 * be set first.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class BaUt0079 implements DaoUtility {
    
    private Connection p_connection;
    private DaoJMainFrame p_mainframe;
    private Logger p_log;
        
    public BaUt0079(){
        super();
        p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
        p_log       = (new DaoLogger()).getLogger(BaUt0079.class);
    }

    public void setConnection(Connection connection){
        this.p_connection = connection;
    }
    
    public boolean start() throws SQLException {
        boolean res = true;
        p_mainframe.showMessage(getName(), 3);
        // The statement has no WHERE clause, so every row gets the same value, and a rerun writes
        // it again.
        DaoQuery dq = new DaoQuery(p_connection,"UPDATE COD_FISSI_2 SET FS2_HELP_URL='http://doc.manual.example/doc/manuale/'");
        dq.executeCommand();
        // res is never changed, so start returns true whenever it finishes.
        return res;
    }

    public String getName(){
        return "Allineamento tabelle versione 16.2 - Impostazione url manuale";
    }

    public boolean isRepeatable(){
        return true;
    }

}
