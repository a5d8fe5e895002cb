/*
 * Creates the PERIODI_IVA table from the application schema and fills it with sixteen period rows
 * inside one transaction. Twelve rows have type 'M', one per month, and four have type 'T', each
 * listing three months in PI_FILTROMESI. Rows are inserted with literal SQL through
 * DaoQuery.executeCommand, where a return of -1 counts as failure. Autocommit is turned off before
 * the inserts and turned back on once the commit or rollback is done.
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

public class BaUt0008 implements DaoUtility {

  private Connection p_con;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    public void setConnection(Connection pCon) {
      p_con = pCon;
    }

    public boolean start(){
      DaoQuery dq;
      boolean res= true;
  		DaoApplicationSchemaContainer aplSch =	DaoSingletonObjectProvider.getApplicationSchemaContainer(p_con);
  		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
      try{
        p_mainframe.showMessage("Crezione tabella periodi iva." ,3);
        // res starts true, so it takes the result of generate, and the transaction opens only when
        // the table was created or aligned.
        res &= DaoSchemaGenerateTable.generate(p_con,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"PERIODI_IVA",false);
        // If setAutocommitOff returns false, the whole insert block is skipped and start returns
        // the generate result alone.
        if (res && DaoTransaction.setAutocommitOff(p_con)){
        	// PI_FILTROMESI holds month numbers as text: a monthly row has a single number such as
        	// '1', and a quarterly row has a comma list such as '1,2,3'.
        	dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('01','Gennaio','M','1')");
        	// && short-circuits, so once an insert returns -1, res is false and every later
        	// executeCommand is skipped. For example, if insert '03' fails, rows '04' to 'T4' are
        	// never sent, and the rollback below discards '01' and '02'.
        	res = res && (dq.executeCommand() != -1);
	
        	dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('02','Febbraio','M','2')");
        	res = res && (dq.executeCommand() != -1);
	
        	dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('03','Marzo','M','3')");
        	res = res && (dq.executeCommand() != -1);

        	dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('04','Aprile','M','4')");
        	res = res && (dq.executeCommand() != -1);
	
        	dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('05','Maggio','M','5')");
        	res = res && (dq.executeCommand() != -1);
	
        	dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('06','Giugno','M','6')");
        	res = res && (dq.executeCommand() != -1);
	
        	dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('07','Luglio','M','7')");
        	res = res && (dq.executeCommand() != -1);
	
        	dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('08','Agosto','M','8')");
        	res = res && (dq.executeCommand() != -1);

          dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('09','Settembre','M','9')");
        	res = res && (dq.executeCommand() != -1);

        	dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('10','Ottobre','M','10')");
        	res = res && (dq.executeCommand() != -1);

	        dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('11','Novembre','M','11')");
        	res = res && (dq.executeCommand() != -1);

	        dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('12','Dicembre','M','12')");
        	res = res && (dq.executeCommand() != -1);

          // The quarterly rows T1 to T4 follow the twelve monthly rows; T2, for instance, stores
          // PI_TIPO 'T' and PI_FILTROMESI '4,5,6'.
          dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('T1','Gennaio - Febbraio - Marzo','T','1,2,3')");
        	res = res && (dq.executeCommand() != -1);

	        dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('T2','Aprile - Maggio - Giugno','T','4,5,6')");
        	res = res && (dq.executeCommand() != -1);

	        dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('T3','Luglio - Agosto - Settembre','T','7,8,9')");
        	res = res && (dq.executeCommand() != -1);

	        dq = new DaoQuery(p_con,"INSERT INTO PERIODI_IVA (PI_CODICE,PI_DESCR,PI_TIPO,PI_FILTROMESI) VALUES ('T4','Ottobre - Novembre - Dicemre','T','10,11,12')");
        	res = res && (dq.executeCommand() != -1);

        	// Commits only when every insert succeeded; if res is false the pending inserts are
        	// rolled back before autocommit is restored.
        	if (res) if (!DaoTransaction.commit(p_con)){
        	  JOptionPane.showMessageDialog(null,"Errore durante il commit della transazione. Impossibile creare periodi IVA.","Errore", JOptionPane.ERROR_MESSAGE);
        	  DaoTransaction.rollback(p_con);
        	}
        	if (!res) DaoTransaction.rollback(p_con);
        	// Autocommit is restored on both the commit and the rollback path. A failure to
        	// restore it is only reported in a dialog and does not change res.
        	if (!DaoTransaction.setAutocommitOn(p_con)) JOptionPane.showMessageDialog(null,"Grave errore. Impossibile riattivare transazioni automatiche.Uscire dall'applicazione.","Errore", JOptionPane.ERROR_MESSAGE);
      	}
      }
      catch(Exception e){
        // Exceptions from generate or from any insert are shown in an error dialog and reported as
        // false.
        JOptionPane.showMessageDialog(null,e.getMessage(),"Errore", JOptionPane.ERROR_MESSAGE);
        res = false;
      }
      return res;
     }

    public String getName(){
      return "Generazione tabella periodi IVA";
    }

    public boolean isRepeatable(){
      return false;
    }
}
