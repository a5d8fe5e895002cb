/*
 * Static helpers for declaration-of-intent letters stored in LETT_INTENTO and loaded through
 * BaEnLettIntento. getImportoDaDDT totals one month's not-yet-invoiced delivery-note lines and
 * expenses charged against an amount-type ('I') letter. aggiornaStatoDichiarazioneIntento
 * recomputes a letter's closed flag and residual amount from its FATT_OUT lines and saves the
 * letter. findDichirazioneIntento lists the letters a customer can still use on a given date. The
 * remaining methods open a letter in a desktop window and fill the placeholders of a configurable
 * invoice text.
 */
package it.dao.atlantis.vend.proc;

import it.dao.atlantis.base.archivi.BaAnLettIntento;
import it.dao.atlantis.base.data.entity.BaEnLettIntento;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.exception.VeExDichIntentoSupertoImporto;
import it.dao.data.DaoQuery;
import it.dao.text.DaoDateFormatter;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JDesktopPane;

public class VePrDichIntento
{

  class RifDichItento {
    public Integer    nDichiarazione;
    public String     annoDichiarazione;
  }


  /**
   * Returns zero for letter number 0, for a missing letter, or for any type other than 'I'.
   * Otherwise it returns the sum of two monthly totals, so only amount-type letters accrue
   * delivery-note usage. nLettera must be non-null because it is unboxed at once.
   */
  public static BigDecimal getImportoDaDDT(Connection conn,String ditta,Integer nLettera,String annoLettera,Date dtRiferimento)
  {
    BigDecimal          result = new BigDecimal(BigInteger.ZERO);
    if (nLettera.intValue()==0)
      return result;


    //----------------------------------------------------------------------
    // Recupero alcune informazioni utili
    //----------------------------------------------------------------------
    BaEnLettIntento     enLett = new BaEnLettIntento(conn,nLettera, annoLettera);

    //----------------------------------------------------------------------
    // Ignoro il caso in cui la lettera non esista
    //----------------------------------------------------------------------
    if (enLett.Exists()==false)
      return result;


    //----------------------------------------------------------------------
    // Verifico se dichiarazione d'intento "per importo"
    //   Diverso dal tipo: 'D' (per documento) e 'S' (per serie)
    //----------------------------------------------------------------------
    String    tipo = (String) enLett.GetField("LI_TIPO", "");
    // The letter's LI_CODESEIVA code restricts both sums to lines booked with that VAT code. Lines
    // with other codes on the same delivery note are not counted.
    String    codIva = (String) enLett.GetField("LI_CODESEIVA", "");
    if (tipo.equals("S"))
      return result;
    if (tipo.equals("D"))
      return result;
    // Any other type, including a blank LI_TIPO, ends here with zero.
    if (!tipo.equals("I"))
      return result;

    // The window is the whole calendar month that contains dtRiferimento. For a reference date in
    // mid-March, documents dated March 1 through March 31 are summed.
    Date      dtIni = DaoDate.getMonthFirstDate(dtRiferimento);
    Date      dtFin = DaoDate.getMonthLastDate(dtRiferimento);

    StringBuilder     sb = new StringBuilder();
    sb.append("SELECT SUM(FOC.DCCO_IMPORTO) TOT ");
    sb.append("FROM DDT_OUT FO ");
    sb.append("  INNER JOIN DDT_OUT_SPEC FOS ");
    sb.append("          ON (FO.DC_FILTER = FOS.DCS_FILTER ");
    sb.append("         AND FO.DC_NUMDOC = FOS.DCS_NUMDOC ");
    sb.append("         AND FO.DC_SERIEDOC = FOS.DCS_SERIEDOC ");
    sb.append("         AND FO.DC_ESERCIZIO = FOS.DCS_ESERCIZIO) ");
    sb.append("  INNER JOIN DDT_OUT_CORPO FOC ");
    sb.append("          ON (FO.DC_FILTER = FOC.DCCO_FILTER ");
    sb.append("         AND FO.DC_NUMDOC = FOC.DCCO_NUMDOC ");
    sb.append("         AND FO.DC_SERIEDOC = FOC.DCCO_SERIEDOC ");
    sb.append("         AND FO.DC_ESERCIZIO = FOC.DCCO_ESERCIZIO) ");
    sb.append("WHERE FOS.DCS_FILTER = ? ");
    sb.append("AND   FOS.DCS_NLETT = ? ");
    sb.append("AND   FOS.DCS_ANNOLETT = ? ");
    sb.append("AND   FOC.DCCO_CODIVA = ? ");
    sb.append("AND   FO.DC_DATDOC BETWEEN ? AND ? ");
    // Only delivery notes flagged to be invoiced and not yet carrying an invoice number count.
    // COALESCE makes a NULL and an empty DCS_NUMFATT both mean not yet invoiced.
    sb.append("AND   FOS.DCS_FATTURARE = 'S' ");
    sb.append("AND   COALESCE(FOS.DCS_NUMFATT,'') = '' ");
    DaoQuery            dq = new DaoQuery(conn,sb.toString());

    dq.addParameter(1, ditta);
    dq.addParameter(2, nLettera);
    dq.addParameter(3, annoLettera);
    dq.addParameter(4, codIva);
    dq.addParameter(5, dtIni);
    dq.addParameter(6, dtFin);

    // The first SUM replaces the initial zero rather than adding to it. The expenses SUM below is
    // then added on top.
    Object[]    row = dq.getRow();
    if (row!=null)
      result = DaoNumeric.toBigDecimal(row[0]);

    // The second query repeats the same filters on the DDT_OUT_SPESE rows, so charges recorded
    // there are included too. Example: 800 of body lines plus 50 of expenses in the month gives
    // 850.
    sb = new StringBuilder();
    sb.append("SELECT SUM(FOC.DCSP_IMPORTO) TOT ");
    sb.append("FROM DDT_OUT FO ");
    sb.append("  INNER JOIN DDT_OUT_SPEC FOS ");
    sb.append("          ON (FO.DC_FILTER = FOS.DCS_FILTER ");
    sb.append("         AND FO.DC_NUMDOC = FOS.DCS_NUMDOC ");
    sb.append("         AND FO.DC_SERIEDOC = FOS.DCS_SERIEDOC ");
    sb.append("         AND FO.DC_ESERCIZIO = FOS.DCS_ESERCIZIO) ");
    sb.append("  INNER JOIN DDT_OUT_SPESE FOC ");
    sb.append("          ON (FO.DC_FILTER = FOC.DCSP_FILTER ");
    sb.append("         AND FO.DC_NUMDOC = FOC.DCSP_NUMDOC ");
    sb.append("         AND FO.DC_SERIEDOC = FOC.DCSP_SERIEDOC ");
    sb.append("         AND FO.DC_ESERCIZIO = FOC.DCSP_ESERCIZIO) ");
    sb.append("WHERE FOS.DCS_FILTER = ? ");
    sb.append("AND   FOS.DCS_NLETT = ? ");
    sb.append("AND   FOS.DCS_ANNOLETT = ? ");
    sb.append("AND   FOC.DCSP_CODIVA = ? ");
    sb.append("AND   FO.DC_DATDOC BETWEEN ? AND ? ");
    sb.append("AND   FOS.DCS_FATTURARE = 'S' ");
    sb.append("AND   COALESCE(FOS.DCS_NUMFATT,'') = '' ");
    dq = new DaoQuery(conn,sb.toString());

    dq.addParameter(1, ditta);
    dq.addParameter(2, nLettera);
    dq.addParameter(3, annoLettera);
    dq.addParameter(4, codIva);
    dq.addParameter(5, dtIni);
    dq.addParameter(6, dtFin);

    Object[]      rowSpese = dq.getRow();
    if (rowSpese!=null)
      result = result.add(DaoNumeric.toBigDecimal(rowSpese[0]));

    return result;
  }


