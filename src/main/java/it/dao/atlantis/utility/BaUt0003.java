/*
 * No-op utility under the DaoUtility contract: start does no work and returns true, getName
 * returns "---" and isRepeatable returns false, so the stored connection does not affect the
 * result.
 */
package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;

public class BaUt0003 implements DaoUtility {

  private Connection p_con;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    public void setConnection(Connection pCon) {
      p_con = pCon;
    }

    public boolean start(){
      boolean res = true;

      return res;
     }

    public String getName(){
      return "---";
    }

    public boolean isRepeatable(){
      return false;
    }
}
