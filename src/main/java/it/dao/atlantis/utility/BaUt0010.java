/*
 * Aligns PRI_NOTA_C with the application schema. Then, in one transaction, it fills PNC_IMPOSTA
 * from PNC_IMPDAR or PNC_IMPAVE on rows with a nonzero PNC_IMPON, and copies PNC_IMPOSTA into
 * PNC_IMPOSTAV on every row. The three UPDATE statements run in sequence through DaoQuery and are
 * committed or rolled back together.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.data.DaoTransaction;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;

import javax.swing.JOptionPane;

public class BaUt0010 implements DaoUtility {

  private Connection p_con;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    public void setConnection(Connection pCon) {
      p_con = pCon;
    }

    public boolean start(){
      boolean res= true;
      DaoQuery dq;
  		DaoApplicationSchemaContainer aplSch =	DaoSingletonObjectProvider.getApplicationSchemaContainer(p_con);
  		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
      try{
        p_mainframe.showMessage("Allineamento tabella prima nota corpo" ,3);
        res &= DaoSchemaGenerateTable.generate(p_con,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"PRI_NOTA_C",false);
				if (res && DaoTransaction.setAutocommitOff(p_con)){ 
        	dq = new DaoQuery(p_con,"UPDATE PRI_NOTA_C SET PNC_IMPOSTA=PNC_IMPDAR WHERE PNC_IMPON<>0 AND PNC_IMPDAR<>0");
        	// && short-circuits, so a false from one update skips the later ones and leads to the
        	// rollback below.
        	res = res && (dq.executeUpdate());

        	// This runs after the PNC_IMPDAR update, so a row with both PNC_IMPDAR and PNC_IMPAVE
        	// nonzero ends with PNC_IMPAVE. For example, PNC_IMPON 100, PNC_IMPDAR 22 and
        	// PNC_IMPAVE 0 give PNC_IMPOSTA 22, while rows with PNC_IMPON 0 keep their
        	// PNC_IMPOSTA.
        	dq = new DaoQuery(p_con,"UPDATE PRI_NOTA_C SET PNC_IMPOSTA=PNC_IMPAVE WHERE PNC_IMPON<>0 AND PNC_IMPAVE<>0");
        	res = res && (dq.executeUpdate());

        	// With no WHERE clause, every row copies PNC_IMPOSTA, so this must follow the two
        	// updates above for the example row to get PNC_IMPOSTAV 22.
        	dq = new DaoQuery(p_con,"UPDATE PRI_NOTA_C SET PNC_IMPOSTAV=PNC_IMPOSTA");
        	res = res && (dq.executeUpdate());

        	// Commits only when all three updates succeeded, otherwise rolls back; on commit failure
        	// the dialog is shown and a rollback attempted.
        	if (!res) DaoTransaction.rollback(p_con);
        	else if (!DaoTransaction.commit(p_con)){
        	  JOptionPane.showMessageDialog(null,"Errore durante il commit della transazione. ","Errore", JOptionPane.ERROR_MESSAGE);
        	  DaoTransaction.rollback(p_con);
        	}
        	if (!DaoTransaction.setAutocommitOn(p_con)) JOptionPane.showMessageDialog(null,"Grave errore. Impossibile riattivare transazioni automatiche.Uscire dall'applicazione.","Errore", JOptionPane.ERROR_MESSAGE);
      	}
      }
      catch(Exception e){
        // Exceptions are shown in an error dialog with no parent component and reported as false.
        JOptionPane.showMessageDialog(null,e.getMessage(),"Errore", JOptionPane.ERROR_MESSAGE);
        res = false;
      }
      return res;
     }

    public String getName(){
      return "Allineamento prima nota corpo per campi imposta IVA";
    }

    public boolean isRepeatable(){
      return false;
    }
}