  /**
   * Brings a letter's stored state in line with the documents that use it, then saves it. It
   * returns at once for letter number 0 and throws a plain Exception when the letter does not
   * exist.
   */
  public static void aggiornaStatoDichiarazioneIntento(Connection conn,String ditta,boolean storna,Integer nLettera,String annoLettera) throws Exception
  {
    if (nLettera.intValue()==0)
      return;

    //----------------------------------------------------------------------
    // Recupero alcune informazioni utili
    //----------------------------------------------------------------------
    BaEnLettIntento     enLett = new BaEnLettIntento(conn,nLettera, annoLettera);

    //----------------------------------------------------------------------
    // Verifico l'esistenza della lettera
    //----------------------------------------------------------------------
    if (enLett.Exists()==false)
      throw new Exception("Dichiarazione intento non trovata: "+nLettera.toString()+"/"+annoLettera);

    //----------------------------------------------------------------------
    // Verifico se dichiarazione d'intento "per importo"
    //   Diverso dal tipo: 'D' (per documento) e 'S' (per serie)
    //----------------------------------------------------------------------
    String    tipo = (String) enLett.GetField("LI_TIPO", "");
    String    codIva = (String) enLett.GetField("LI_CODESEIVA", "");
    // Per-series letters ('S') only toggle the closed flag: storna reopens the letter with 'N',
    // and otherwise it is closed with 'S'.
    if (tipo.equals("S"))
    {
      if (storna==true)
        enLett.SetField("LI_CHIUSA", "N");
      else
        enLett.SetField("LI_CHIUSA", "S");
    }
    else if (tipo.equals("D"))
      ;
    else if (tipo.equals("I"))
    {
      // For type 'I', storna is ignored. The residual is recomputed from scratch as LI_IMPORTO
      // minus all matching FATT_OUT lines, so repeated calls give the same result.
      double      importo = DaoNumeric.toDouble(enLett.GetField("LI_IMPORTO"));
      double      importoResid = importo;

      //-----------------------------------------
      // Recupero i documenti inerenti
      //   che riguardano questa lettera
      //-----------------------------------------
      double      totDoc = 0;
      StringBuilder     sb = new StringBuilder();

      // Lines of documents with DCS_TIPO 'NA' are subtracted and all others are added. Example:
      // LI_IMPORTO 10000, with documents of 7000 and 4000 and an 'NA' of 500, gives TOT 10500 and
      // a residual of -500.
      sb.append("SELECT SUM(CASE WHEN FOS.DCS_TIPO = 'NA' THEN -1 ELSE 1 END * FOC.DCCO_IMPORTO) TOT ");
      sb.append("FROM FATT_OUT FO ");
      sb.append("  INNER JOIN FATT_OUT_SPEC FOS ");
      sb.append("          ON (FO.DC_FILTER = FOS.DCS_FILTER ");
      sb.append("         AND FO.DC_NUMDOC = FOS.DCS_NUMDOC ");
      sb.append("         AND FO.DC_SERIEDOC = FOS.DCS_SERIEDOC ");
      sb.append("         AND FO.DC_ESERCIZIO = FOS.DCS_ESERCIZIO) ");
      sb.append("  INNER JOIN FATT_OUT_CORPO FOC ");
      sb.append("          ON (FO.DC_FILTER = FOC.DCCO_FILTER ");
      sb.append("         AND FO.DC_NUMDOC = FOC.DCCO_NUMDOC ");
      sb.append("         AND FO.DC_SERIEDOC = FOC.DCCO_SERIEDOC ");
      sb.append("         AND FO.DC_ESERCIZIO = FOC.DCCO_ESERCIZIO) ");
      sb.append("WHERE FOS.DCS_FILTER = ? ");
      sb.append("AND   FOS.DCS_NLETT = ? ");
      sb.append("AND   FOS.DCS_ANNOLETT = ? ");
      sb.append("AND   FOC.DCCO_CODIVA = ? ");
      DaoQuery        dq = new DaoQuery(conn,sb.toString());

      dq.addParameter(1, ditta);
      dq.addParameter(2, nLettera);
      dq.addParameter(3, annoLettera);
      dq.addParameter(4, codIva);

      Object[]    row = dq.getRow();
      if (row!=null)
        totDoc += DaoNumeric.toDouble(row[0]);

      importoResid = importoResid - totDoc;
      enLett.SetField("LI_IMPORTO_RES", new Double(importoResid));
      // A residual of exactly zero also closes the letter, and any positive residual reopens it.
      if (importoResid <= 0)
        enLett.SetField("LI_CHIUSA","S");
      else
        enLett.SetField("LI_CHIUSA","N");
    }

    // The save runs for every type and before the overrun check below. A negative residual is
    // therefore already written when the exception is thrown.
    enLett.Save();

    if (tipo.equals("I"))
    {
      // The residual is read back from the entity rather than from importoResid. Only amount-type
      // letters can raise VeExDichIntentoSupertoImporto, and only when the residual is strictly
      // below zero.
      if (DaoNumeric.toBigDecimal(enLett.GetField("LI_IMPORTO_RES")).doubleValue()<0)
        throw new VeExDichIntentoSupertoImporto("Superato importo su dichiarazione d'intento \"per importo\". Riferimento lettera: "+nLettera.toString()+" / "+annoLettera);
    }
  }

