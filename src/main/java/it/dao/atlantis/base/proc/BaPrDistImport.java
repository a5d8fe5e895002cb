/*
 * Maintains the lines of a distinta in DIST_MONO_C that point to accounting registrations, and
 * reads the presented flag from the DIST_MONO_T header. The company and year from the constructor
 * scope every query. The registration date and number given to the constructor are used only by
 * cancellaRegistrazione, while inserisciRegistrazione writes the ones passed to it. Each inserted
 * line gets the current highest row number of that distinta plus one.
 */
package it.dao.atlantis.base.proc;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.util.Date;

public class BaPrDistImport
{
  private Connection p_connection = null;
  private String p_azienda = "";
  private String p_esercizio = "";
  private Date p_dtReg = null;
  private Object p_numReg = null;


  // costruttore
  public BaPrDistImport(Connection conn, String azienda, String esercizio, Date dtReg, Object numReg)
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
    DaoQueryDML del = new DaoQueryDML(this.p_connection, "DIST_MONO_C");
    // Deletes every line of the given distinta whose date and number match the registration stored
    // at construction.
    del.addKey(new KeyValue("DMC_FILTER", java.sql.Types.VARCHAR, this.p_azienda));
    del.addKey(new KeyValue("DMC_ESERCIZIO", java.sql.Types.VARCHAR, this.p_esercizio));
    del.addKey(new KeyValue("DMC_NUMDIST", java.sql.Types.INTEGER, new Integer(numDistinta)));
    del.addKey(new KeyValue("DMC_DATREG", java.sql.Types.DATE, this.p_dtReg));
    del.addKey(new KeyValue("DMC_NUMREG", java.sql.Types.BIGINT, this.p_numReg));

    return (del.executeDelete());
  }


  // legge ultimaRiga e inserisce
  public boolean inserisciRegistrazione(int numDistinta, Object numReg, Date dtReg)
  {
    // leggo prossima riga
    DaoQuery dq = new DaoQuery(this.p_connection, 
      "SELECT MAX(DMC_RIGA) FROM DIST_MONO_C "
      + "WHERE DMC_FILTER=? AND DMC_ESERCIZIO=? AND DMC_NUMDIST=? ");
    dq.addParameter(1, this.p_azienda);
    dq.addParameter(2, this.p_esercizio);
    dq.addParameter(3, new Integer(numDistinta), java.sql.Types.INTEGER);
    // If no row comes back, nothing is inserted and the method returns false.
    Object prs[] = dq.getRow();
    if (prs != null)
    {
      // MAX is null on an empty distinta and goes through getNotNullNumber before one is added. If
      // the highest existing row is 7, the new line is row 8.
      int max = DaoNumeric.getNotNullNumber((Integer)prs[0]) + 1;
      // inserisco
      try
      {
        DaoQueryDML ins = new DaoQueryDML(this.p_connection, "DIST_MONO_C");
        ins.addField(new FieldValue("DMC_FILTER", java.sql.Types.VARCHAR, this.p_azienda));
        ins.addField(new FieldValue("DMC_ESERCIZIO", java.sql.Types.VARCHAR, this.p_esercizio));
        ins.addField(new FieldValue("DMC_NUMDIST", java.sql.Types.INTEGER, new Integer(numDistinta)));
        ins.addField(new FieldValue("DMC_RIGA", java.sql.Types.INTEGER, new Integer(max)));
        ins.addField(new FieldValue("DMC_DATREG", java.sql.Types.DATE, dtReg));
        ins.addField(new FieldValue("DMC_NUMREG", java.sql.Types.BIGINT, numReg));

        return (ins.executeInsert());
      }
      catch (Exception e)
      {
        // Errors are shown in the main frame and the method then falls through to return false.
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
      }
    }
    return (false);
  }
  
  // PRESENTATA
  public boolean getPresentata(int numDistinta)
  {
    DaoQuery dq = new DaoQuery(this.p_connection, 
      "SELECT DMT_PRES FROM DIST_MONO_T "
      + "WHERE DMT_FILTER=? AND DMT_ESERCIZIO=? AND DMT_NUMDIST=? ");
    dq.addParameter(1, this.p_azienda);
    dq.addParameter(2, this.p_esercizio);
    dq.addParameter(3, new Integer(numDistinta), java.sql.Types.INTEGER);
    Object prs[] = dq.getRow();
    // The query is closed before the fetched row is examined.
    dq.close();
    if (prs != null)
    {
      // True only when DMT_PRES is exactly "S"; a missing header gives false.
      return (((String)prs[0]).equals("S"));
    }
    return false;
  }
}
