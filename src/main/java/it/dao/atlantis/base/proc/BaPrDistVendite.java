/*
 * Maintains the sales distinta tables. It keeps registration lines in DIST_VEND_C and invoice
 * lines in DIST_VEND_FATT, and reads the goods type and presented flag from the DIST_VEND_T
 * header. Instance methods are scoped by the company and year given to the constructor. Static
 * helpers take the connection and keys directly: one finds a distinta not yet presented for a
 * goods type, the other advances the distinta counter. Each insert numbers its row as the current
 * highest for that distinta plus one, counted separately in each table.
 */
package it.dao.atlantis.base.proc;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.util.Date;

public class BaPrDistVendite
{
  private Connection p_connection = null;
  private String p_azienda = "";
  private String p_esercizio = "";
  private Date p_dtReg = null;
  private Object p_numReg = null;


  // costruttore
  public BaPrDistVendite(Connection conn, String azienda, String esercizio, Date dtReg, Object numReg)
  {
    this.p_connection = conn;
    this.p_azienda = azienda;
    this.p_esercizio = esercizio;
    this.p_dtReg = dtReg;
    this.p_numReg = numReg;
  }


  // cancella dalla distinta i dettagli della registrazione
  public boolean cancellaRegistrazione(int numDistinta)
  {
    // elimino
    DaoQueryDML del = new DaoQueryDML(this.p_connection, "DIST_VEND_C");
    del.addKey(new KeyValue("DVC_FILTER", java.sql.Types.VARCHAR, this.p_azienda));
    del.addKey(new KeyValue("DVC_ESERCIZIO", java.sql.Types.VARCHAR, this.p_esercizio));
    del.addKey(new KeyValue("DVC_NUMDIST", java.sql.Types.INTEGER, new Integer(numDistinta)));
    del.addKey(new KeyValue("DVC_DATREG", java.sql.Types.DATE, this.p_dtReg));
    // Removes every line of the distinta for the date and number of the registration stored at
    // construction.
    del.addKey(new KeyValue("DVC_NUMREG", java.sql.Types.BIGINT, this.p_numReg));

    return (del.executeDelete());
  }


  // legge ultimaRiga e inserisce
  public boolean inserisciRegistrazione(int numDistinta, Object numReg, Date dtReg)
  {
    // leggo prossima riga
    DaoQuery dq = new DaoQuery(this.p_connection, 
      "SELECT MAX(DVC_RIGA) FROM DIST_VEND_C "
      + "WHERE DVC_FILTER=? AND DVC_ESERCIZIO=? AND DVC_NUMDIST=? ");
    dq.addParameter(1, this.p_azienda);
    dq.addParameter(2, this.p_esercizio);
    dq.addParameter(3, new Integer(numDistinta), java.sql.Types.INTEGER);
    // With no row returned, no insert happens and false is returned.
    Object prs[] = dq.getRow();
    if (prs != null)
    {
      // A null MAX on an empty distinta goes through getNotNullNumber before adding one. With rows
      // up to 3 the new line is row 4.
      int max = DaoNumeric.getNotNullNumber((Integer)prs[0]) + 1;
      // inserisco
      try
      {
        DaoQueryDML ins = new DaoQueryDML(this.p_connection, "DIST_VEND_C");
        ins.addField(new FieldValue("DVC_FILTER", java.sql.Types.VARCHAR, this.p_azienda));
        ins.addField(new FieldValue("DVC_ESERCIZIO", java.sql.Types.VARCHAR, this.p_esercizio));
        ins.addField(new FieldValue("DVC_NUMDIST", java.sql.Types.INTEGER, new Integer(numDistinta)));
        ins.addField(new FieldValue("DVC_RIGA", java.sql.Types.INTEGER, new Integer(max)));
        ins.addField(new FieldValue("DVC_DATREG", java.sql.Types.DATE, dtReg));
        ins.addField(new FieldValue("DVC_NUMREG", java.sql.Types.BIGINT, numReg));

        return (ins.executeInsert());
      }
      catch (Exception e)
      {
        // Failures are shown as a message in the main frame, and the method then returns false.
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
      }
    }
    return false;
  }