  /**
   * Lists the not-closed letters of the given company and customer that can be applied to a
   * document dated dtDoc, ordered by number and then year. Each row carries the letter's keys,
   * dates, type, VAT code with its COD_IVA description, LI_BOLLO fields and notes.
   */
  public static DaoList findDichirazioneIntento(Connection conn,String ditta,String codSoggetto,Date dtDoc)
  {
    StringBuilder         sb = new StringBuilder();

    sb.append("SELECT LI_NPROGR,");
    sb.append("       LI_ANNO,");
    sb.append("       L.LI_DATA_REG,");
    sb.append("       L.LI_DATA_CLI,");
    sb.append("       L.LI_NPROGR_CLI,");
    sb.append("       L.LI_TIPO,");
    sb.append("       L.LI_CODESEIVA,");
    sb.append("       I.CI_DESCR,");
    sb.append("       L.LI_BOLLO_SN,");
    sb.append("       L.LI_BOLLO_IMP,");
    sb.append("       L.LI_NOTE");
    sb.append(" FROM LETT_INTENTO L");
    sb.append(" INNER JOIN COD_IVA I ON L.LI_FILTER = I.CI_FILTER AND L.LI_CODESEIVA = I.CI_CODICE ");
    sb.append(" WHERE L.LI_FILTER = ? ");
    sb.append(" AND   L.LI_CHIUSA <> 'S'");
    sb.append(" AND   L.LI_CODCLI = ? ");
    sb.append(" AND (");
    // A validity range accepts dtDoc when both bounds are set and contain it, when both are null,
    // or when the only set bound allows it.
    sb.append("   (? BETWEEN LI_DATA_DA AND LI_DATA_A) OR");
    sb.append("   (LI_DATA_DA IS NULL AND LI_DATA_A IS NULL) OR");
    sb.append("   (LI_DATA_DA IS NULL AND LI_DATA_A >= ?) OR");
    sb.append("   (LI_DATA_DA <= ? AND LI_DATA_A IS NULL)");
    sb.append(" )");
    sb.append(" AND (LI_DATA_REV IS NULL OR LI_DATA_REV <= ?)");
    // Validita' per tipo: 'D' sempre, 'I' con importo residuo, 'S' se non ancora usata su documenti
    sb.append("AND   CASE  ");
    // 'D' letters always pass, and 'I' letters need both amount and residual above zero. An 'S'
    // letter drops out once any FATT_OUT_SPEC or DDT_OUT_SPEC row references it. Any other type
    // makes the CASE yield NULL, so the row is excluded.
    sb.append("        WHEN L.LI_TIPO = 'D' THEN TRUE ");
    sb.append("        WHEN L.LI_TIPO = 'I' THEN LI_IMPORTO > 0 AND LI_IMPORTO_RES > 0 ");
    sb.append("        WHEN L.LI_TIPO = 'S' THEN NOT EXISTS ( ");
    sb.append("          SELECT DCS_FILTER FROM FATT_OUT_SPEC FS WHERE FS.DCS_FILTER = L.LI_FILTER AND FS.DCS_NLETT =L.LI_NPROGR AND FS.DCS_ANNOLETT=L.LI_ANNO ");
    sb.append("          UNION ALL  ");
    sb.append("          SELECT DCS_FILTER FROM DDT_OUT_SPEC DS WHERE DS.DCS_FILTER = L.LI_FILTER AND DS.DCS_NLETT =L.LI_NPROGR AND DS.DCS_ANNOLETT=L.LI_ANNO ");
    sb.append("        ) ");
    sb.append("      END");
    sb.append(" ORDER BY L.LI_NPROGR,");
    sb.append("         L.LI_ANNO");

    DaoQuery        dq = new DaoQuery(conn,sb.toString());

    // The six placeholders are filled in order: company, customer, then dtDoc four times, covering
    // the three range comparisons and the LI_DATA_REV check.
    dq.addParameter(1, ditta);
    dq.addParameter(2, codSoggetto);
    dq.addParameter(3, dtDoc);
    dq.addParameter(4, dtDoc);
    dq.addParameter(5, dtDoc);
    dq.addParameter(6, dtDoc);

    return dq.getDaoList();
  }

