/*
 * Creates or aligns three tables from the application schema in order: CAU_DIST, then DIST_EFF,
 * then DIST_EFF_C. Each goes through DaoSchemaGenerateTable.generate with the main frame's catalog
 * and schema. Each step runs only if the previous one returned true, so the first failure stops
 * the chain and start returns false.
 */
package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;

import javax.swing.JOptionPane;

public class BaUt0006 implements DaoUtility {

  private Connection p_con;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private DaoSchemaTableContainer p_schema;

    public void setConnection(Connection pCon) {
      p_con = pCon;
    }

    public boolean start(){
      // res starts true, so the first &= simply takes the result of generate for CAU_DIST.
      boolean res= true;
      if (res){
  			DaoApplicationSchemaContainer aplSch =	DaoSingletonObjectProvider.getApplicationSchemaContainer(p_con);
  			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
        try{
          p_mainframe.showMessage("Allineamento/creazione tabella " + "CAU_DIST." ,3);
          res &= DaoSchemaGenerateTable.generate(p_con,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CAU_DIST",false);
          if (res) res &= DaoSchemaGenerateTable.generate(p_con,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"DIST_EFF",false);
          if (res) res &= DaoSchemaGenerateTable.generate(p_con,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"DIST_EFF_C",false);
        }
        catch(Exception e){
          // Exceptions are shown in an error dialog with no parent component and are reported as
          // false rather than rethrown.
          JOptionPane.showMessageDialog(null,e.getMessage(),"Errore", JOptionPane.ERROR_MESSAGE);
          res = false;
        }

      }
      return res;
    }

    public String getName(){
      return "Passaggio da rel. 0.50.0 a 0.50.1";
    }
    public boolean isRepeatable(){
      return true;
    }
}
