/*
 * Shows this utility's name on the main frame, then gets the application schema container for the
 * connection given to setConnection and asks it for its schema container, discarding the result.
 * Any exception is logged by its message and turned into a false return; otherwise start returns
 * true.
 */
package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

@SuppressWarnings("deprecation")
public class BaUt0001 implements DaoUtility {

  private Connection p_con;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private Logger p_log = new DaoLogger().getLogger(BaUt0001.class);

    public void setConnection(Connection pCon) {
      p_con = pCon;
    }

    public boolean start() throws SQLException{
      boolean res = true;

      try{
        p_mainframe.showMessage(this.getName(),3);

  			DaoApplicationSchemaContainer aplSch =	DaoSingletonObjectProvider.getApplicationSchemaContainer(p_con);
  			aplSch.getSchemaContainer();
      }
      catch(Exception e){
      	// Only the exception message is logged, without the stack trace.
      	p_log.error(e.getMessage());
      	return false;
      }
      return res;
    }

    public String getName(){
      return "Utility 1";
    }

    public boolean isRepeatable(){
      return true;
    }
  }