  /**
   * Opens the letter form inside the given desktop, falling back to the main frame's desktop when
   * none is passed. The form receives the letter's key as LI_NPROGR and LI_ANNO in a Hashtable.
   */
  public static void openLettera(JDesktopPane desktop,Integer nLett,String anno)
  {
    if (desktop==null)
      desktop = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane();

    Hashtable<String, Object>       ht = new Hashtable<String, Object>();

    ht.put("LI_NPROGR", nLett);
    ht.put("LI_ANNO", anno);
    BaAnLettIntento                 lett = new BaAnLettIntento(ht);

    desktop.add(lett);
    lett.show();
    lett.repaint();
  }

  /**
   * Default invoice text. Its placeholders [PAR:NUM], [PAR:DATA], [PAR:DATA_REG] and [PAR:NUM_REG]
   * are the ones getTestoFatturaDichIntento fills in.
   */
  public static String getDefaultTestoDichIntento()
  {
    String      result = "";

    result = "Imposta non applicata come da vostra dichiarazione d'intento n. [PAR:NUM] del: [PAR:DATA] ";
    result = result + " da noi registrata il: [PAR:DATA_REG] con il numero: [PAR:NUM_REG] ";
    result = result + " ai sensi dell'Art. 8 comma 1 Let.C del D.P.R. 633/72 e successive modificazioni.";

    return result;
  }