  // inserimento fattura
  public boolean inserisciFattura(int numDistinta, String numFatt, String serieFatt, String eserFatt)
  {
    // leggo prossima riga
    DaoQuery dq = new DaoQuery(this.p_connection, 
      "SELECT MAX(DVF_RIGA) FROM DIST_VEND_FATT "
      + "WHERE DVF_FILTER=? AND DVF_ESERCIZIO=? AND DVF_NUMDIST=? ");
    dq.addParameter(1, this.p_azienda);
    dq.addParameter(2, this.p_esercizio);
    dq.addParameter(3, new Integer(numDistinta), java.sql.Types.INTEGER);
    Object prs[] = dq.getRow();
    if (prs != null)
    {
      // Invoice rows are numbered on DIST_VEND_FATT alone, independently of the registration lines
      // in DIST_VEND_C.
      int max = DaoNumeric.getNotNullNumber((Integer)prs[0]) + 1;
      // inserisco
      try
      {
        DaoQueryDML ins = new DaoQueryDML(this.p_connection, "DIST_VEND_FATT");
        ins.addField(new FieldValue("DVF_FILTER", java.sql.Types.VARCHAR, this.p_azienda));
        ins.addField(new FieldValue("DVF_ESERCIZIO", java.sql.Types.VARCHAR, this.p_esercizio));
        ins.addField(new FieldValue("DVF_NUMDIST", java.sql.Types.INTEGER, new Integer(numDistinta)));
        ins.addField(new FieldValue("DVF_RIGA", java.sql.Types.INTEGER, new Integer(max)));
        // The invoice is identified by number, series and year, all stored as strings.
        ins.addField(new FieldValue("DVF_NUMFATT", java.sql.Types.VARCHAR, numFatt));
        ins.addField(new FieldValue("DVF_SERIEFATT", java.sql.Types.VARCHAR, serieFatt));
        ins.addField(new FieldValue("DVF_ESERFATT", java.sql.Types.VARCHAR, eserFatt));

        return (ins.executeInsert());
      }
      catch (Exception e)
      {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
      }
    }
    return false;
  }

  
  // TIPO MERCE
  public String getTipoMerce(int numDistinta)
  {
    DaoQuery dq = new DaoQuery(this.p_connection, 
      "SELECT DVT_TIPMERCE FROM DIST_VEND_T "
      + "WHERE DVT_FILTER=? AND DVT_ESERCIZIO=? AND DVT_NUMDIST=? ");
    dq.addParameter(1, this.p_azienda);
    dq.addParameter(2, this.p_esercizio);
    dq.addParameter(3, new Integer(numDistinta), java.sql.Types.INTEGER);
    Object cod[] = dq.getRow();
    dq.close();
    // Null means the header of that distinta was not found.
    if (cod != null)
    {
      return ((String)cod[0]);
    }
    return null;
  }

  
  // PRESENTATA
  public boolean getPresentata(int numDistinta)
  {
    DaoQuery dq = new DaoQuery(this.p_connection, 
      "SELECT DVT_PRES FROM DIST_VEND_T "
      + "WHERE DVT_FILTER=? AND DVT_ESERCIZIO=? AND DVT_NUMDIST=? ");
    dq.addParameter(1, this.p_azienda);
    dq.addParameter(2, this.p_esercizio);
    dq.addParameter(3, new Integer(numDistinta), java.sql.Types.INTEGER);
    Object prs[] = dq.getRow();
    dq.close();
    if (prs != null)
    {
      // True only for DVT_PRES exactly "S"; a missing header gives false.
      return (((String)prs[0]).equals("S"));
    }
    return false;
  }
  
  
  // static NON PRESENTATA
  public static Long calcolaDistintaDaPresentarePerTipoMerce(Connection conn, String ditta, String esercizio, String tipoMerce)
  {
    // Looks for a header of the company and year that is not yet presented (DVT_PRES 'N') and has
    // the given goods type, and takes the distinta number from the row returned.
    DaoQuery dq = new DaoQuery(conn, 
      "SELECT DVT_NUMDIST FROM DIST_VEND_T "
      + "WHERE DVT_FILTER=? AND DVT_ESERCIZIO=? AND DVT_PRES='N' AND DVT_TIPMERCE=? ");
    dq.addParameter(1, ditta);
    dq.addParameter(2, esercizio);
    dq.addParameter(3, tipoMerce);
    Object prs[] = dq.getRow();
    if (prs != null)
    {
      return (DaoNumeric.toLong(prs[0]));
    }
    // -1 tells the caller that no open distinta exists for that goods type.
    return (new Long(-1));
  }
  


  // ----------------- static
  
  // prossimo numero distinta
  public static Long getNumeroNuovaDistinta(Connection conn, String ditta, String esercizio)
  {
    // The counter is identified by year, the name DISTINTE_VENDITE and company.
    DaoCounter dc = new DaoCounter(conn, esercizio, "", "DISTINTE_VENDITE", ditta);
    // Reads the current value, adds one and stores it back, so a counter at 41 yields distinta 42
    // and leaves the counter at 42. The read and the store are two separate calls.
    long num = dc.getCounter() + 1;
    dc.setCounter(num);
    return (num);
  }
}
