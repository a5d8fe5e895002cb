/*
 * Aligns the tables CAUSALI_DOC_DDT_OUT and CAUSALI_DOC_FATT_OUT with the application schema, then
 * sets their type columns to DDT_OUT and FATT_OUT, the same codes BaUt0005 inserts into TIPI_DOC.
 * The second generation is skipped if the first fails, and the updates run only if both
 * generations returned true.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.Types;

import javax.swing.JOptionPane;

public class BaUt0007 implements DaoUtility {

  private Connection p_con;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private DaoSchemaTableContainer p_schema;

  public void setConnection(Connection pCon) {
    p_con = pCon;
  }

  public boolean start(){
    boolean res= true;
  	DaoApplicationSchemaContainer aplSch =	DaoSingletonObjectProvider.getApplicationSchemaContainer(p_con);
  	DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
    try{
      p_mainframe.showMessage("Allineamento dati specifici causali documenti.",3);
      res &= DaoSchemaGenerateTable.generate(p_con,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CAUSALI_DOC_DDT_OUT",false);
      if (res) res &= DaoSchemaGenerateTable.generate(p_con,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"CAUSALI_DOC_FATT_OUT",false);
      if (res){ 
      	DaoQueryDML upd = new DaoQueryDML(p_con,"CAUSALI_DOC_DDT_OUT");
      	upd.addField(new FieldValue("CD_DTO_TIPDOC",Types.VARCHAR,"DDT_OUT"));
      	// Plain assignment replaces the generation result, which is always true here because the
      	// block requires res.
      	res = upd.executeUpdate();

      	upd = new DaoQueryDML(p_con,"CAUSALI_DOC_FATT_OUT");
      	upd.addField(new FieldValue("CD_FTO_TIPDOC",Types.VARCHAR,"FATT_OUT"));
      	// &= still runs the FATT_OUT update when the DDT_OUT update returned false; start reports
      	// true only if both updates did.
      	res &= upd.executeUpdate();
      }
    }
    catch(Exception e){
      // Exceptions go to an error dialog with no parent component and become a false return.
      JOptionPane.showMessageDialog(null,e.getMessage(),"Errore", JOptionPane.ERROR_MESSAGE);
      res = false;
    }
    return res;
   }

  public String getName(){
    return "Allinea tabelle dati specifici causali documenti";
  }
  public boolean isRepeatable(){
    return false;
  }
}
