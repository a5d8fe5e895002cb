/*
 * Builds the subject row and the detail rows of a polivalente declaration for one customer or
 * supplier. genera loads the declaration and the subject, queries the subject's registrations in
 * the declaration period, and saves one subject row. It then saves one numbered detail row per
 * registration, whose amounts come from getImporti and whose section code comes from calcQuadro.
 * The constructor fixes the connection, company, declaration code, type and subject, and every
 * method reads them. A failed save or a missing declaration or subject throws an exception.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnPolivalente;
import it.dao.atlantis.base.data.entity.BaEnPolivalenteDettaglio;
import it.dao.atlantis.base.data.entity.BaEnPolivalenteSogg;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.util.App;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.Date;

public class  BaPrPolivalente{
  private Connection p_connection;
  private String p_ditta;
  private Long p_codice;
  private String p_tipo;
  private String p_soggetto;
  private int p_nDec;
  /**
   * Restituisce il tipo di quadro da inserire durante la creazione della dichiarazione polivalente.
   * @param tipoCliFor
   * @param tipoDoc
   * @param enSoggetto
   * @return
   */
  static public String calcQuadro(String tipoCliFor, String tipoDoc, BaEnSoggetto enSoggetto){
    // The first chain picks the code from the document type and the customer/supplier flag. Any
    // type pair that no branch matches returns an empty string. A document type "C" gives "DF"
    // whatever the flag is.
    String nazione = (String) enSoggetto.GetField("SO_NAZIONE", "");
    String nazResid = (String) enSoggetto.GetField("SO_NAZRESID", "");
    String quadro = "";
    if (tipoDoc.equals("F") && tipoCliFor.equals("C")) quadro = "FE";
    else if (tipoDoc.equals("F") && tipoCliFor.equals("F")) quadro = "FR";
    else if (tipoDoc.equals("N") && tipoCliFor.equals("C")) quadro = "NE";
    else if (tipoDoc.equals("N") && tipoCliFor.equals("F")) quadro = "NR";
    else if (tipoDoc.equals("C")) quadro = "DF";
    
    // Only a customer invoice whose residence code is "1" or "3" is reconsidered. For example,
    // with NA_RSM "N" and NA_BLACKLIST "N" it becomes "FN", and with NA_RSM "S" it becomes "SE".
    // With NA_RSM "N" but a blacklist flag other than "N", or when the nation is not found, it
    // stays "FE".
    if (tipoDoc.equals("F") && 
        tipoCliFor.equals("C") && 
        (nazResid.equals("1") || nazResid.equals("3"))){
      BaEnNazione enNaz = App.Nazione(nazione);
      if (enNaz.Exists()){
        if (enNaz.GetField("NA_RSM", "N").equals("N") && 
            enNaz.GetField("NA_BLACKLIST", "N").equals("N"))
          quadro = "FN";
        else if (enNaz.GetField("NA_RSM", "N").equals("S"))
          quadro = "SE";
      }
    }
    return quadro;
  }
  
  public BaPrPolivalente(Connection conn, String ditta, Long codice, String tipoCliFor, String soggetto) {
    p_connection = conn;
    p_ditta = ditta;
    p_codice = codice;
    p_tipo = tipoCliFor;
    p_soggetto = soggetto;
    
    // Read once per instance. getImporti uses it to round the summed amounts before genera reduces
    // them to whole units.
    p_nDec = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta).getNumDecimalAmount();
    
  }
  public void genera() throws Exception{
    BaEnPolivalente enPol = new BaEnPolivalente(p_codice);
    BaEnSoggetto enSogg = new BaEnSoggetto(p_connection, p_soggetto);
    if (enPol.Exists() && enSogg.Exists()){
      // When PL_ARROTONDA is "S" the amounts are truncated; otherwise they are rounded to zero
      // decimals.
      boolean tronca = enPol.GetField("PL_ARROTONDA", "").equals("S");
      boolean minEuro = enPol.GetField("PL_MINEURO", "").equals("S");
      BaEnNazione enNaz = new BaEnNazione(p_connection, (String) enSogg.GetField("SO_NAZIONE", ""));
      String isoStato = "";
      // If the nation is not found, isoStato stays empty and is still passed to lTrim for the VAT
      // number.
      if (enNaz.Exists())
        isoStato = (String) enNaz.GetField("NA_ISO", "");
      // Returns one row per registration, even when it has several lines for the subject, so
      // each registration yields a single detail row with its full totals.
      String sql = "SELECT DISTINCT T.PNT_NUMREG, T.PNT_DATREG, T.PNT_ESERCIZIO, CC_TIPDOC, PNT_NUMDOC, PNT_SERIEDOC, PNT_DATDOC, CC_AUTOFATTURA " +
                   " FROM PRI_NOTA_T T " +
                   "  INNER JOIN PRI_NOTA_C C " +
                   "          ON PNT_DATREG = PNC_DATREG " +
                   "         AND PNT_NUMREG = PNC_NUMREG " +
                   "         AND PNT_ESERCIZIO = PNC_ESERCIZIO " +
                   "         AND PNT_FILTER = PNC_FILTER " +
                   "  INNER JOIN CAU_CONT CC " +
                   "          ON T.PNT_FILTER = CC.CC_FILTER " +
                   "         AND T.PNT_CAUSALE = CC.CC_CODICE " +
                   "  INNER JOIN PDC P " +
                   "          ON C.PNC_FILTER = P.PC_FILTER " +
                   "         AND C.PNC_CONTO = P.PC_CODICE " +
                   " WHERE COALESCE(CC.CC_TIPDOC,'') IN ('N','F','C') " +
                   " AND   COALESCE(CC_REG_AV,'') IN ('A','V','C') " +
                   " AND   T.PNT_FILTER = ? " +
                   " AND   T.PNT_ESERCIZIO = ? " +
                   " AND   T.PNT_DATREG BETWEEN ? AND ? " +
                   " AND   COALESCE(PNC_SOGGETTO,'') = ? " +
                   " AND   P.PC_TIPO = ? " +
                   " AND   T.PNT_TIPREG = 'E' " +
                   " AND   COALESCE(C.PNC_ESCL_SPESOM,'N') <> 'S'";
      DaoQuery dq = new DaoQuery(p_connection, sql);
      dq.addParameter(1, p_ditta);
      // The parameter order must follow the placeholders: company, fiscal year, period start and
      // end, subject, and account type matched against PC_TIPO.
      dq.addParameter(2, DaoString.getNotNullString(enPol.GetField("PL_ESERCIZIO")));
      dq.addParameter(3, enPol.GetField("PL_DTINI")); 
      dq.addParameter(4, enPol.GetField("PL_DTFIN")); 
      dq.addParameter(5, p_soggetto);
      dq.addParameter(6, p_tipo);
      DaoList dl = dq.getDaoList();
      int nRow = dl.size();
      // A subject with no matching registrations gets no subject row and no detail rows.
      if (nRow > 0){
        // Anagrafica
        BaEnPolivalenteSogg enPolSogg = new BaEnPolivalenteSogg(p_connection, p_codice, p_tipo, p_soggetto);
        enPolSogg.SetField("PLS_CODICE", p_codice);
        enPolSogg.SetField("PLS_CLIFOR", p_tipo);
        enPolSogg.SetField("PLS_CODSOGG", p_soggetto);
        enPolSogg.SetField("PLS_CODFISC", enSogg.GetField("SO_CODFISC",""));
        String piva = (String) enSogg.GetField("SO_PIVACOE", "");
        piva = DaoString.lTrim(piva.toUpperCase(), isoStato);
        enPolSogg.SetField("PLS_PIVACOE", piva);
        enPolSogg.SetField("PLS_ESCLUDI", "N");
        enPolSogg.SetField("PLS_CHECKED", "N");
        if (!enPolSogg.Save()) 
          throw new Exception ("Errore durante il salvataggio dei dati anagrafici. Soggetto: "+p_soggetto);
        // Dettaglio
        for (int z=0; z<nRow; z++){
          // The first three columns are read by position, so they depend on the column order of
          // the SELECT.
          Long nReg = DaoNumeric.toLong(dl.getValue(z, 0));
          Date dtReg = (Date) dl.getValue(z, 1);
          String eserc = DaoString.getNotNullString(dl.getValue(z, 2));
          boolean autofattura = DaoString.getNotNullString(dl.getValue(z, "CC_AUTOFATTURA")).equals("S");
          String tipoDoc = DaoString.getNotNullString(dl.getValue(z, "CC_TIPDOC"));
          String quadro = calcQuadro(p_tipo, tipoDoc, enSogg);
          
          // Detail rows are numbered from 1, in the order the query returns the registrations.
          BaEnPolivalenteDettaglio enDett = new BaEnPolivalenteDettaglio(p_connection, p_codice, p_tipo, p_soggetto, (z+1));
          enDett.SetField("PLSD_CODICE", p_codice);
          enDett.SetField("PLSD_CLIFOR", p_tipo);
          enDett.SetField("PLSD_CODSOGG", p_soggetto);
          enDett.SetField("PLSD_RIGA", (z+1));
          enDett.SetField("PLSD_ESERCIZIO", eserc);
          enDett.SetField("PLSD_NUMREG", nReg);
          enDett.SetField("PLSD_DATREG", dtReg);
          enDett.SetField("PLSD_TIPDOC", tipoDoc);
          enDett.SetField("PLSD_NUMDOC", DaoString.getNotNullString(dl.getValue(z, "PNT_NUMDOC")));
          enDett.SetField("PLSD_SERIEDOC", DaoString.getNotNullString(dl.getValue(z, "PNT_SERIEDOC")));
          enDett.SetField("PLSD_DATDOC", dl.getValue(z, "PNT_DATDOC"));
          // getImporti returns sums already rounded to p_nDec decimals. The steps below reduce
          // them to whole units.
          double[] importi = getImporti(nReg, dtReg, eserc);
          if (tronca){
            importi[0] = DaoMath.truncate(importi[0]);
            importi[1] = DaoMath.truncate(importi[1]);
          } else {
            importi[0] = DaoMath.round(importi[0], 0);
            importi[1] = DaoMath.round(importi[1], 0);
          }
          // Only a positive amount below 1 is raised to 1, for example 0.4 becomes 1. Zero and
          // negative amounts stay as they are.
          if (minEuro){
            importi[0] = ((importi[0] > 0) && (importi[0] < 1)) ? 1 : importi[0];
            importi[1] = ((importi[1] > 0) && (importi[1] < 1)) ? 1 : importi[1];
          } 
          enDett.SetField("PLSD_IMPON", importi[0]);
          enDett.SetField("PLSD_IMPOSTA", importi[1]);
          enDett.SetField("PLSD_AUTOFATTURA", (autofattura ? "S" : "N"));
          // Every flag on a new detail row starts as "N".
          enDett.SetField("PLSD_CONFERMA", "N");
          enDett.SetField("PLSD_RIEPILOGA", "N");
          enDett.SetField("PLSD_IVANOESPOSTA", "N");
          enDett.SetField("PLSD_NONINVIARE", "N");
          enDett.SetField("PLSD_QUADRO", quadro);
          // As for the subject row, a failed save aborts the generation.
          if (!enDett.Save())
            throw new Exception ("Errore durante il salvataggio del dettaglio. Soggetto: "+p_soggetto);
        }
      }
    }
    else {
      // Reports the declaration first, so when both are missing only the declaration error is
      // raised.
      if (!enPol.Exists()) throw new Exception("Dichiarazione polivalente non trovata");
      if (!enSogg.Exists()) throw new Exception("Anagrafica non trovata: "+p_soggetto);
    }
  }
  /**
   * Restituisce imporibile e imposta della registrazione indicata.
   * @param numReg
   * @param dtReg
   * @param esercizio
   * @return
   */
  private double[] getImporti(Long numReg, Date dtReg, String esercizio){
    // Stays {0, 0} when the query returns no row.
    double[] importi = {0f, 0f};
    String sql = "SELECT SUM(C.PNC_IMPON), "+
                 "       SUM(C.PNC_IMPOSTA) "+
                 " FROM PRI_NOTA_C C "+
                 " WHERE C.PNC_FILTER = ? "+
                 " AND   C.PNC_NUMREG = ? "+
                 " AND   C.PNC_DATREG = ? "+
                 " AND   C.PNC_ESERCIZIO = ? " ;
    DaoQuery dq = new DaoQuery(p_connection, sql);
    dq.addParameter(1, p_ditta);
    dq.addParameter(2, numReg);
    dq.addParameter(3, dtReg);
    dq.addParameter(4, esercizio);
    Object[] row = dq.getRow();
    if (row != null){
      // Column 0 is the taxable sum and column 1 is the tax sum, over every line of the
      // registration for the company.
      importi[0] = DaoMath.round(DaoNumeric.toDouble(row[0]), p_nDec);
      importi[1] = DaoMath.round(DaoNumeric.toDouble(row[1]), p_nDec);
    }
    return importi;
  }

}
