/*
 * Reloads the TIPI_DOC table with seven fixed rows. A delete on the table runs first, and then
 * each row is inserted through its own DaoQueryDML carrying TD_CODICE, TD_DESCR and TD_IN_OUT. The
 * insert results are combined into one boolean, and any exception raised while inserting makes
 * start return false. Four rows get TD_IN_OUT "O" and three get "I".
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.Types;

public class BaUt0005 implements DaoUtility {

  private Connection p_con;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    public void setConnection(Connection pCon) {
      p_con = pCon;
    }

    public boolean start(){
      boolean res = true;
      DaoQueryDML di;
      DaoQueryDML del = new DaoQueryDML(p_con,"TIPI_DOC");
    	
      // The delete runs before the try, so an exception thrown by it is not caught here: it
      // reaches the caller and no insert is attempted.
      del.executeDelete();

      try{
        // A fresh DaoQueryDML for each row keeps each insert's three fields apart from the
        // previous row's fields.
        di = new DaoQueryDML(p_con,"TIPI_DOC");
        di.addField(new FieldValue ("TD_CODICE",Types.VARCHAR,"DDT_OUT") );
        di.addField(new FieldValue ("TD_DESCR",Types.VARCHAR,"DDT IN USCITA") );
        di.addField(new FieldValue ("TD_IN_OUT",Types.VARCHAR,"O") );
        res = di.executeInsert();

        di = new DaoQueryDML(p_con,"TIPI_DOC");
        di.addField(new FieldValue ("TD_CODICE",Types.VARCHAR,"FATT_OUT") );
        di.addField(new FieldValue ("TD_DESCR",Types.VARCHAR,"FATTURE IN USCITA") );
        di.addField(new FieldValue ("TD_IN_OUT",Types.VARCHAR,"O") );
        // &= evaluates executeInsert every time, so later rows are still attempted after an
        // earlier insert returns false; res ends true only if all seven inserts returned true.
        res &= di.executeInsert();

        di = new DaoQueryDML(p_con,"TIPI_DOC");
        di.addField(new FieldValue ("TD_CODICE",Types.VARCHAR,"DDT_IN") );
        di.addField(new FieldValue ("TD_DESCR",Types.VARCHAR,"DDT IN ENTRATA") );
        di.addField(new FieldValue ("TD_IN_OUT",Types.VARCHAR,"I") );
        res &= di.executeInsert();

        di = new DaoQueryDML(p_con,"TIPI_DOC");
        di.addField(new FieldValue ("TD_CODICE",Types.VARCHAR,"FATT_IN") );
        di.addField(new FieldValue ("TD_DESCR",Types.VARCHAR,"FATTURE IN ENTRATA") );
        di.addField(new FieldValue ("TD_IN_OUT",Types.VARCHAR,"I") );
        res &= di.executeInsert();

        di = new DaoQueryDML(p_con,"TIPI_DOC");
        di.addField(new FieldValue ("TD_CODICE",Types.VARCHAR,"DOC_MAG") );
        di.addField(new FieldValue ("TD_DESCR",Types.VARCHAR,"DOCUMENTO DI MAGAZZINO") );
        di.addField(new FieldValue ("TD_IN_OUT",Types.VARCHAR,"O") );
        res &= di.executeInsert();

        di = new DaoQueryDML(p_con,"TIPI_DOC");
        di.addField(new FieldValue ("TD_CODICE",Types.VARCHAR,"IMP_CLI") );
        di.addField(new FieldValue ("TD_DESCR",Types.VARCHAR,"IMPEGNO CLIENTE") );
        di.addField(new FieldValue ("TD_IN_OUT",Types.VARCHAR,"O") );
        res &= di.executeInsert();

        di = new DaoQueryDML(p_con,"TIPI_DOC");
        di.addField(new FieldValue ("TD_CODICE",Types.VARCHAR,"ORD_FOR") );
        di.addField(new FieldValue ("TD_DESCR",Types.VARCHAR,"ORDINE FORNITORE") );
        di.addField(new FieldValue ("TD_IN_OUT",Types.VARCHAR,"I") );
        res &= di.executeInsert();
      }
      catch(Exception e){
        // An exception ends the sequence at the failing row, and the remaining rows are not
        // inserted.
        res = false;
      }
      return res;
     }

    public String getName(){
      return "Crea tipi documento";
    }

    public boolean isRepeatable(){
      return false;
    }
}
