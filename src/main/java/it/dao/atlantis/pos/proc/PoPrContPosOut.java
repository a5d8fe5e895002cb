/*
 * Turns one point-of-sale document into a general-ledger registration and then marks the document
 * as posted. contabilizzaDoc loads the document with its totals, VAT summary, payment breakdown
 * and causal settings in one joined query. It checks that the VAT account and the cash account are
 * configured, then hands the rows to registra. registra builds the registration lines in a fixed
 * order: payment lines, VAT and revenue/charge lines in credit, gift lines, a balancing change,
 * then split-payment and withholding pairs. It saves them through BaDaPrimanota.recAdd and leaves
 * the new registration number in p_numReg, which contabilizzaDoc writes back into POS_SPEC before
 * recording a reference for getListaRegistrazioni.
 */
package it.dao.atlantis.pos.proc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.data.entity.BaEnTipiRitenuta;
import it.dao.atlantis.base.util.RiferimentiReg;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Holds the company, the settings read once at construction and the state of the document being
 * posted; contabilizzaDoc and registra pass data through these fields rather than through
 * parameters, so one instance handles one document at a time.
 */
public class PoPrContPosOut {
  /**
   * Connection shared by every query, entity lookup and update made by this instance.
   */
  private Connection p_connection;
  private String p_ditta;
  private String p_esercizio;
  private String p_numDoc;
  private String p_serieDoc;
  private Date p_dataCont;
  /**
   * Number assigned when registra saves the registration; contabilizzaDoc reads it afterwards to
   * stamp POS_SPEC and to build the reference, so it belongs to the current document only after
   * registra has run.
   */
  private Long p_numReg;
  /**
   * Decimal places for amounts, taken from the company setup; every DaoMath.round in this class
   * uses it.
   */
  private int p_nDecImporti = 0;
  private boolean p_partiteAzienda;
  private Main p_mainFrame;
  /**
   * Gift account read from the fixed settings; an empty value only triggers a warning in registra,
   * and the gift line is still written.
   */
  private String p_contoOmaggi = "";
  /**
   * Gift-VAT account from the fixed settings, handled like the gift account.
   */
  private String p_contoIvaOmaggi = "";
  /**
   * Currency of the fiscal year being posted; a document whose DC_VALUTA differs takes the
   * foreign-currency path of the balancing step.
   */
  private Integer p_valutaEsercizio;
  /**
   * Grows by one entry each time contabilizzaDoc reaches the POS_SPEC update and is never cleared,
   * so it collects the registrations of every document posted by this instance.
   */
  private ArrayList<RiferimentiReg> p_riferimentiReg;
  /**
   * True when REG_CASSA_ATTIVO is "S"; revenue, charge and gift accounts are then checked against
   * the chart of accounts and replaced by their PC_CODPDC_REGCAS account when that field is
   * filled.
   */
  private boolean p_isRegimeCassa = false;

  /**
   * Genera la registrazione di primanota
   * @param connection Connection
   * @param ditta String
   * @param partiteAzienda boolean
   */
  public PoPrContPosOut(Connection connection, String ditta, boolean partiteAzienda, Main mainFrame) {
    // The settings loaded here stay fixed for the life of the instance; later changes to the fixed
    // settings are not seen by it.
    p_connection = connection;
    p_ditta = ditta;
    p_partiteAzienda = partiteAzienda;
    p_mainFrame = mainFrame;
    DaoSysSetupProvider pr = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta);
    p_nDecImporti = pr.getNumDecimalAmount();
    p_contoOmaggi = (String)UtSingletonObjectProvider.getEnFissi().GetField("FS_PDCOMAG", "");
    p_contoIvaOmaggi = (String)UtSingletonObjectProvider.getEnFissi().GetField("FS_PDCIVAOMAG", "");
    p_riferimentiReg = new ArrayList<RiferimentiReg>();