  public static String getTestoFatturaDichIntento(Connection conn,String ditta,Integer nLettera,String anno)
  {
    // A configured TESTO_DIC_INTENTO template takes precedence over the default. If the letter
    // does not exist, the template is returned with its placeholders untouched.
    String            result = (String) UtSingletonObjectProvider.getEnFissi().GetField("TESTO_DIC_INTENTO", getDefaultTestoDichIntento());
    BaEnLettIntento   enLett = new BaEnLettIntento(nLettera, anno);

    if (enLett.Exists())
    {
      // Dates use the display format configured for the company. A null customer date or
      // registration date leaves its placeholder in the text. When the letter exists, both number
      // placeholders are replaced, with LI_NPROGR_CLI trimmed first. Example: customer number " 12
      // " and LI_NPROGR 45 give "n. 12" and "numero: 45".
      DaoDateFormatter  df = new DaoDateFormatter(DaoSingletonObjectProvider.getSysSetupProvider(conn,ditta).getDispDataFormat());
      Integer           nReg = DaoNumeric.toInteger(enLett.GetField("LI_NPROGR"));
      String            nDicCli = ((String) enLett.GetField("LI_NPROGR_CLI", "")).trim();
      Date              dataDicCli = (Date) enLett.GetField("LI_DATA_CLI");
      Date              dataReg = (Date) enLett.GetField("LI_DATA_REG");

      result = DaoString.replace(result, "[PAR:NUM]", nDicCli);
      if (dataDicCli!=null)
        result = DaoString.replace(result, "[PAR:DATA]", df.getFormatter().format(dataDicCli));
      if (dataReg!=null)
        result = DaoString.replace(result, "[PAR:DATA_REG]", df.getFormatter().format(dataReg));
      result = DaoString.replace(result, "[PAR:NUM_REG]", nReg.toString());
    }

    return result;
  }
}
