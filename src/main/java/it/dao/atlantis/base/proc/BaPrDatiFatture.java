/*
 * Builds the invoice-data records of one subject for an extraction, taking them from accounting
 * registrations. genera reads the extraction period, then finds the subject's registrations whose
 * causal is an invoice or credit-note type. It saves one subject row, then for each registration a
 * detail row and one VAT row per line returned by getRigheIva. All rows are keyed by extraction
 * code, customer/supplier type and subject. Detail rows are numbered from 1 in query order, and
 * VAT rows from 1 within each detail. The subject row is saved before any detail, and only when at
 * least one registration matches.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.entity.BaEnDatiFatturaSogg;
import it.dao.atlantis.base.data.entity.BaEnDatiFatture;
import it.dao.atlantis.base.data.entity.BaEnDatiFattureDettaglio;
import it.dao.atlantis.base.data.entity.BaEnDatiFattureDettaglioIva;
import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.Date;

public class BaPrDatiFatture
{
  /**
   * Connection, company and the three key values are kept for the whole run and used by both
   * genera and getRigheIva.
   */
  private Connection p_connection;
  private String p_ditta;
  private Long p_codice;
  /**
   * Matched against the account type PC_TIPO in the header query and stored as the CLIFOR key of
   * every saved row.
   */
  private String p_tipo;
  private String p_soggetto;
  /**
   * Both decimal settings are read once from the company's system setup; p_nDecPerc rounds the
   * deductible percentage of each VAT row.
   */
  private int p_nDec;
  private int p_nDecPerc;

  // costruttore
  public BaPrDatiFatture(Connection cn, String azienda, Long codice, String tipoCliFor, String soggetto)
  {
    this.p_connection = cn;
    this.p_ditta = azienda;
    this.p_codice = codice;
    this.p_tipo = tipoCliFor;
    this.p_soggetto = soggetto;
    
    // Construction already needs a working connection and company, because both settings come from
    // the setup provider for that pair.
    this.p_nDec = DaoSingletonObjectProvider.getSysSetupProvider(this.p_connection, this.p_ditta).getNumDecimalAmount();
    this.p_nDecPerc = DaoSingletonObjectProvider.getSysSetupProvider(this.p_connection, this.p_ditta).getNumDecimalPercent();
  }


  // genera
  public void genera(String tipoFattEmesRicev) throws Exception
  {
    // dati periodo
    BaEnDatiFatture enDf = new BaEnDatiFatture(this.p_codice);

    // dati soggetto
    BaEnSoggetto enSogg = new BaEnSoggetto(this.p_connection, this.p_soggetto);

    // controlli
    if (!enDf.Exists() || !enSogg.Exists())
    {
      // When both records are missing, the missing extraction is reported first, since its check
      // comes first.
      if (!enDf.Exists())
      {
        throw new Exception("Estrazione fatture non trovata");
      }
      if (!enSogg.Exists())
      {
        throw new Exception("Anagrafica non trovata: " + this.p_soggetto);
      }
      return;
    }


    // iso stato
    BaEnNazione enNaz = new BaEnNazione(this.p_connection, (String)enSogg.GetField("SO_NAZIONE", ""));
    // Stays empty when the subject's nation code has no matching nation record.
    String isoStato = "";
    if (enNaz.Exists())
    {
      isoStato = (String)enNaz.GetField("NA_ISO", "");
    }

    // TESTATE FATTURE EMESSE O RICEVUTE
    // MI BASO SUI DATI PNT CON CAUSALE DI TIPO FATTURA O NOTA DI CREDITO
    // COLLEGATI A UN CONTO CON SOGGETTO CORRISPONDENTE
    String sql = 
      "SELECT DISTINCT "
      + "T.PNT_NUMREG, T.PNT_DATREG, T.PNT_ESERCIZIO, CC_TIPDOC, PNT_NUMDOC, PNT_SERIEDOC, PNT_DATDOC, CC_AUTOFATTURA, PNT_TOTDOC, CC_ESIGDIFF "
      + " FROM PRI_NOTA_T T "
      + "  INNER JOIN PRI_NOTA_C C "
      + "          ON PNT_DATREG = PNC_DATREG "
      + "         AND PNT_NUMREG = PNC_NUMREG "
      + "         AND PNT_ESERCIZIO = PNC_ESERCIZIO "
      + "         AND PNT_FILTER = PNC_FILTER "
      + "  INNER JOIN CAU_CONT CC "
      + "          ON T.PNT_FILTER = CC.CC_FILTER "
      + "         AND T.PNT_CAUSALE = CC.CC_CODICE "
      + "  INNER JOIN PDC P "
      + "          ON C.PNC_FILTER = P.PC_FILTER "
      + "         AND C.PNC_CONTO = P.PC_CODICE "
      + " WHERE COALESCE(CC.CC_TIPDOC,'') IN ('N','F','C') "
      + " AND   COALESCE(CC_REG_AV,'') IN " + (tipoFattEmesRicev.equals("E") ? " ('V','C') " : " ('A') ")
      + " AND   T.PNT_FILTER = [PAR:FILTER] "
      + " AND   T.PNT_ESERCIZIO = [PAR:ESERCIZIO] "
      + " AND   T.PNT_DATREG BETWEEN [PAR:DT_INI] AND [PAR:DT_FIN] "
      + (UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S") ? " AND   COALESCE(T.PNT_DATCOMP_CNT,T.PNT_DATREG) BETWEEN [PAR:DT_COMPINI] AND [PAR:DT_COMPFIN] " : "")
      + " AND   COALESCE(PNC_SOGGETTO,'') = [PAR:SOGGETTO] "
      + " AND   P.PC_TIPO = [PAR:TIPO] "
      + " AND   T.PNT_TIPREG = 'E'"
      ;
      
    // esecuzione query
    DaoQuery dq = new DaoQuery(this.p_connection, sql);
    // Parameters are bound by name into the [PAR:...] placeholders. DT_COMPINI and DT_COMPFIN are
    // bound even when the accounting-competence setting is not "S" and the SQL leaves that
    // condition out. The register filter takes V or C when tipoFattEmesRicev is "E", and A for any
    // other value. DISTINCT collapses the one-row-per-line output of the join with PRI_NOTA_C into
    // one row per registration.
    dq.addParameter("FILTER", this.p_ditta, java.sql.Types.VARCHAR);
    // The year stored in the extraction is turned into a non-null string before binding, to match
    // the VARCHAR column.
    dq.addParameter("ESERCIZIO", DaoString.getNotNullString(enDf.GetField("DF_ESERCIZIO")), java.sql.Types.VARCHAR);
    dq.addParameter("DT_INI", enDf.GetField("DF_DTINI"), java.sql.Types.DATE);
    dq.addParameter("DT_FIN", enDf.GetField("DF_DTFIN"), java.sql.Types.DATE);
    dq.addParameter("DT_COMPINI", enDf.GetField("DF_DTCOMPINI"), java.sql.Types.DATE);
    dq.addParameter("DT_COMPFIN", enDf.GetField("DF_DTCOMPFIN"), java.sql.Types.DATE);
    dq.addParameter("SOGGETTO", this.p_soggetto, java.sql.Types.VARCHAR);
    dq.addParameter("TIPO", this.p_tipo, java.sql.Types.VARCHAR);
    DaoList dl = dq.getDaoList();

    // When no registration matches, nothing is written for this subject, not even the subject row.
    int nRow = dl.size();
    if (nRow > 0)
    {
      //
      // salvataggio dati anagrafici soggetto (comuni a cedente cessionario)
      //
      BaEnDatiFatturaSogg enDfSogg = new BaEnDatiFatturaSogg(this.p_connection, this.p_codice, this.p_tipo, this.p_soggetto);

      // The key columns are set explicitly in addition to the values passed to the entity
      // constructor.
      enDfSogg.SetField("DFS_CODICE", this.p_codice);
      enDfSogg.SetField("DFS_CLIFOR", this.p_tipo);
      enDfSogg.SetField("DFS_CODSOGG", this.p_soggetto);
      enDfSogg.SetField("DFS_CODFISC", enSogg.GetField("SO_CODFISC", ""));
      // verificare se prefisso stato utile
      String piva = (String)enSogg.GetField("SO_PIVACOE", "");
      // toglie il prefisso uguale a ISO_STATO
      piva = DaoString.lTrim(piva.toUpperCase(), isoStato);
      enDfSogg.SetField("DFS_PIVACOE", piva);

      // sempre N
      enDfSogg.SetField("DFS_ESCLUDI", "N");
      // The check flag is reset to N on every generation.
      enDfSogg.SetField("DFS_CHECKED", "N");

      // salva
      if (!enDfSogg.Save())
      {
        // A failed save stops the whole run with an exception naming the subject, so no detail
        // rows are attempted.
        throw new Exception("Errore durante il salvataggio dei dati anagrafici. Soggetto: " + this.p_soggetto);
      }


      //
      // righe documenti e righe iva
      //

      // righe fatture
      for (int z = 0; z < nRow; z++)
      {
        // fattura
        Long nReg = DaoNumeric.toLong(dl.getValue(z,0));
        // Columns 0 to 2 are read by position and follow the SELECT order NUMREG, DATREG,
        // ESERCIZIO; the other columns are read by name.
        Date dtReg = (Date)dl.getValue(z,1);
        String eserc = DaoString.getNotNullString(dl.getValue(z,2));
        boolean autofattura = DaoString.getNotNullString(dl.getValue(z,"CC_AUTOFATTURA")).equals("S");
        String tipoDoc = DaoString.getNotNullString(dl.getValue(z,"CC_TIPDOC"));
        String esigDiff = DaoString.getNotNullString(dl.getValue(z,"CC_ESIGDIFF"));
        
        // CC_TIPDOC F maps to TD01 and N to TD04; any other value, including C, which the query
        // also admits, keeps the TD01 default.
        String tipoDocComun = "TD01";
        if(tipoDoc.equals("F"))
        {
          tipoDocComun = "TD01";
        }
        else if(tipoDoc.equals("N"))
        {
          tipoDocComun = "TD04";
        }

        // salvataggio dati fattura 
        BaEnDatiFattureDettaglio enDett = new BaEnDatiFattureDettaglio(this.p_connection, this.p_codice, this.p_tipo, this.p_soggetto, new Integer(z + 1));

        // z + 1 is both part of the entity key and the DFSD_RIGA value, so the first registration
        // in query order becomes row 1.
        enDett.SetField("DFSD_CODICE", this.p_codice);
        enDett.SetField("DFSD_CLIFOR", this.p_tipo);
        enDett.SetField("DFSD_CODSOGG", this.p_soggetto);
        enDett.SetField("DFSD_RIGA", new Integer(z + 1));
        //
        enDett.SetField("DFSD_ESERCIZIO", eserc);
        enDett.SetField("DFSD_NUMREG", nReg);
        enDett.SetField("DFSD_DATREG", dtReg);
        //
        enDett.SetField("DFSD_TIPDOC", tipoDocComun);
        enDett.SetField("DFSD_NUMDOC", DaoString.getNotNullString(dl.getValue(z,"PNT_NUMDOC")));
        enDett.SetField("DFSD_SERIEDOC", DaoString.getNotNullString(dl.getValue(z,"PNT_SERIEDOC")));
        enDett.SetField("DFSD_DATDOC", dl.getValue(z,"PNT_DATDOC"));
        // The document total is converted to Double, and number, series and date are copied as
        // read from the header.
        enDett.SetField("DFSD_TOTDOC", DaoNumeric.toDouble(dl.getValue(z,"PNT_TOTDOC")));  
        enDett.SetField("DFSD_NONINVIARE", "N");
        // Stored as a boolean, true only when CC_AUTOFATTURA is exactly "S".
        enDett.SetField("DFSD_AUTOFATTURA", autofattura);

        // salva
        if (!enDett.Save())
        {
          throw new Exception("Errore durante il salvataggio dei dati fattura. Soggetto: " + this.p_soggetto);
        }

        //
        // righe iva
        //
        DaoList righe = this.getRigheIva(nReg, dtReg, eserc);
        // VAT lines are fetched with the same number, date and year that identify the registration
        // in the header query.
        for (int k = 0; k < righe.size(); k++)
        {
          Double impon = DaoNumeric.toDouble(righe.getValue(k,"PNC_IMPON"));
          Double imposta = DaoNumeric.toDouble(righe.getValue(k,"PNC_IMPOSTA"));
          String codIva = DaoString.getNotNullString(righe.getValue(k,"PNC_CODIVA"));
          String natura = DaoString.getNotNullString(righe.getValue(k,"CI_NATURA"));
          String splitPay = DaoString.getNotNullString(righe.getValue(k,"CI_SPLITPAY"));
          Double percIndetr = DaoNumeric.toDouble(righe.getValue(k,"CI_PERCINDETR"));
          // Defaults to I. The causal's deferred flag applies to every VAT line of the
          // registration, while split payment depends on each line's VAT code.
          String esig = "I";
          
          // considero prima esigibilità differita e poi splitpay
          // se la causale usa sia esigibilità differita sia split payment
          // viene segnalata esigibilità differita
          if(esigDiff.equals("S"))
          {
            esig = "D";
          }
          else if(splitPay.equals("S"))
          {
            esig = "S";
            // A split-payment line is saved with no nature code.
            natura = "";
          }
  
          // salvataggio dati
          BaEnDatiFattureDettaglioIva enRI = new BaEnDatiFattureDettaglioIva(this.p_connection, this.p_codice, this.p_tipo, this.p_soggetto, new Integer(z + 1), new Integer(k + 1));

          enRI.SetField("DFSDI_FILTER", this.p_ditta);
          enRI.SetField("DFSDI_CODICE", this.p_codice);
          enRI.SetField("DFSDI_CLIFOR", this.p_tipo);
          enRI.SetField("DFSDI_CODSOGG", this.p_soggetto);
          // DFSDI_RIGA_SOGG ties this VAT row to detail row z + 1, and DFSDI_RIGA numbers it
          // inside that detail.
          enRI.SetField("DFSDI_RIGA_SOGG", new Integer(z + 1));
          enRI.SetField("DFSDI_RIGA", new Integer(k + 1));
          enRI.SetField("DFSDI_IMPON", impon);
          enRI.SetField("DFSDI_CODIVA", codIva);
          enRI.SetField("DFSDI_IMPOSTA", imposta);
          enRI.SetField("DFSDI_NATURA", natura);
          // The deductible share is 100 minus the VAT code's non-deductible percentage, rounded to
          // p_nDecPerc decimals. For example, CI_PERCINDETR 40 gives 60.0, and 0 gives 100.0.
          enRI.SetField("DFSDI_DETRAIBILE", DaoMath.round(100.0 - percIndetr.doubleValue(), this.p_nDecPerc));
          enRI.SetField("DFSDI_DEDUCIBILE", "");
          enRI.SetField("DFSDI_ESIGIBILITAIVA", esig);
  
          // salva
          if (!enRI.Save())
          {
            // A failed VAT save aborts the run at this line, without going on to later lines or
            // registrations.
            throw new Exception("Errore durante il salvataggio dei dati iva. Soggetto: " + this.p_soggetto);
          }
        }//for righe iva
      }//for testate
    }
  }


  // righe iva della registrazione
  private DaoList getRigheIva(Long numReg, Date dtReg, String esercizio)
  {
    // Returns the lines of one registration that have a non-blank VAT code and are not flagged as
    // excluded from VAT. Each line is joined to its VAT code to get nature, non-deductible
    // percentage and split-payment flag. Parameters are positional, in the order company, number,
    // date, year.
    DaoQuery dq = new DaoQuery(this.p_connection, 
      "SELECT C.PNC_IMPON, C.PNC_IMPOSTA, C.PNC_CODIVA, CI.CI_NATURA"
      + ", CI.CI_PERCINDETR"
      + ", CI.CI_SPLITPAY"
      + "  FROM PRI_NOTA_C C "
      + " INNER JOIN COD_IVA CI "
      + "         ON C.PNC_FILTER = CI.CI_FILTER "
      + "        AND C.PNC_CODIVA = CI.CI_CODICE "
      + " WHERE C.PNC_FILTER = ? "
      + " AND   C.PNC_NUMREG = ? "
      + " AND   C.PNC_DATREG = ? "
      + " AND   C.PNC_ESERCIZIO = ? "
      + " AND   COALESCE(C.PNC_ESCL_IVA,'') <> 'S' "
      + " AND   COALESCE(C.PNC_CODIVA,'') <>''");
    dq.addParameter(1, this.p_ditta);
    dq.addParameter(2, numReg);
    dq.addParameter(3, dtReg);
    dq.addParameter(4, esercizio);
    return dq.getDaoList();
  }
}
