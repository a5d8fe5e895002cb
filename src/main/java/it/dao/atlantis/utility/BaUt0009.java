/*
 * Aligns the SYS_MENU table with the application schema, then, in a single transaction, sets
 * ME_ACTIVE to 'S' through one DaoQueryDML update carrying only that field. The update and commit
 * happen only when generation returned true and autocommit could be turned off; autocommit is
 * turned back on after the commit attempt.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.DaoTransaction;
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

public class BaUt0009 implements DaoUtility {

  private Connection p_con;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    public void setConnection(Connection pCon) {
      p_con = pCon;
    }

    public boolean start(){
      DaoQueryDML dq;
      boolean res= true;
  		DaoApplicationSchemaContainer aplSch =	DaoSingletonObjectProvider.getApplicationSchemaContainer(p_con);
  		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
      try{
        p_mainframe.showMessage("Allineamento tabella menù" ,3);
        res &= DaoSchemaGenerateTable.generate(p_con,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"SYS_MENU",false);
        // If autocommit cannot be turned off, the update is skipped and start returns the generate
        // result alone.
        if (res && DaoTransaction.setAutocommitOff(p_con)){

        	dq = new DaoQueryDML(p_con,"SYS_MENU");
        	dq.addField(new FieldValue("ME_ACTIVE",Types.VARCHAR,"S"));
        	// With a single update, res follows executeUpdate directly, and a false result skips
        	// the commit below.
        	res = res && dq.executeUpdate();

        	// A commit is attempted only when the update succeeded; a failed commit shows an error
        	// dialog and triggers a rollback.
        	if (res) if (!DaoTransaction.commit(p_con)){
        	  JOptionPane.showMessageDialog(null,"Errore durante il commit della transazione. Impossibile creare periodi IVA.","Errore", JOptionPane.ERROR_MESSAGE);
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
      return "Allineamento tabella menu' per release 0.51.3";
    }

    public boolean isRepeatable(){
      return false;
    }
}