    // The "N" default means that a missing setting leaves cash-regime accounting off.
    p_isRegimeCassa = UtSingletonObjectProvider.getEnFissi().GetField("REG_CASSA_ATTIVO", "N").equals("S");

  }

  /**
   * Posts the document identified by fiscal year, number and series with posting date dataContab.
   * Returns false when the query fails, a required account is missing, registra fails or the
   * POS_SPEC update fails; error details are shown in dialogs rather than thrown.
   */
  public boolean contabilizzaDoc(String esercizio, String numDoc, String serieDoc, Date dataContab) {
    p_esercizio = esercizio;
    p_numDoc = numDoc;
    p_serieDoc = serieDoc;
    p_dataCont = dataContab;
    BaEnEsercizio enEser = new BaEnEsercizio(esercizio);
    // ES_VALUTA defaults to 0 when absent, and registra compares the document currency against
    // this value.
    p_valutaEsercizio = DaoNumeric.toInteger(enEser.GetField("ES_VALUTA", new Integer(0)));

    boolean result = true;
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT ");
    // The join with POS_IMPON yields one row per VAT summary line, with the header, totals and
    // causal columns repeated on each row; registra therefore reads those columns from row 0 and
    // walks all rows only for the DCIM_ columns.
    sb.append("   DC_NUMDOC, DC_SERIEDOC, DC_DATDOC, DC_TIPOANA, DC_SOGGETTO, DC_VALUTA, DC_CAMBIO, DC_CODPAG, DC_CODABI, DC_CODCAB, DC_IBAN, DC_SCORPOROIVA, ");
    sb.append("   DCIM_CODIVA, DCIM_IMPON, DCIM_IMPONV, DCIM_IVA, DCIM_IVAV, DC_CODRITENUTA, DCTT_RITENUTA, DC_CODRITENUTA2, DCTT_RITENUTA2, DC_CODRITENUTA3, DCTT_RITENUTA3, ");
    sb.append("   CL_PDC, CL_PARTITE, ");
    sb.append("   FR_PDC, FR_PARTITE, ");
    sb.append("   POS_SPEC.*, ");
    sb.append("   POS_TOT.*, ");
    sb.append("   CD_POS_CAUCONT, CD_POS_CODPDC_CASSA, CD_POS_CODPDC_POS, CD_POS_CODPDC_ASS, CD_POS_CODPDC_CARTAC, CD_POS_CODPDC_ACRED, ");
    sb.append("   SO_RAGSOC, ");
    sb.append("   CC_CONTOIVA ");
    sb.append(" FROM ");
    sb.append("   POS ");
    sb.append(" LEFT OUTER JOIN POS_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO ");
    sb.append(" LEFT OUTER JOIN POS_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO ");
    sb.append(" LEFT OUTER JOIN POS_IMPON ON DC_FILTER=DCIM_FILTER AND DC_NUMDOC=DCIM_NUMDOC AND DC_SERIEDOC=DCIM_SERIEDOC AND DC_ESERCIZIO=DCIM_ESERCIZIO ");
    sb.append(" LEFT OUTER JOIN SOGGETTI ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE ");
    sb.append(" LEFT OUTER JOIN CLIENTI ON DC_FILTER=CL_FILTER AND DC_SOGGETTO=CL_CODICE ");
    sb.append(" LEFT OUTER JOIN FORNITORI ON DC_FILTER=FR_FILTER AND DC_SOGGETTO=FR_CODICE ");
    sb.append(" LEFT OUTER JOIN CAUSALI_DOC_POS ON DC_FILTER=CD_POS_FILTER AND DC_CODCAU=CD_POS_CODICE ");
    sb.append(" LEFT OUTER JOIN CAU_CONT ON CD_POS_FILTER=CC_FILTER AND CD_POS_CAUCONT=CC_CODICE ");
    sb.append(" WHERE ");
    sb.append("   POS.DC_FILTER=? AND ");
    sb.append("   POS.DC_ESERCIZIO=? AND ");
    sb.append("   POS.DC_NUMDOC=? AND ");
    sb.append("   POS.DC_SERIEDOC=? ");

    DaoQuery dq = new DaoQuery(p_connection, sb.toString());
    dq.addParameter(1, p_ditta);
    dq.addParameter(2, esercizio);
    dq.addParameter(3, numDoc);
    dq.addParameter(4, serieDoc);
    {
      ResultSet rs = dq.executeQuery();
      // A null ResultSet refuses the posting; an empty one leaves result true without calling
      // registra.
      if (rs!=null) {
        
        DaoList dl = new DaoListDb(rs);

        if (dl.size() > 0) {
          // Both checks run before deciding, so both missing settings are reported in one pass;
          // either one blocks the posting.
          if (DaoString.getNotNullString(dl.getValue(0, "CC_CONTOIVA")).trim().length() == 0) {
            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),
                                          "Conto iva/esenzione non impostato su causale contabile: " +
                                          DaoString.getNotNullString(dl.getValue(0, "CD_POS_CAUCONT")),
                "Errore", JOptionPane.ERROR_MESSAGE);
            result = false;
          }
          if (DaoString.getNotNullString(dl.getValue(0, "CD_POS_CODPDC_CASSA")).trim().length() == 0) {
            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),
                                          "Conto accredito non impostato su causale documento.",
                "Errore", JOptionPane.ERROR_MESSAGE);
            result = false;
          }
          
          if (result) {
            result &= registra(dl);
          }
        }
      
      } else 
        result=false;
    }
    dq.close();

    // Runs after registra because DCS_NUMREGCONT comes from p_numReg set there; the flag, year,
    // number and date mark the document as posted.
    if (result) {
      DaoQueryDML qr = new DaoQueryDML(p_connection, "POS_SPEC");
      qr.addKey(new KeyValue("DCS_FILTER", Types.VARCHAR, p_ditta));
      qr.addKey(new KeyValue("DCS_NUMDOC", Types.VARCHAR, numDoc));
      qr.addKey(new KeyValue("DCS_SERIEDOC", Types.VARCHAR, serieDoc));
      qr.addKey(new KeyValue("DCS_ESERCIZIO", Types.VARCHAR, esercizio));
      qr.addField(new FieldValue("DCS_REGCONT", Types.VARCHAR, "S"));
      qr.addField(new FieldValue("DCS_ESERCONT", Types.VARCHAR, esercizio));
      qr.addField(new FieldValue("DCS_NUMREGCONT", Types.BIGINT, p_numReg));
      qr.addField(new FieldValue("DCS_DATREGCONT", Types.DATE, dataContab));
      result &= qr.executeUpdate();
      p_riferimentiReg.add(new RiferimentiReg(esercizio, p_numReg, dataContab));
    }
    return result;
  }

  /**
   * Returns the internal list itself, so postings made later also appear in a list obtained
   * earlier, and changes made by the caller reach this instance.
   */
  public ArrayList<RiferimentiReg> getListaRegistrazioni() {
    return this.p_riferimentiReg;
  }

  /**
   * Swaps in place the values stored under two keys, used to move a line's amounts from one side
   * to the other. Both keys must already hold values, because Hashtable rejects a null value in
   * put.
   */
  private void switchHashtableData(Hashtable<String, Object> source, String col1, String col2) {
    Object tmpData1 = source.get(col1);
    Object tmpData2 = source.get(col2);
    source.put(col2, tmpData1);
    source.put(col1, tmpData2);
  }

  /**
   * Builds a line without subject or VAT data whose side follows the sign: a positive amount goes
   * to debit, a negative one to credit as its absolute value, and zero leaves both sides at 0.
   * Example: importo -12.5 gives PNC_IMPDAR 0 and PNC_IMPAVE 12.5. The amount and the currency
   * amount are rounded to p_nDecImporti and placed independently of each other.
   */
  private Hashtable<String, Object> aggiungiRiga(String conto, Double importo, Double importoVal) {
    importo = DaoMath.round(DaoNumeric.toDouble(importo), p_nDecImporti);
    importoVal = DaoMath.round(DaoNumeric.toDouble(importoVal), p_nDecImporti);
    Hashtable<String, Object> ht = new Hashtable<String, Object> ();
    ht.put("PNC_CONTO", conto);
    ht.put("PNC_SOGGETTO", "");
    ht.put("PNC_CODIVA", "");
    ht.put("PNC_IMPON", new Double(0));
    ht.put("PNC_IMPONV", new Double(0));
    ht.put("PNC_TIPMERCE", "");
    ht.put("PNC_NOTE", "");
    ht.put("PNC_NUMGIO", new Long(0));
    ht.put("PNC_IMPDAR", importo.doubleValue() > 0 ? importo : new Double(0));
    ht.put("PNC_IMPDARV", importoVal.doubleValue() > 0 ? importoVal : new Double(0));
    ht.put("PNC_IMPAVE",
           importo.doubleValue() < 0 ? Math.abs(importo.doubleValue()) : new Double(0).doubleValue());
    ht.put("PNC_IMPAVEV",
           importoVal.doubleValue() < 0 ? Math.abs(importoVal.doubleValue()) : new Double(0).
           doubleValue());
    return ht;
  }

  /**
   * Builds and saves the registration from the document rows and stores its number in p_numReg.
   * Lines are added as payments, VAT, revenue, charges, gifts, then the balancing change,
   * split-payment and withholding lines; totDare and totAvere count only lines added before
   * balancing, so the later pairs must balance among themselves. Any exception, including the
   * missing-account ones thrown here, is shown in a dialog and returns false without calling
   * recAdd.
   */
  private boolean registra(DaoList dati) {

    boolean result = true;
    int nRiga = 0;
    // Position, as counted by nRiga, of the first revenue line; stays -1 when the document has no
    // revenue account, and then the base-currency balancing step does nothing.
    int primaRigaRicavo = -1;
    // Account and rounded amounts of that first revenue line, kept so the line can be written
    // again with the rounding difference.
    Hashtable<String, Object> htRigaPrimoRicavo = new Hashtable<String, Object> ();
    // Becomes a copy of the last payment line with zero amounts and collects the split-payment VAT
    // with its sides reversed.
    Hashtable<String, Object> soggettoSplit = new Hashtable<String, Object> ();
    // Copies of the VAT lines whose code has CI_SPLITPAY set to "S".
    ArrayList<Hashtable<String, Object>> lstIvaSplit = new ArrayList<Hashtable<String, Object>> ();

    // Copy of the last payment line with zero amounts, reused as the credit line that carries the
    // total withholding.
    Hashtable<String, Object> soggettoRitenuta = new Hashtable<String, Object> ();

    try {
      // Header values come from row 0; the joined query repeats them on every row.
      String tipMerce = DaoString.getNotNullString(dati.getValue(0, "DCS_TIPMERCE"));
      Date dtCompIva = (Date)dati.getValue(0, "DCS_DTCOMPIVA");
      Double totDoc = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCTT_TOTDOC"), 2);
      Double totDocV = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCTT_TOTDOCV"), 2);
      boolean scorporoIva = DaoString.getNotNullString(dati.getValue(0, "DC_SCORPOROIVA")).equals("S");
      String tipoAna = DaoString.getNotNullString(dati.getValue(0, "DC_TIPOANA"));
      String pdcCassa = DaoString.getNotNullString(dati.getValue(0, "CD_POS_CODPDC_CASSA")).trim();
      String pdcBanca = DaoString.getNotNullString(dati.getValue(0, "CD_POS_CODPDC_POS")).trim();
      String pdcAssegni = DaoString.getNotNullString(dati.getValue(0, "CD_POS_CODPDC_ASS")).trim();
      String pdcCartaCred = DaoString.getNotNullString(dati.getValue(0, "CD_POS_CODPDC_CARTAC")).trim();
      String pdcACredito = DaoString.getNotNullString(dati.getValue(0, "CD_POS_CODPDC_ACRED")).trim();

      Double totCassa = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCS_CASH"), 2);
      Double totResto = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCS_RESTO"), 2);
      Double totAssegni = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCS_CHEQ"), 2);
      Double totCartaCred = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCS_CARD"), 2);
      Double totACred = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCS_CRED"), 2);
      Double totBanca = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCS_POS"), 2);
      // The cash kept is cash received minus change given: DCS_CASH 50.00 and DCS_RESTO 7.30 give
      // a cash line of 42.70.
      totCassa = totCassa - totResto;

      double totDare = 0;
      double totAvere = 0;
      double totRicavi = 0;

      // Foreign currency is detected by comparing the document currency with the fiscal year's; it
      // only changes how the balancing step works.
      boolean valutaEstera = !DaoNumeric.toInteger(dati.getValue(0, "DC_VALUTA")).equals(p_valutaEsercizio);

      BaDaPrimanota pnt = new BaDaPrimanota(p_connection, p_esercizio, p_ditta);
      pnt.setDatReg(p_dataCont);
      // The VAT competence date falls back to the posting date when the document has none.
      pnt.setDatComp(dtCompIva == null ? p_dataCont : dtCompIva);
      pnt.setCausale(DaoString.getNotNullString(dati.getValue(0, "CD_POS_CAUCONT")));
      pnt.setTipoRegistrazione("E");
      pnt.setNumDoc(p_numDoc);
      pnt.setDatDoc( (Date)dati.getValue(0, "DC_DATDOC"));
      pnt.setSerieDoc(p_serieDoc);
      pnt.setTipoMerce(tipMerce);
      pnt.setTotDoc(totDoc);
      pnt.setTotDocValuta(totDocV);
      pnt.setValuta( (Integer)DaoNumeric.getNotNullNumber(dati.getValue(0, "DC_VALUTA"), 0));
      pnt.setCambio( (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DC_CAMBIO"), 2));
      pnt.setNote(DaoString.getNotNullString(dati.getValue(0, "SO_RAGSOC")));

      Hashtable<String, Object> ht = null;

      // The cash line is written when cash is non-zero, and also when the five payment totals sum
      // to zero, so a document without payments still gets a line, possibly of amount 0, on the
      // cash account. In every case at least one payment line is added before the clones below, so
      // ht is set when they are made.
      if (totCassa.doubleValue() != 0 ||
          totCassa.doubleValue() + totBanca.doubleValue() + totAssegni.doubleValue() +
          totCartaCred.doubleValue() + totACred.doubleValue() == 0) {
        // Each payment kind needs its account on the document causal; a missing one aborts the
        // whole registration through the catch at the end.
        if (pdcCassa.length() == 0)
          throw new Exception("Conto accredito su cassa non definito su causale documento");
        ht = aggiungiRiga(pdcCassa, totCassa, totCassa);
        pnt.rowAddCorpo(ht);
        nRiga++;
        // The running totals follow the side chosen by aggiungiRiga: positive amounts go to
        // totDare, negative ones to totAvere as positive numbers.
        if (totCassa > 0) {
          totDare += totCassa;
        }
        else {
          totAvere += totCassa * -1;
        }
      }
      if (totBanca.doubleValue() != 0) {
        if (pdcBanca.length() == 0)
          throw new Exception("Conto accredito su banca non definito su causale documento");
        ht = aggiungiRiga(pdcBanca, totBanca, totBanca);
        pnt.rowAddCorpo(ht);
        nRiga++;
        if (totBanca > 0) {
          totDare += totBanca;
        }
        else {
          totAvere += totBanca * -1;
        }
      }
      if (totAssegni.doubleValue() != 0) {
        if (pdcAssegni.length() == 0)
          throw new Exception("Conto accredito su cassa assegni non definito su causale documento");
        ht = aggiungiRiga(pdcAssegni, totAssegni, totAssegni);
        pnt.rowAddCorpo(ht);
        nRiga++;
        if (totAssegni > 0) {
          totDare += totAssegni;
        }
        else {
          totAvere += totAssegni * -1;
        }
      }
      if (totCartaCred.doubleValue() != 0) {
        if (pdcCartaCred.length() == 0)
          throw new Exception(
              "Conto accredito su carta di credito non definito su causale documento");
        ht = aggiungiRiga(pdcCartaCred, totCartaCred, totCartaCred);
        pnt.rowAddCorpo(ht);
        nRiga++;
        if (totCartaCred > 0) {
          totDare += totCartaCred;
        }
        else {
          totAvere += totCartaCred * -1;
        }
      }
      if (totACred.doubleValue() != 0) {
        if (pdcACredito.length() == 0)
          throw new Exception(
              "Conto accredito su conto crediti non definito su causale documento");
        ht = aggiungiRiga(pdcACredito, totACred, totACred);
        pnt.rowAddCorpo(ht);
        nRiga++;
        if (totACred > 0) {
          totDare += totACred;
        }
        else {
          totAvere += totACred * -1;
        }
      }

      // The clones take the account and other fields of the last payment line written, in the
      // order cash, bank, cheques, card, credit, with all four amounts reset to 0.
      soggettoSplit = (Hashtable<String, Object>)ht.clone();
      soggettoSplit.put("PNC_IMPDAR", new Double(0));
      soggettoSplit.put("PNC_IMPDARV", new Double(0));
      soggettoSplit.put("PNC_IMPAVE", new Double(0));
      soggettoSplit.put("PNC_IMPAVEV", new Double(0));

      soggettoRitenuta = (Hashtable<String, Object>)ht.clone();
      soggettoRitenuta.put("PNC_IMPDAR", new Double(0));
      soggettoRitenuta.put("PNC_IMPDARV", new Double(0));
      soggettoRitenuta.put("PNC_IMPAVE", new Double(0));
      soggettoRitenuta.put("PNC_IMPAVEV", new Double(0));

      //Scrivi Iva
      for (int z = 0; z < dati.size(); z++) {

        // Each row of dati is one VAT summary line and becomes a credit line on the causal's VAT
        // account, carrying code, taxable base and tax.
        Double impon = (Double)DaoNumeric.getNotNullNumber(dati.getValue(z, "DCIM_IMPON"), 2);
        Double imponV = (Double)DaoNumeric.getNotNullNumber(dati.getValue(z, "DCIM_IMPONV"), 2);

        Double imposta = (Double)DaoNumeric.getNotNullNumber(dati.getValue(z, "DCIM_IVA"), 2);
        Double impostaV = (Double)DaoNumeric.getNotNullNumber(dati.getValue(z, "DCIM_IVAV"), 2);
        String codIva = DaoString.getNotNullString(dati.getValue(z, "DCIM_CODIVA"));

        ht = new Hashtable<String, Object> ();
        ht.put("PNC_CONTO", DaoString.getNotNullString(dati.getValue(z, "CC_CONTOIVA")));
        ht.put("PNC_SOGGETTO", "");
        ht.put("PNC_CODIVA", codIva);
        ht.put("PNC_IMPON", impon);
        ht.put("PNC_IMPONV", imponV);
        ht.put("PNC_TIPMERCE", tipMerce);
        ht.put("PNC_NOTE", "");
        ht.put("PNC_NUMGIO", new Long(0));
        ht.put("PNC_IMPDAR", new Double(0));
        ht.put("PNC_IMPDARV", new Double(0));
        ht.put("PNC_IMPAVE", imposta);
        ht.put("PNC_IMPAVEV", impostaV);
        // Only the base-currency tax enters totAvere; currency amounts never take part in the
        // balance check.
        totAvere += imposta;
        // imposta della riga iva
        ht.put("PNC_IMPOSTA", imposta);
        ht.put("PNC_IMPOSTAV", impostaV);

        pnt.rowAddCorpo(ht);
        nRiga++;

        // An unknown VAT code is not an error here; it simply cannot be split-payment.
        BaEnCodiceIva enCodIva = new BaEnCodiceIva(codIva);
        if (enCodIva.Exists()) {
          // For a split-payment code the VAT line is cloned and its sides are added crosswise into
          // soggettoSplit: the tax in credit accumulates in PNC_IMPDAR and the zero debit in
          // PNC_IMPAVE. Example: split lines with tax 22.00 and 11.00 leave PNC_IMPDAR at 33.00,
          // which the later swap turns into a 33.00 credit.
          if (enCodIva.GetField("CI_SPLITPAY", "N").equals("S")) {
            lstIvaSplit.add(((Hashtable<String, Object>)ht.clone()));
            soggettoSplit.put("PNC_IMPDAR",
                              DaoMath.round(DaoNumeric.toDouble(soggettoSplit.get("PNC_IMPDAR")) +
                                            DaoNumeric.toDouble(ht.get("PNC_IMPAVE")),
                                            p_nDecImporti));
            soggettoSplit.put("PNC_IMPDARV",
                              DaoMath.round(DaoNumeric.toDouble(soggettoSplit.get("PNC_IMPDARV")) +
                                            DaoNumeric.toDouble(ht.get("PNC_IMPAVEV")),
                                            p_nDecImporti));
            soggettoSplit.put("PNC_IMPAVE",
                              DaoMath.round(DaoNumeric.toDouble(soggettoSplit.get("PNC_IMPAVE")) +
                                            DaoNumeric.toDouble(ht.get("PNC_IMPDAR")),
                                            p_nDecImporti));
            soggettoSplit.put("PNC_IMPAVEV",
                              DaoMath.round(DaoNumeric.toDouble(soggettoSplit.get("PNC_IMPAVEV")) +
                                            DaoNumeric.toDouble(ht.get("PNC_IMPDARV")),
                                            p_nDecImporti));

          }
        }

      }
      // Per ogni conto di ricavi/spese leggo l'ammontare totale
      // delle righe con quel conto

      //Inserisco dati Corpo
      String curConto = "";
      double sumImporto = 0.0;
      double sumImportoV = 0.0;
      // Goods total and document discount drive the proportional discount split across revenue
      // accounts.
      double totMerce = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCTT_TOTMERCE"), 2);
      double totMerceV = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCTT_TOTMERCEV"), 2);
      double totSconto = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCTT_SCONTO"), 2);
      double totScontoV = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCTT_SCONTOV"), 2);

      // Discount still to assign; it shrinks with each share, so the last account receives exactly
      // what remains and absorbs the rounding.
      double scontoRipartire = totSconto;
      double scontoRipartireV = totScontoV;

      // Revenue grouped by account; with VAT extraction the fiscal columns are summed instead of
      // the plain amounts. HAVING drops groups whose account is empty, and also those whose
      // account is NULL, since comparing NULL with '' is not true in SQL.
      DaoQuery dq = new DaoQuery(p_connection,
                                    "SELECT DCCO_CONTO," +
                                    "SUM(" + (!scorporoIva ? "DCCO_IMPORTO" : "DCCO_IMPORTOFISC") +
                                    ") IMP," +
                                    "SUM(" + (!scorporoIva ? "DCCO_IMPORTOV" : "DCCO_IMPORTOFISCV") +
                                    ") IMPV " +
                                    "FROM POS_CORPO " +
                                    "WHERE DCCO_FILTER=? " +
                                    "AND DCCO_NUMDOC=? " +
                                    "AND DCCO_SERIEDOC=? " +
                                    "AND DCCO_ESERCIZIO=? " +
                                    "GROUP BY DCCO_CONTO " +
                                    "HAVING DCCO_CONTO<>''");
      dq.addParameter(1, p_ditta);
      dq.addParameter(2, p_numDoc);
      dq.addParameter(3, p_serieDoc);
      dq.addParameter(4, p_esercizio);
      //----- prelevo i ricavi raggruppando sul conto
      DaoList ricavi = dq.getDaoList();
      int idxConto = ricavi.getColumnIndex("DCCO_CONTO");
      int idxImp = ricavi.getColumnIndex("IMP");
      int idxImpV = ricavi.getColumnIndex("IMPV");

      for (int z = 0; z < ricavi.size(); z++) {
        curConto = DaoString.getNotNullString(ricavi.getValue(z, idxConto)).trim();

        // Under cash-regime accounting an account missing from the chart aborts the registration,
        // and an account with PC_CODPDC_REGCAS filled is replaced by that account.
        if (p_isRegimeCassa) {
          BaEnPdc enPdc = new BaEnPdc(p_connection, p_ditta, curConto);
          if (!enPdc.Exists())
            throw new Exception("Conto " + curConto + " inesistente.");
          String curContoRegCassa = enPdc.GetFieldString("PC_CODPDC_REGCAS").trim();
          if (curContoRegCassa.length() > 0)
            curConto = curContoRegCassa;
        }

        sumImporto = (Double)DaoNumeric.getNotNullNumber(ricavi.getValue(z, idxImp), 2);
        sumImportoV = (Double)DaoNumeric.getNotNullNumber(ricavi.getValue(z, idxImpV), 2);
        // totRicavi sums the amounts before any discount; the VAT-extraction branch for charges
        // later uses it as the denominator of each VAT code's share.
        totRicavi += sumImporto;
        // Discounts are spread only without VAT extraction, and when either the base or the
        // currency discount is non-zero both are spread.
        if ( (totSconto != 0.0 || totScontoV != 0.0) && !scorporoIva) {
          //Ripartisci gli sconti
          double scoRip = ripartisciSconto(totMerce, sumImporto, totSconto,
                                           ricavi.size() == (z + 1), scontoRipartire);
          scontoRipartire -= scoRip;
          sumImporto -= scoRip;

          double scoRipV = ripartisciSconto(totMerceV, sumImportoV, totScontoV,
                                            ricavi.size() == (z + 1),
                                            scontoRipartireV);
          scontoRipartireV -= scoRipV;
          sumImportoV -= scoRipV;

        }
        // Written with SkipEmptyValue false, so even a zero revenue account produces a line; up to
        // here every nRiga step matches one added line, which primaRigaRicavo relies on.
        scriviRigaRicavoSpese(pnt, curConto, new Double(DaoMath.round(sumImporto, p_nDecImporti)),
                              new Double(DaoMath.round(sumImportoV, p_nDecImporti)), false);
        if (primaRigaRicavo == -1) {
          primaRigaRicavo = nRiga;
          htRigaPrimoRicavo = new Hashtable<String, Object> ();
          htRigaPrimoRicavo.put("CONTO", curConto);
          htRigaPrimoRicavo.put("IMPORTO", new Double(DaoMath.round(sumImporto, p_nDecImporti)));
          htRigaPrimoRicavo.put("IMPORTOV", new Double(DaoMath.round(sumImportoV, p_nDecImporti)));
        }
        nRiga++;
        // The credit total takes the discounted amount rounded as written.
        totAvere += new Double(DaoMath.round(sumImporto, p_nDecImporti));
      }
      //----- Fine dei ricavi
      //----- prelevo le spese raggruppando
      // Se lo scorporo iva è attivo allora le spese di carico
      // Vanno sottoposte allo scorporo iva
      // altrimenti vanno riportate cosi
      if (!scorporoIva) {
        // Without VAT extraction, charges are grouped by account and posted as they are, in
        // credit; empty accounts are skipped in the loop and zero sums by SkipEmptyValue.
        dq = new DaoQuery(p_connection,
                "SELECT DCSP_CONTO," +
                "SUM(DCSP_IMPORTO) IMP," +
                "SUM(DCSP_IMPORTOV) IMPV " +
                "FROM POS_SPESE " +
                "WHERE DCSP_FILTER=? " +
                "AND DCSP_NUMDOC=? " +
                "AND DCSP_SERIEDOC=? " +
                "AND DCSP_ESERCIZIO=? " +
                "GROUP BY DCSP_CONTO");
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, p_numDoc);
        dq.addParameter(3, p_serieDoc);
        dq.addParameter(4, p_esercizio);
        DaoList spese = dq.getDaoList();

        idxConto = spese.getColumnIndex("DCSP_CONTO");
        idxImp = spese.getColumnIndex("IMP");
        idxImpV = spese.getColumnIndex("IMPV");

        for (int z = 0; z < spese.size(); z++) {
          curConto = DaoString.getNotNullString(spese.getValue(z, idxConto)).trim();
          if (!curConto.equals("")) {

            if (p_isRegimeCassa) {
              BaEnPdc enPdc = new BaEnPdc(p_connection, p_ditta, curConto);
              if (!enPdc.Exists())
                throw new Exception("Conto " + curConto + " inesistente.");
              String curContoRegCassa = enPdc.GetFieldString("PC_CODPDC_REGCAS").trim();
              if (curContoRegCassa.length() > 0)
                curConto = curContoRegCassa;
            }

            sumImporto = (Double)DaoNumeric.getNotNullNumber(spese.getValue(z, idxImp), 2);
            sumImportoV = (Double)DaoNumeric.getNotNullNumber(spese.getValue(z, idxImpV), 2);
            scriviRigaRicavoSpese(pnt, curConto, new Double(sumImporto),
                                  new Double(sumImportoV), true);
            nRiga++;
            totAvere += new Double(DaoMath.round(sumImporto, p_nDecImporti));

          }
        }

      }
      else { //---- PROCESSO SCORPORO IVA SULLE SPESE.

        // With VAT extraction each charge group also keeps its VAT code, so its net amount can be
        // derived from that code's rate.
        dq = new DaoQuery(p_connection,
                       "SELECT DCSP_CONTO," +
                       "        DCSP_CODIVA," +
                       "        SUM(DCSP_IMPORTO) IMP," +
                       "        SUM(DCSP_IMPORTOV) IMPV " +
                       "FROM POS_SPESE " +
                       "WHERE DCSP_FILTER = ? " +
                       "AND   DCSP_NUMDOC = ? " +
                       "AND   DCSP_SERIEDOC = ? " +
                       "AND   DCSP_ESERCIZIO = ? " +
                       "GROUP BY DCSP_CONTO, " +
                       "         DCSP_CODIVA " +
                       "ORDER BY DCSP_CODIVA");
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, p_numDoc);
        dq.addParameter(3, p_serieDoc);
        dq.addParameter(4, p_esercizio);
        DaoList spese = dq.getDaoList();

        idxConto = spese.getColumnIndex("DCSP_CONTO");
        int idxCodIva = spese.getColumnIndex("DCSP_CODIVA");
        idxImp = spese.getColumnIndex("IMP");
        idxImpV = spese.getColumnIndex("IMPV");

        //Lista totali x aliquota iva
        Hashtable<String, Double> impPerRipartizioneSpese = new Hashtable<String, Double> ();
        // Fiscal revenue per VAT code, used to split charges that carry no VAT code in proportion
        // to each code's share of revenue.
        DaoQuery dqRic = new DaoQuery(p_connection,
                                      "SELECT DCCO_CODIVA, " +
                                      "       SUM(DCCO_IMPORTOFISC) IMP, " +
                                      "       SUM(DCCO_IMPORTOFISCV) IMPV " +
                                      "FROM POS_CORPO " +
                                      "WHERE DCCO_FILTER = ? " +
                                      "AND   DCCO_NUMDOC = ? " +
                                      "AND   DCCO_SERIEDOC = ? " +
                                      "AND   DCCO_ESERCIZIO = ? " +
                                      "GROUP BY DCCO_CODIVA");
        dqRic.addParameter(1, p_ditta);
        dqRic.addParameter(2, p_numDoc);
        dqRic.addParameter(3, p_serieDoc);
        dqRic.addParameter(4, p_esercizio);
        DaoList ric = dqRic.getDaoList();
        for (int z = 0; z < ric.size(); z++) {
          // Column 0 is DCCO_CODIVA and column 1 is IMP; the currency sum is not read.
          impPerRipartizioneSpese.put(DaoString.getNotNullString(ric.getValue(z, 0)),
                                      DaoNumeric.toDouble(ric.getValue(z, 1)));
        }

        for (int z = 0; z < spese.size(); z++) {
          curConto = DaoString.getNotNullString(spese.getValue(z, idxConto)).trim();

          if (!curConto.equals("")) {
            if (p_isRegimeCassa) {
              BaEnPdc enPdc = new BaEnPdc(p_connection, p_ditta, curConto);
              if (!enPdc.Exists())
                throw new Exception("Conto " + curConto + " inesistente.");
              String curContoRegCassa = enPdc.GetFieldString("PC_CODPDC_REGCAS").trim();
              if (curContoRegCassa.length() > 0)
                curConto = curContoRegCassa;
            }

            String codIva = DaoString.getNotNullString(spese.getValue(z, idxCodIva));
            sumImporto = (Double)DaoNumeric.getNotNullNumber(spese.getValue(z, idxImp), 2);
            sumImportoV = (Double)DaoNumeric.getNotNullNumber(spese.getValue(z, idxImpV), 2);

            if (codIva.equals("")) { //Ripartisci il valore tra tutti quelli con aliquota
              // A charge without a VAT code is spread over the revenue codes. Example: a 10.00
              // charge, revenue 80.00 under a 22% code and 20.00 under a 10% code, totRicavi
              // 100.00: the shares are 8.00 and 2.00, their nets about 6.557 and 1.818, so the
              // line carries the sum of the rounded nets, about 8.38.
              double residuoDaRipartire = sumImporto;
              double nettoSpese = 0;
              Iterator<String> itCodiva = impPerRipartizioneSpese.keySet().iterator();
              while (itCodiva.hasNext()) {
                String codIvaRip = itCodiva.next();
                double curImpon = impPerRipartizioneSpese.get(codIvaRip);
                BaEnCodiceIva enCodIva = new BaEnCodiceIva(codIvaRip);
                double aliquota = DaoNumeric.toDouble(enCodIva.GetField("CI_PERC"));

                //Ripartisci i valori
                double coeff = curImpon /
                    totRicavi;
                // When totRicavi and the code's revenue are both zero the quotient is NaN, and the
                // share is taken as 0.
                if (Double.isNaN(coeff))
                  coeff = 0;

                double quotaPerImponibile = DaoMath.round(sumImporto * coeff, p_nDecImporti);
                residuoDaRipartire -= quotaPerImponibile;
                // Each share is reduced to its net of VAT with the code's rate, as
                // gross*100/(100+rate).
                nettoSpese += DaoMath.round( (quotaPerImponibile * 100) / (100 + aliquota),
                                            p_nDecImporti, true);
              }
              // The currency column receives the same base-currency net, because only sumImporto
              // is spread.
              scriviRigaRicavoSpese(pnt, curConto, new Double(nettoSpese),
                                    new Double(nettoSpese), true);
              sumImporto = nettoSpese;

              nRiga++;
            }
            else {

              BaEnCodiceIva enCodIva = new BaEnCodiceIva(codIva);
              double aliquota = DaoNumeric.toDouble(enCodIva.GetField("CI_PERC"));
              // The net of VAT uses the charge's own code: 122.00 at 22% gives 100.00.
              sumImporto = DaoMath.round( (sumImporto * 100) / (100 + aliquota), p_nDecImporti, true);
              sumImportoV = DaoMath.round( (sumImportoV * 100) / (100 + aliquota), p_nDecImporti, true);
              scriviRigaRicavoSpese(pnt, curConto, new Double(sumImporto),
                                    new Double(sumImportoV), true);
              nRiga++;

            }
            // totAvere grows by the net amount written, for spread charges too. Any
            // remaining difference is handled by the balancing step.
            totAvere += new Double(DaoMath.round(sumImporto, p_nDecImporti));

          }
        }

      }

      double totOmaggi = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCTT_TOTOMAGGI"), 2);
      double totOmaggiV = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCTT_TOTOMAGGIV"), 2);

      // The gift line goes to debit and raises totDare; it is written when the base and currency
      // gift totals sum to more than zero.
      if ( (totOmaggi + totOmaggiV) > 0) {
        // A missing account only warns; posting continues and the line is still added, so the
        // generated registration has to be checked by hand, as the message says.
        if (p_contoOmaggi.equals("")) {
          JOptionPane.showMessageDialog(p_mainFrame,
                                        "Conto omaggi non definito, controllare la registrazione generata.",
                                        "Errore", JOptionPane.ERROR_MESSAGE);
        }

        String curContoOmaggi = p_contoOmaggi;

        if (p_isRegimeCassa) {
          BaEnPdc enPdc = new BaEnPdc(p_connection, p_ditta, curContoOmaggi);
          if (!enPdc.Exists())
            throw new Exception("Conto " + curContoOmaggi + " inesistente.");
          String curContoRegCassa = enPdc.GetFieldString("PC_CODPDC_REGCAS").trim();
          if (curContoRegCassa.length() > 0)
            curContoOmaggi = curContoRegCassa;
        }

        ht = new Hashtable<String, Object> ();
        ht.put("PNC_CONTO", curContoOmaggi);
        ht.put("PNC_SOGGETTO", "");
        ht.put("PNC_CODIVA", "");
        ht.put("PNC_IMPON", new Double(0));
        ht.put("PNC_IMPONV", new Double(0));
        ht.put("PNC_TIPMERCE", "");
        ht.put("PNC_NOTE", "");
        ht.put("PNC_NUMGIO", new Long(0));
        ht.put("PNC_IMPDAR", totOmaggi);
        ht.put("PNC_IMPDARV", totOmaggiV);
        ht.put("PNC_IMPAVE", new Double(0));
        ht.put("PNC_IMPAVEV", new Double(0));
        totDare += totOmaggi;

        pnt.rowAddCorpo(ht);
        nRiga++;

      }

      double totIvaOmaggi = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCTT_IVAOMAGGI"), 2);
      double totIvaOmaggiV = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCTT_IVAOMAGGIV"), 2);
      // The gift-VAT line follows the same rules as the gift line: debit side, added to totDare,
      // warning only when the account is missing.
      if ( (totIvaOmaggi + totIvaOmaggiV) > 0) {
        if (p_contoIvaOmaggi.equals("")) {
          JOptionPane.showMessageDialog(p_mainFrame,
                                        "Conto IVA omaggi non definito, controllare la registrazione generata.",
                                        "Errore", JOptionPane.ERROR_MESSAGE);
        }

        String curContoOmaggi = p_contoIvaOmaggi;

        if (p_isRegimeCassa) {
          BaEnPdc enPdc = new BaEnPdc(p_connection, p_ditta, curContoOmaggi);
          if (!enPdc.Exists())
            throw new Exception("Conto " + curContoOmaggi + " inesistente.");
          String curContoRegCassa = enPdc.GetFieldString("PC_CODPDC_REGCAS").trim();
          if (curContoRegCassa.length() > 0)
            curContoOmaggi = curContoRegCassa;
        }

        ht = new Hashtable<String, Object> ();
        ht.put("PNC_CONTO", curContoOmaggi);
        ht.put("PNC_SOGGETTO", "");
        ht.put("PNC_CODIVA", "");
        ht.put("PNC_IMPON", new Double(0));
        ht.put("PNC_IMPONV", new Double(0));
        ht.put("PNC_TIPMERCE", "");
        ht.put("PNC_NOTE", "");
        ht.put("PNC_NUMGIO", new Long(0));
        ht.put("PNC_IMPDAR", totIvaOmaggi);
        ht.put("PNC_IMPDARV", totIvaOmaggiV);
        ht.put("PNC_IMPAVE", new Double(0));
        ht.put("PNC_IMPAVEV", new Double(0));
        totDare += totIvaOmaggi;
        pnt.rowAddCorpo(ht);
        nRiga++;

      }

      //Squadro se necessario...
      if (DaoMath.round(totDare, p_nDecImporti) != DaoMath.round(totAvere, p_nDecImporti)) {

        // Balancing runs only when rounded debit and credit differ. For a foreign-currency
        // document the line at position 0, the first payment line written, is removed and replaced
        // by a debit line on the client's or the supplier's account, chosen by DC_TIPOANA "C",
        // with the subject code, totAvere in base currency and the document total in currency.
        if (valutaEstera) {
          pnt.deleteRowCorpo(0);
          ht = new Hashtable<String, Object> ();
          ht.put("PNC_CONTO",
                 (tipoAna.equals("C") ? DaoString.getNotNullString(dati.getValue(0, "CL_PDC")) :
                  DaoString.getNotNullString(dati.getValue(0, "FR_PDC"))));
          ht.put("PNC_SOGGETTO", DaoString.getNotNullString(dati.getValue(0, "DC_SOGGETTO")));
          ht.put("PNC_CODIVA", "");
          ht.put("PNC_IMPON", new Double(0));
          ht.put("PNC_IMPONV", new Double(0));
          ht.put("PNC_TIPMERCE", "");
          ht.put("PNC_NOTE", "");
          ht.put("PNC_NUMGIO", new Long(0));
          ht.put("PNC_IMPDAR", totAvere);
          ht.put("PNC_IMPDARV", totDocV);
          ht.put("PNC_IMPAVE", new Double(0));
          ht.put("PNC_IMPAVEV", new Double(0));
          pnt.rowAddCorpo(ht);

        } else if (primaRigaRicavo != -1) {
          // In base currency the first revenue line is removed and written again with totDare -
          // totAvere added. Example: revenue 100.00, totDare 122.01, totAvere 122.00 give a
          // revenue line of 100.01. The new line is appended at the end, and both amount columns
          // receive the adjusted base-currency amount.
          pnt.deleteRowCorpo(primaRigaRicavo);
          curConto = DaoString.getNotNullString(htRigaPrimoRicavo.get("CONTO"));
          Double impoRic = DaoNumeric.toDouble(htRigaPrimoRicavo.get("IMPORTO"));
          DaoNumeric.toDouble(htRigaPrimoRicavo.get("IMPORTOv"));
          impoRic = impoRic + new Double(DaoMath.round(totDare - totAvere, p_nDecImporti));
          scriviRigaRicavoSpese(pnt, curConto, impoRic, impoRic, true);
        }
      }

      // Aggiungiamo la riga per lo Split Payment
      if (lstIvaSplit.size() > 0) {
        // Split-payment lines are added after balancing and balance each other: soggettoSplit
        // becomes a credit of the split VAT on the last payment account, and each cloned VAT line
        // moves to debit. Example: tax 22.00 gives a 22.00 credit on the payment account and a
        // 22.00 debit on the VAT account.
        switchHashtableData(soggettoSplit, "PNC_IMPDAR", "PNC_IMPAVE");
        switchHashtableData(soggettoSplit, "PNC_IMPDARV", "PNC_IMPAVEV");
        pnt.rowAddCorpo(soggettoSplit);
        for (Hashtable<String, Object> rigaImp : lstIvaSplit) {
          switchHashtableData(rigaImp, "PNC_IMPDAR", "PNC_IMPAVE");
          switchHashtableData(rigaImp, "PNC_IMPDARV", "PNC_IMPAVEV");
          // The flag is set only on the mirrored copies, not on the original VAT lines.
          rigaImp.put("PNC_ESCL_IVA", "S");
          pnt.rowAddCorpo(rigaImp);
        }

      }

      double totRitenuta = 0;
      double ritenuta1 = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCTT_RITENUTA"), 2);
      double ritenuta2 = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCTT_RITENUTA2"), 2);
      double ritenuta3 = (Double)DaoNumeric.getNotNullNumber(dati.getValue(0, "DCTT_RITENUTA3"), 2);
      totRitenuta = ritenuta1 + ritenuta2 + ritenuta3;
      // With any withholding, the total goes in credit on the last payment account and each
      // non-zero withholding in debit on its type's TPR_CODPDC account, so these lines balance
      // among themselves: withholdings 20.00 and 5.00 give a 25.00 credit and debits of 20.00 and
      // 5.00.
      if (totRitenuta != 0) {
        soggettoRitenuta.put("PNC_IMPDAR", 0.0);
        soggettoRitenuta.put("PNC_IMPDARV", 0.0);
        soggettoRitenuta.put("PNC_IMPAVE", DaoMath.round(totRitenuta, p_nDecImporti));
        soggettoRitenuta.put("PNC_IMPAVEV", DaoMath.round(totRitenuta, p_nDecImporti));
        pnt.rowAddCorpo(soggettoRitenuta);

        if (ritenuta1 != 0) {
          String codRitenuta = DaoString.getNotNullString(dati.getValue(0, "DC_CODRITENUTA")).trim();
          BaEnTipiRitenuta enTipoRitenuta = new BaEnTipiRitenuta(p_connection, p_ditta,
              codRitenuta);
          String contoRitenuta = ((String)enTipoRitenuta.GetField("TPR_CODPDC", "")).trim();
          // A withholding type without an account aborts the registration through the catch below.
          if (contoRitenuta.equals(""))
            throw new Exception("Conto non definito su ritenuta con codice '" + codRitenuta + "'");
          scriviRigaRitenuta(pnt, contoRitenuta, ritenuta1, ritenuta1);
        }

        if (ritenuta2 != 0) {
          String codRitenuta = DaoString.getNotNullString(dati.getValue(0, "DC_CODRITENUTA2")).trim();
          BaEnTipiRitenuta enTipoRitenuta = new BaEnTipiRitenuta(p_connection, p_ditta,
              codRitenuta);
          String contoRitenuta = ((String)enTipoRitenuta.GetField("TPR_CODPDC", "")).trim();
          if (contoRitenuta.equals(""))
            throw new Exception("Conto non definito su ritenuta con codice '" + codRitenuta + "'");
          scriviRigaRitenuta(pnt, contoRitenuta, ritenuta2, ritenuta2);
        }
        if (ritenuta3 != 0) {
          String codRitenuta = DaoString.getNotNullString(dati.getValue(0, "DC_CODRITENUTA3")).trim();
          BaEnTipiRitenuta enTipoRitenuta = new BaEnTipiRitenuta(p_connection, p_ditta,
              codRitenuta);
          String contoRitenuta = ((String)enTipoRitenuta.GetField("TPR_CODPDC", "")).trim();
          if (contoRitenuta.equals(""))
            throw new Exception("Conto non definito su ritenuta con codice '" + codRitenuta + "'");
          scriviRigaRitenuta(pnt, contoRitenuta, ritenuta3, ritenuta3);
        }
      }

      // The registration is saved only here, after every line is in place, and its number is read
      // back for contabilizzaDoc.
      result = pnt.recAdd();
      p_numReg = pnt.getNumReg();
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),
                                    e.getMessage(),
                                    "Errore", JOptionPane.ERROR_MESSAGE);

      result = false;
    }

    return result;
  }

  /**
   * Adds a credit line for a revenue or charge account. With SkipEmptyValue true nothing is added
   * when amount plus currency amount is 0.0, which also skips a line whose two values cancel, such
   * as 5 and -5.
   */
  private void scriviRigaRicavoSpese(BaDaPrimanota pnt, String conto, Double importo, Double importoV,
                                     boolean SkipEmptyValue) {
    if (SkipEmptyValue && importo.doubleValue() + importoV.doubleValue() == 0.0)
      return;

    Hashtable<String, Object> ht = new Hashtable<String, Object> ();
    ht.put("PNC_CONTO", conto);
    ht.put("PNC_SOGGETTO", "");
    ht.put("PNC_CODIVA", "");
    ht.put("PNC_IMPON", new Double(0));
    ht.put("PNC_IMPONV", new Double(0));
    ht.put("PNC_TIPMERCE", "");
    ht.put("PNC_NOTE", "");
    ht.put("PNC_NUMGIO", new Long(0));
    ht.put("PNC_IMPDAR", new Double(0));
    ht.put("PNC_IMPDARV", new Double(0));
    ht.put("PNC_IMPAVE", importo);
    ht.put("PNC_IMPAVEV", importoV);
    pnt.rowAddCorpo(ht);

  }

  /**
   * Adds a debit line for a withholding account; unlike the revenue helper it never skips a zero
   * amount, so its callers test for non-zero first.
   */
  private void scriviRigaRitenuta(BaDaPrimanota pnt, String conto, Double importo, Double importoV) {
    Hashtable<String, Object> ht = new Hashtable<String, Object> ();
    ht.put("PNC_CONTO", conto);
    ht.put("PNC_SOGGETTO", "");
    ht.put("PNC_CODIVA", "");
    ht.put("PNC_IMPON", new Double(0));
    ht.put("PNC_IMPONV", new Double(0));
    ht.put("PNC_TIPMERCE", "");
    ht.put("PNC_NOTE", "");
    ht.put("PNC_NUMGIO", new Long(0));
    ht.put("PNC_IMPDAR", importo);
    ht.put("PNC_IMPDARV", importoV);
    ht.put("PNC_IMPAVE", 0.0);
    ht.put("PNC_IMPAVEV", 0.0);
    pnt.rowAddCorpo(ht);

  }

  /**
   * Returns one revenue account's share of the discount: totSconto times the account's revenue
   * over the goods total, rounded. On the last account it returns whatever discount remains, so
   * rounding never leaves any unassigned. Example: totMerce 200.00, accounts 150.00 and 50.00,
   * discount 10.00: the first gets 7.50, leaving 2.50, which the second receives as the remainder.
   */
  public double ripartisciSconto(double totMerce, double totRicavo, double totSconto,
                                 boolean ultimaRata,
                                 double scontoDaRipartire) {
    double result = 0.0;
    double coeff = totRicavo / totMerce;
    result = DaoMath.round(totSconto * coeff, p_nDecImporti);

    if (ultimaRata)
      result = scontoDaRipartire;

    return result;
  }
}
