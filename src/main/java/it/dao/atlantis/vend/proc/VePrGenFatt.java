/*
 * Builds one outgoing invoice (FATT_OUT) from one or more source documents, which may be delivery
 * notes (DDT_OUT), POS sales or customer commitments (IMP_CLI), and saves it through VeDaFattOut.
 * Callers first queue sources with addDoc or addDTT into the p_data list. They may also set a
 * forced subject, a forced invoice number, a placeholder map or the per-goods list numbers. They
 * then call genera, which reads each source's rows and expenses, builds the header from the first
 * source, computes totals and due dates, saves the invoice, runs messages and scripts, marks the
 * sources as invoiced and empties the queue. The getters then report the last invoice written, and
 * generaDaSingoloDoc and generaDaSingoloImpegno wrap the whole sequence for a single source.
 */
package it.dao.atlantis.vend.proc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnCausDocOrigine;
import it.dao.atlantis.base.data.entity.BaEnCausDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnDocDestinazione;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnLettIntento;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.BaPrCalcScadenze;
import it.dao.atlantis.base.proc.BaPrDistVendite;
import it.dao.atlantis.base.proc.BaPrLeggiSpese;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.util.UtMsgDoc;
import it.dao.atlantis.util.UtScriptDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.atlantis.vend.data.VeDaFattOut;
import it.dao.atlantis.vend.data.entity.VeEnCommesse;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoLogForm;
import it.dao.table.DaoVectorTableModel;
import it.dao.text.DaoDateFormatter;
import it.dao.util.DaoCollectionUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Stateful invoice builder: an instance holds the queued sources and the outcome of the last
 * genera call, so the getters are only meaningful after a successful genera, and the queue is
 * rebuilt at the end of each genera run.
 */
public class VePrGenFatt
{

  /**
   * Every query, update and helper entity built here runs on this connection, so transaction
   * control belongs to whoever owns it (see generaDaSingoloDoc).
   */
  private Connection p_connection = null;
  /**
   * Invoice date used for the header, the exchange rate lookup and due dates, unless p_dtFattDDT
   * replaces it with the last queued document's date.
   */
  private Date p_dataFatt = null;
  /**
   * Optional VAT-competence date; when null no DCS_DTCOMPIVA entry is added to the specific header
   * data.
   */
  private Date p_dataCompIva = null;
  /**
   * Queue of source documents with columns PROG, ESERCIZIO, SERIE, NUMERO, DATADDT, TIPODOC, RIGHE
   * (see inizializzaListaDDT); genera reads it and then rebuilds it empty.
   */
  private DaoList p_data = null;
  /**
   * Running insertion counter written into PROG so genera can sort the queue back into call order;
   * it is not reset when the queue is rebuilt.
   */
  private int p_prog = 0;
  private String p_ditta = null;
  private int p_valutaEserc = 0;
  private int p_nDecImporti = 0;
  /**
   * Totals calculator, created fresh by each genera run and read again after calcola for taxable
   * bases, totals and the stamp-duty check.
   */
  private BaPrCalcDoc p_calcDoc = null;
  /**
   * Article code that marks pure description rows; it is given to reference rows built here and
   * compared with source rows to drop some order references.
   */
  private String p_artDescr = null;
  /**
   * When true the invoice date becomes the DATADDT of the last queued row instead of p_dataFatt.
   */
  private boolean p_dtFattDDT = false;
  /**
   * Results of the last successful genera, cleared before each save attempt; p_numFattura holds
   * the number padded to 7 digits.
   */
  private String p_codSoggettoFattura = "";
  private String p_numFattura = "";
  private String p_serieFattura = "";
  private String p_esercFattura = "";
  /**
   * List number chosen for the last San Marino invoice from p_numDistinte by goods type, 0 when no
   * entry matched; read by the distinta insert after generation.
   */
  private Integer p_numDistinta = new Integer(0);
  /**
   * Placeholders per source row number (DCCO_RIGA), applied to row descriptions when rows are not
   * grouped by article.
   */
  private HashMap <Integer, ArrayList<Segnaposto>> p_mappaSegnapostoRighe = new HashMap<>();
  /**
   * List numbers keyed by goods type, consulted only when the company nation is SM.
   */
  private Hashtable<String, Long> p_numDistinte = new Hashtable<String, Long>();
  /**
   * Goods type that overrides the source's DCS_TIPMERCE for IMP_CLI sources on San Marino
   * invoices; set by generaDaSingoloImpegno.
   */
  private String p_tipoMerceRsmFatturazioneImpegni = "";
  /**
   * Accumulates the messages of exceptions caught in genera; generaDaSingoloDoc shows it in a log
   * window after a failure.
   */
  private StringBuilder p_logGenerazione = new StringBuilder();
  /**
   * Subject code that, when not null, replaces the source subject in the header and switches row
   * prices to their fiscal values with discounts cleared.
   */
  private String p_forzaSoggetto = null;
  /**
   * When not null this number wins over the one derived from the numbering table.
   */
  private Long p_forzaNumeroFattura = null;
  /**
   * Warnings collected during generation, currently about lot-managed articles without a lot; read
   * through getAvvisiTxt.
   */
  private String p_avvisiGenerazione = "";

  /*** Formato caricamento mappa segnaposto: mappaSegnapostoRighe[nRiga] = ArrayList[Segnaposto(codice, valore), Segnaposto(codice,valore)....] */
  public static class Segnaposto
  {

    /**
     * Code written between "[PAR:" and "]" in a row description; valore is the text that replaces
     * the whole marker.
     */
    public String segnaposto;
    public String valore;

  }

  /**
   * Stores the context and reads the number of decimals for amounts from the system setup; that
   * value drives every rounding done here. It also creates the empty source queue, so addDoc can
   * be called right away.
   */
  public VePrGenFatt(Connection connection, String ditta, Date dataFattura, Date dataCompIva, int valutaEsercizio, String artDescriz)
  {
    p_dataFatt = dataFattura;
    p_dataCompIva = dataCompIva;
    p_connection = connection;
    p_ditta = ditta;
    p_valutaEserc = valutaEsercizio;
    p_artDescr = artDescriz;
    DaoSysSetupProvider setup = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta);
    p_nDecImporti = setup.getNumDecimalAmount();
    this.inizializzaListaDDT();
  }

  /**
   * Takes company code and currency from the Main object and uses the fixed-data field
   * FS_CODARTDESC, with null turned into an empty string, as the description article.
   */
  public VePrGenFatt(Connection connection, Date dataFattura, Date dataCompIva, Main main)
  {
    this(connection, main.getCodiceAzienda(), dataFattura, dataCompIva, main.getValuta().intValue(), DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODARTDESC", "")));
  }
  
  /**
   * A non-null subject turns on the forced-subject path in genera for header data and row prices.
   */
  public void setSoggettoForzato(String soggetto)
  {
    p_forzaSoggetto = soggetto;
  }

  /**
   * Must be set before genera, which reads it at the start to choose the invoice date.
   */
  public void setDtFattDDT(boolean dtFattDDT)
  {
    p_dtFattDDT = dtFattDDT;
  }
  
  /**
   * Replaces the whole map; genera skips placeholder processing when the map is null or empty.
   */
  public void setMappaSegnapostiRighe (HashMap <Integer, ArrayList<Segnaposto>> mappaSegnaposto)
  {
    p_mappaSegnapostoRighe = mappaSegnaposto;
  }
  
  /**
   * Looks up the placeholder list for the row and replaces every "[PAR:code]" marker with its
   * value, one list entry at a time. For example, with row 5 mapped to code COD and value A12,
   * "Lotto [PAR:COD]" becomes "Lotto A12". Markers with no entry stay in the text.
   */
  public String processaSegnaposto (Integer nRiga, String testo)
  {
    ArrayList<Segnaposto> listaSegnaposto = p_mappaSegnapostoRighe.get(nRiga);
    // riga senza segnaposto: testo invariato
    if (listaSegnaposto == null)
    {
      return testo;
    }
    for (Segnaposto segnaposto : listaSegnaposto)
    {
      // StringUtils.replace replaces all occurrences and returns null for null text, so a marker
      // repeated in a line is replaced every time.
      testo = StringUtils.replace(testo, "[PAR:"+segnaposto.segnaposto+"]",segnaposto.valore);
    }
    return testo;
  }
    
  /**
   * Rewrites the header map for a forced subject: sets DC_SOGGETTO, clears the price list code and
   * copies the CL_CODPAG value of the subject's customer or supplier record into DC_CODPAG.
   * DC_TIPOANA equal to "C" picks the customer record, any other value picks the supplier one.
   */
  private Hashtable<String, Object> impostaDatiSoggettoTestaDocumento(Hashtable<String, Object> ht, String codSoggetto)
  {
    BaEnSoggetto enSogg = new BaEnSoggetto(codSoggetto);
    ht.put("DC_SOGGETTO", codSoggetto);
    ht.put("DC_CODLIST", ""); // sicurezza
    if (ht.get("DC_TIPOANA") != null && ht.get("DC_TIPOANA").equals("C"))
    {
      Hashtable<String, Object> htCliFor = enSogg.Cliente().getFields();
      ht.put("DC_CODPAG", DaoString.getNotNullString(htCliFor.get("CL_CODPAG"))); // sicurezza
    } else
    {
      Hashtable<String, Object> htCliFor = enSogg.Fornitore().getFields();
      ht.put("DC_CODPAG", DaoString.getNotNullString(htCliFor.get("CL_CODPAG"))); // sicurezza
    }
    return ht;
  }
  
  /**
   * Forces the number of the next invoice; genera applies it after the numbering-table value, so
   * it takes precedence.
   */
  public void setNumeroFattura(Long numeroFatturaDaGenerare)
  {
    p_forzaNumeroFattura = numeroFatturaDaGenerare;
  }

  /**
   * Text is only appended to and never cleared here, so it grows across several genera calls on
   * the same instance.
   */
  public String getAvvisiTxt()
  {
    return p_avvisiGenerazione;
  }

  /**
   * Queues a delivery note with all of its rows.
   */
  public void addDTT(String esercizio, String serie, String numero, Date dtDdt)
  {
    this.addDoc(esercizio, serie, numero, dtDdt, "DDT_OUT");
  }

  public void addDoc(String esercizio, String serie, String numero, Date dtDoc, String tipoDoc)
  {
    this.addDoc(esercizio, serie, numero, dtDoc, tipoDoc, null);
  }

  /**
   * Queues one source; a null or empty row array means every row of the document is read. The row
   * order must match the column names set in inizializzaListaDDT, because genera reads the values
   * back by those names.
   */
  public void addDoc(String esercizio, String serie, String numero, Date dtDoc, String tipoDoc, Integer[] righeDoc)
  {
    p_prog++;
    Object[] row =
    {
      new Integer(p_prog), esercizio, serie, numero, dtDoc, tipoDoc, righeDoc
    };
    p_data.add(row);
  }

  public void setDatiDistinte(Hashtable<String, Long> dati)
  {
    p_numDistinte = dati;
  }

  /**
   * Uses the invoicing causal stored on each source document's causal instead of a fixed one.
   */
  public boolean genera(String esercizioFatt, String serieFattura, TableModel numerazione, boolean raggruppaArt)
  {
    return genera(esercizioFatt, serieFattura, numerazione, raggruppaArt, null);
  }

  /**
   * Runs the whole generation and returns true only when the invoice record was saved. Exceptions
   * are caught, logged in p_logGenerazione and turned into false, and the queue is rebuilt empty
   * at the end whatever the outcome. The caller therefore has to commit or roll back and must
   * queue the sources again before another call.
   */
  public boolean genera(String esercizioFatt, String serieFattura, TableModel numerazione, boolean raggruppaArt, String cauFatt)
  {
    boolean resultGenera = false;
    int nDDT = p_data.size();

    Date dataFattura = p_dataFatt;
    // The last queue row is read before the sort below, so this is the last document added, not
    // the one with the highest date.
    if (p_dtFattDDT)
    {
      dataFattura = (Date) p_data.getValue(nDDT - 1, "DATADDT");
    }

    // Sorting by PROG keeps the source order of addDoc calls, which sets which document supplies
    // the header and the order of reference and detail rows.
    p_data.sort("PROG", true);
    try
    {
      if (nDDT > 0)
      {
        VeDaFattOut fat = new VeDaFattOut(p_connection, p_ditta);
        p_calcDoc = new  BaPrCalcDoc(p_connection, p_ditta, p_valutaEserc, p_nDecImporti);
        Vector<Hashtable> corpo = new Vector<Hashtable>();
        Vector<Hashtable> spese = new Vector<Hashtable>();
        Hashtable<String, Hashtable> calcoliSpese = new Hashtable<String, Hashtable>();
        BaPrCalcScadenze scad = new BaPrCalcScadenze(p_connection, p_ditta);
        // cambio and valuta are set while handling the first source and then reused for every
        // later document, for acconti, expenses and due dates.
        double cambio = 0;
        int valuta = 0;
        // Set when a payment expense is found and more than one source is queued; the expense is
        // then rebuilt once from the invoice payment code after the loop.
        boolean aggiungereSpesaPagamento = false;
        DaoSysSetupProvider sp = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta);
        String dateFormat = sp.getDispDataFormat();
        // Becomes true as soon as one DDT_OUT source is read; it later enables copying the
        // delivery destination from the first source.
        boolean fatturazioneDDT = false;
        Integer nLettIntento = new Integer(0);
        String annoLettIntento = "";
        // When grouping by article, the per-document reference texts are joined here and written
        // as one row after the loop.
        String rifDocRaggprArticolo = "";
        // Groups rows by the string form of a RaggrArticolo key; each list holds the rows to merge
        // into one invoice row.
        HashMap<String, ArrayList> raggruppa = new HashMap<String, ArrayList>();
        String testoDichIntento = "";

        // Each source is read with its header, rows, specific data and totals in a single joined
        // query, so each result row repeats the header columns and index 0 can be used for header
        // values.
        for (int curDdt = 0; curDdt < nDDT; curDdt++)
        {
          String nDoc = (String) p_data.getValue(curDdt, "NUMERO");
          String serie = (String) p_data.getValue(curDdt, "SERIE");
          String esercizio = (String) p_data.getValue(curDdt, "ESERCIZIO");
          Date dtDDT = (Date) p_data.getValue(curDdt, "DATADDT");
          Integer[] righeSel = (Integer[]) p_data.getValue(curDdt, "RIGHE");
          String tipoDoc = DaoString.getNotNullString(p_data.getValue(curDdt, "TIPODOC"));
          tipoDoc = !tipoDoc.equals("") ? tipoDoc : "DDT_OUT";
          String whereRighe = "";
          // Restricts the rows to the selected line numbers, e.g. righe {1, 3} gives " AND
          // DCCO_RIGA IN (1,3)".
          if (righeSel != null && righeSel.length > 0)
          {
            whereRighe = " AND DCCO_RIGA IN (" + StringUtils.join(righeSel, ",") + ")";
          }

          // in base al tipo di documento, varia la definizione della query per recuperare i dati del documento di origine
          StringBuilder sb = new StringBuilder();
          // The three branches differ only in tables and in the causal column aliased as CAUFATT;
          // any other document type stops with an Error, which the catch below does not intercept.
          if (tipoDoc.equals("DDT_OUT"))
          {
            fatturazioneDDT = true;
            sb.append ("SELECT ");
            sb.append ("DDT_OUT.*, ");
            sb.append (    "DDT_OUT_CORPO.*, ");
            sb.append (    "DDT_OUT_SPEC.*, ");
            sb.append (    "DDT_OUT_TOT.*, ");
            sb.append (    "CDD.CD_DTO_CAUFATT CAUFATT ");
            sb.append ("FROM DDT_OUT ");
            sb.append (   "LEFT OUTER JOIN DDT_OUT_CORPO ON DDT_OUT.DC_FILTER=DDT_OUT_CORPO.DCCO_FILTER AND DDT_OUT.DC_NUMDOC=DDT_OUT_CORPO.DCCO_NUMDOC AND DDT_OUT.DC_SERIEDOC=DDT_OUT_CORPO.DCCO_SERIEDOC AND DDT_OUT.DC_ESERCIZIO=DDT_OUT_CORPO.DCCO_ESERCIZIO ");
            sb.append (   "LEFT OUTER JOIN DDT_OUT_SPEC ON DDT_OUT.DC_FILTER=DDT_OUT_SPEC.DCS_FILTER AND DDT_OUT.DC_NUMDOC=DDT_OUT_SPEC.DCS_NUMDOC AND DDT_OUT.DC_SERIEDOC=DDT_OUT_SPEC.DCS_SERIEDOC AND DDT_OUT.DC_ESERCIZIO=DDT_OUT_SPEC.DCS_ESERCIZIO ");
            sb.append (   "LEFT OUTER JOIN DDT_OUT_TOT ON DDT_OUT.DC_FILTER=DDT_OUT_TOT.DCTT_FILTER AND DDT_OUT.DC_NUMDOC=DDT_OUT_TOT.DCTT_NUMDOC AND DDT_OUT.DC_SERIEDOC=DDT_OUT_TOT.DCTT_SERIEDOC AND DDT_OUT.DC_ESERCIZIO=DDT_OUT_TOT.DCTT_ESERCIZIO ");
            sb.append (   "LEFT OUTER JOIN CAUSALI_DOC_DDT_OUT CDD ON DDT_OUT.DC_FILTER=CDD.CD_DTO_FILTER AND DDT_OUT.DC_CODCAU=CDD.CD_DTO_CODICE ");
            sb.append ("WHERE ");
            sb.append (   "DC_FILTER=? AND ");
            sb.append (   "DC_NUMDOC=? AND ");
            sb.append (   "DC_SERIEDOC=? AND ");
            sb.append (   "DC_ESERCIZIO=? ").append(whereRighe);
          } else if (tipoDoc.equals("POS"))
          {
            sb.append ("SELECT ");
            sb.append (    "POS.*, ");
            sb.append (    "POS_CORPO.*, ");
            sb.append (    "POS_SPEC.*, ");
            sb.append (    "POS_TOT.*, ");
            sb.append (    "CDD.CD_POS_CAUFATT CAUFATT ");
            sb.append ("FROM POS ");
            sb.append (   "LEFT OUTER JOIN POS_CORPO ON POS.DC_FILTER=POS_CORPO.DCCO_FILTER AND POS.DC_NUMDOC=POS_CORPO.DCCO_NUMDOC AND POS.DC_SERIEDOC=POS_CORPO.DCCO_SERIEDOC AND POS.DC_ESERCIZIO=POS_CORPO.DCCO_ESERCIZIO ");
            sb.append (   "LEFT OUTER JOIN POS_SPEC ON POS.DC_FILTER=POS_SPEC.DCS_FILTER AND POS.DC_NUMDOC=POS_SPEC.DCS_NUMDOC AND POS.DC_SERIEDOC=POS_SPEC.DCS_SERIEDOC AND POS.DC_ESERCIZIO=POS_SPEC.DCS_ESERCIZIO ");
            sb.append (   "LEFT OUTER JOIN POS_TOT ON POS.DC_FILTER=POS_TOT.DCTT_FILTER AND POS.DC_NUMDOC=POS_TOT.DCTT_NUMDOC AND POS.DC_SERIEDOC=POS_TOT.DCTT_SERIEDOC AND POS.DC_ESERCIZIO=POS_TOT.DCTT_ESERCIZIO ");
            sb.append (   "LEFT OUTER JOIN CAUSALI_DOC_POS CDD ON POS.DC_FILTER=CDD.CD_POS_FILTER AND POS.DC_CODCAU=CDD.CD_POS_CODICE ");
            sb.append ("WHERE ");
            sb.append (   "DC_FILTER=? AND ");
            sb.append (   "DC_NUMDOC=? AND ");
            sb.append (   "DC_SERIEDOC=? AND ");
            sb.append (   "DC_ESERCIZIO=? ").append(whereRighe);
          } else if (tipoDoc.equals("IMP_CLI"))
          {
            sb.append ("SELECT ");
            sb.append (    "IMP_CLI.*, ");
            sb.append (    "IMP_CLI_CORPO.*, ");
            sb.append (    "IMP_CLI_SPEC.*, ");
            sb.append (    "IMP_CLI_TOT.*, ");
            sb.append (    "CDD.CD_IMP_CAUFATT CAUFATT ");
            sb.append ("FROM IMP_CLI ");
            sb.append (   "LEFT OUTER JOIN IMP_CLI_CORPO ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO ");
            sb.append (   "LEFT OUTER JOIN IMP_CLI_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO ");
            sb.append (   "LEFT OUTER JOIN IMP_CLI_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO ");
            sb.append (   "LEFT OUTER JOIN CAUSALI_DOC_IMP_CLI CDD ON IMP_CLI.DC_FILTER=CDD.CD_IMP_FILTER AND IMP_CLI.DC_CODCAU=CDD.CD_IMP_CODICE ");
            sb.append ("WHERE ");
            sb.append (    "DC_FILTER=? AND ");
            sb.append (    "DC_NUMDOC=? AND ");
            sb.append (    "DC_SERIEDOC=? AND ");
            sb.append (    "DC_ESERCIZIO=? ").append(whereRighe);
          } else
          {
            String msg = "";
            DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, 3, false, true);
            throw new Error(msg);
          }

          DaoQuery dq = new DaoQuery(p_connection, sb.toString());
          dq.addParameter(1, p_ditta);
          dq.addParameter(2, nDoc);
          dq.addParameter(3, serie);
          dq.addParameter(4, esercizio);
          // A null ResultSet skips the whole document, so it adds neither rows nor expenses to the
          // invoice.
          ResultSet rs = dq.executeQuery();
          if (rs != null)
          {
            DaoList dl = new DaoListDb(rs);
            int nRowDdt = dl.size();

            // With a forced subject every row is switched to its fiscal price and amount, and row
            // and header discounts are zeroed, so the invoice shows net fiscal values.
            if ( p_forzaSoggetto != null )
            {
              for (int idxRiga = 0; idxRiga < nRowDdt; idxRiga++)
              {
                dl.setValue(idxRiga, "DCCO_SC1", 0.0);
                dl.setValue(idxRiga, "DCCO_SC2", 0.0);
                dl.setValue(idxRiga, "DCCO_SC3", 0.0);
                dl.setValue(idxRiga, "DCCO_SC4", 0.0);
                dl.setValue(idxRiga, "DCCO_SC5", 0.0);
                dl.setValue(idxRiga, "DCCO_IMPORTO", dl.getValue(idxRiga, "DCCO_IMPORTOFISC"));
                dl.setValue(idxRiga, "DCCO_IMPORTOV", dl.getValue(idxRiga, "DCCO_IMPORTOFISCV"));
                dl.setValue(idxRiga, "DCCO_PRZ_NETTO", dl.getValue(idxRiga, "DCCO_PRZNETTOFISC"));
                dl.setValue(idxRiga, "DCCO_PRZ_NETTOV", dl.getValue(idxRiga, "DCCO_PRZNETTOFISCV"));
                dl.setValue(idxRiga, "DC_SCONTOVAL", 0.0);
                dl.setValue(idxRiga, "DC_SCONTOPAG", 0.0);
              }
            }
            

            // An explicit causal passed to genera wins; otherwise the invoicing causal of the
            // source document's causal is used, read from the first result row.
            String causaleFattura = DaoString.getNotNullString(cauFatt).equals("") ? DaoString.getNotNullString(dl.getValue(0, "CAUFATT"))
                    : DaoString.getNotNullString(cauFatt);
            String causaleDocOrigine = DaoString.getNotNullString(dl.getValue(0, "DC_CODCAU"));
            String noteStampa = "";

            // A missing invoice causal aborts the generation through the outer catch, which
            // returns false and logs the message.
            BaEnCausDoc enCauDoc = new BaEnCausDoc(p_connection, p_ditta, "FATT_OUT", causaleFattura);
            if (!enCauDoc.Exists())
            {
              throw new Exception("Causale fattura inesistente: " + causaleFattura);
            }
            // blocco note commerciali
            if (DaoString.getNotNullString(enCauDoc.GetField("CDC_DIC1NOTEST")).equals("S"))
            {
              noteStampa = DaoString.getNotNullString(enCauDoc.GetField("CDC_DIC1")).trim();
            }
            // Lot handling on the causal only produces warnings for lot-managed articles in
            // IMP_CLI rows further down.
            boolean movimentaLotti = DaoString.getNotNullString(enCauDoc.GetField("CDC_GESTISCILOTTI")).equals("S");
            // gestione lettere intento
            nLettIntento = DaoNumeric.toInteger(dl.getValue(0, "DCS_NLETT"));
            annoLettIntento = DaoString.getNotNullString(dl.getValue(0, "DCS_ANNOLETT"));
            // intestazione iniziale
            if (curDdt == 0)
            {
              Hashtable<String, Object> ht = dl.rowLoad(0);
              // Filters the joined row on the DC_ prefix and then drops DC_FILTER, leaving header
              // fields that setTesta can take over as the invoice header.
              ht = DaoCollectionUtil.removeByPrefix(ht, "DC_", true);
              ht.remove("DC_FILTER");

              if ( p_forzaSoggetto != null )
              {
                ht = impostaDatiSoggettoTestaDocumento(ht, p_forzaSoggetto);
              }
              
              // The copied header is then overwritten with invoice year, series, date and causal,
              // and with zeroed acconti, transport data, parcels, weight, volume and notes, so
              // none of these carry over from the first document.
              fat.setTesta(ht);
              fat.setCampoTestata("DC_ESERCIZIO", esercizioFatt);
              fat.setCampoTestata("DC_SERIEDOC", serieFattura);
              fat.setCampoTestata("DC_DATDOC", dataFattura);
              fat.setCampoTestata("DC_CODCAU", causaleFattura);
              fat.setCampoTestata("DC_ACCONTO", new Double(0));
              fat.setCampoTestata("DC_ACCONTOV", new Double(0));
              // azzeramento dati di trasporto
              fat.setCampoTestata("DC_CODTRASP", "");
              fat.setCampoTestata("DC_CODPORTO", "");
              fat.setCampoTestata("DC_CODASPETTO", "");
              fat.setCampoTestata("DC_CODCAUTRASP", "");
              // causale di movimentazione magazzino (se arriva da impegni)
              if (tipoDoc.equals("IMP_CLI") && !enCauDoc.GetField("CDC_CODCAUMAG", "").equals("")) // causale magazzino gestita solo per impegni
              {
                fat.setCampoTestata("DC_CODCAUMAG", (String) enCauDoc.GetField("CDC_CODCAUMAG", ""));
              }
              // fine blocco per causale di movimentazione magazzino (se arriva da impegni)
              fat.setCampoTestata("DC_NCOLLI", new Integer(0));
              fat.setCampoTestata("DC_PESO", new Double(0));
              fat.setCampoTestata("DC_VOLUME", new Double(0));
              fat.setCampoTestata("DC_NOTETRASP", "");
              fat.setCampoTestata("DC_NOTESTAMPA", noteStampa);
              fat.setCampoTestata("DC_NOTEINTERNE", "");
              // The currency of the first document becomes the invoice currency used by every
              // later conversion.
              valuta = ((Integer) DaoNumeric.getNotNullNumber(fat.getCampoTestata("DC_VALUTA"), 0)).intValue();
              // A fixed rate keeps the document's own DC_CAMBIO; otherwise the rate is looked up
              // for the invoice date and written back into the header.
              if (fat.getCampoTestata("DC_CAMBIOFISSO").equals("S"))
              {
                cambio = ((Double) DaoNumeric.getNotNullNumber(fat.getCampoTestata("DC_CAMBIO"), 2)).doubleValue();
              } else
              {
                BaPrCalcCambio calcCambio = new BaPrCalcCambio(p_connection, p_ditta, valuta, dataFattura);
                cambio = calcCambio.getCambio();
                fat.setCampoTestata("DC_CAMBIO", new Double(cambio));
              }

              // Starting values for the invoice's specific data: not yet posted, not accounted,
              // type FA, no e-invoice data and no stamp duty. Some keys are added again further
              // down with values that depend on the source type or on the declaration.
              Vector<FieldValue> datiSpec = new Vector<FieldValue>();
              datiSpec.add(new FieldValue("DCS_REGCONT", Types.VARCHAR, "N"));
              datiSpec.add(new FieldValue("DCS_ESERCONT", Types.VARCHAR, ""));
              datiSpec.add(new FieldValue("DCS_NUMREGCONT", Types.BIGINT, new Long(0)));
              datiSpec.add(new FieldValue("DCS_DATREGCONT", Types.DATE, null));
              datiSpec.add(new FieldValue("DCS_ACCCONT", Types.VARCHAR, "N"));
              datiSpec.add(new FieldValue("DCS_ESERCACC", Types.VARCHAR, ""));
              datiSpec.add(new FieldValue("DCS_NUMREGACC", Types.BIGINT, new Long(0)));
              datiSpec.add(new FieldValue("DCS_DATREGACC", Types.DATE, null));
              datiSpec.add(new FieldValue("DCS_TIPO", Types.VARCHAR, "FA"));
              datiSpec.add(new FieldValue("DCS_SCADMAN", Types.VARCHAR, "N"));
              datiSpec.add(new FieldValue("DCS_NREGPROV", Types.BIGINT, new Long(0)));
              datiSpec.add(new FieldValue("DCS_FE_CAUS", Types.VARCHAR, ""));
              datiSpec.add(new FieldValue("DCS_FE_TIPORIF", Types.VARCHAR, ""));
              datiSpec.add(new FieldValue("DCS_FE_NDOC", Types.VARCHAR, ""));
              datiSpec.add(new FieldValue("DCS_FE_DTDOC", Types.DATE, null));
              datiSpec.add(new FieldValue("DCS_FE_CIG", Types.VARCHAR, ""));
              datiSpec.add(new FieldValue("DCS_FE_CUP", Types.VARCHAR, ""));
              datiSpec.add(new FieldValue("DCS_FE_STATO", Types.VARCHAR, ""));
              datiSpec.add(new FieldValue("DCS_FE_XML", Types.VARCHAR, ""));
              datiSpec.add(new FieldValue("DCS_FE_NOMEFILE", Types.VARCHAR, ""));
              datiSpec.add(new FieldValue("DCS_FE_HASH", Types.VARCHAR, ""));
              datiSpec.add(new FieldValue("DCS_FE_MEDIA", Types.VARCHAR, ""));
              datiSpec.add(new FieldValue("DCS_FE_BOLLO_SN", Types.VARCHAR, "N"));
              datiSpec.add(new FieldValue("DCS_FE_BOLLO_IMP", Types.DOUBLE, new Double(0.0)));

              // in caso di documento riferito ad una commessa, va valorizzato il campo
              Integer codCommessa = DaoNumeric.toInteger(dl.getValue(0, "DC_CODCOMMESSA"));
              if (codCommessa.intValue() != 0 )
              {
                VeEnCommesse enComm = new VeEnCommesse(codCommessa);
                if ( enComm.Exists() && enComm.GetFieldString("CO_FE_ADD").equals("S"))
                {
                  String tipoRifComm = enComm.GetFieldString("CO_FE_TIPO_RIF");
                  if ( tipoRifComm.length() > 0 )
                  {
                    String tipoRif = "";
                    switch (tipoRifComm)
                    {
                      case "OA":
                        tipoRif = "ord_acq";
                        break;
                      case "CO":
                        tipoRif = "contratto";
                        break;
                      case "CV":
                        tipoRif = "convenzione";
                        break;
                      case "RI":
                        tipoRif = "ricezione";
                        break;
                      case "FC":
                        tipoRif = "fatt_coll";
                        break;
                    }
                    // Structure passed to the JSON builder: reference type mapped to a list with
                    // one map of reference data; the date is stored as epoch milliseconds.
                    HashMap<String, ArrayList<HashMap<String, Object>>> dataAgg = new HashMap<String, ArrayList<HashMap<String, Object>>>();
                    ArrayList<HashMap<String, Object>> listaDataAgg = new ArrayList<HashMap<String, Object>>();
                    HashMap<String, Object> mapDatiRif = new HashMap<String, Object>();
                    if ( enComm.GetFieldString("CO_FE_IDDOC").length() > 0 )
                    {
                      mapDatiRif.put("id", enComm.GetFieldString("CO_FE_IDDOC"));
                    }
                    if ( enComm.GetFieldDate("CO_FE_DTDOC") != null )
                    {
                      mapDatiRif.put("data", enComm.GetFieldDate("CO_FE_DTDOC").getTime());
                    }
                    if ( enComm.GetFieldString("CO_FE_COMMESSA").length() > 0 )
                    {
                      mapDatiRif.put("commessa", enComm.GetFieldString("CO_FE_COMMESSA"));
                    }
                    if ( enComm.GetFieldString("CO_FE_CIG").length() > 0 )
                    {
                      mapDatiRif.put("cig", enComm.GetFieldString("CO_FE_CIG"));
                    }
                    if ( enComm.GetFieldString("CO_FE_CUP").length() > 0 )
                    {
                      mapDatiRif.put("cup", enComm.GetFieldString("CO_FE_CUP"));
                    }
                    listaDataAgg.add(mapDatiRif);
                    dataAgg.put(tipoRif, listaDataAgg);
                    
                    datiSpec.add(new FieldValue("DCS_FE_ALTRI",     Types.VARCHAR, VePrAltriDatiGestionaliFattElettr.getJsonTestata(dataAgg)));
                  }
                }
              }

              // Causal-specific settings are required; a missing record aborts the generation with
              // a message naming the causal.
              BaEnCausDocSpecifici en = new BaEnCausDocSpecifici(p_connection, p_ditta, "FATT_OUT", causaleFattura);
              if (!en.Exists())
              {
                throw new Exception("Dati specifici per causale fattura inesistenti: " + causaleFattura);
              }

              // Empty settings fall back to "S" for to-be-posted and "N" for generating
              // commissions.
              String daContabilizzare = DaoString.getNotNullString(en.GetField("CD_FTO_DACONTAB"));
              datiSpec.add(new FieldValue("DCS_DACONTAB", Types.VARCHAR, daContabilizzare.equals("") ? "S" : daContabilizzare));

              String generaProvv = DaoString.getNotNullString(en.GetField("CD_FTO_GENPROV"));
              datiSpec.add(new FieldValue("DCS_GENPROV", Types.VARCHAR, generaProvv.equals("") ? "N" : generaProvv));

              // Deferred invoicing from delivery notes never unloads stock again, is marked
              // deferred and accounted; the fiscal relation flag maps S or CDS to "S", empty or
              // CDN to "N" and RSM to "R". Any other value adds no DCS_RAPPFISC.
              if (tipoDoc.equals("DDT_OUT"))
              {
                datiSpec.add(new FieldValue("DCS_SCAMAG", Types.VARCHAR, "N"));
                datiSpec.add(new FieldValue("DCS_FATTDIFF", Types.VARCHAR, "S"));
                switch (DaoString.getNotNullString(enCauDoc.Specifici().GetFieldString("CD_FTO_RAPPFISC")))
                {
                  case "S":
                  case "CDS":
                    datiSpec.add(new FieldValue("DCS_RAPPFISC", Types.VARCHAR, "S"));
                    break;
                  case "":
                  case "CDN":
                    datiSpec.add(new FieldValue("DCS_RAPPFISC", Types.VARCHAR, "N"));
                    break;
                  case "RSM":
                    datiSpec.add(new FieldValue("DCS_RAPPFISC", Types.VARCHAR, "R"));
                    break;
                }
                datiSpec.add(new FieldValue("DCS_ACCCONT", Types.VARCHAR, "S"));
              } else if (tipoDoc.equals("POS"))
              {
                datiSpec.add(new FieldValue("DCS_TIPO", Types.VARCHAR, (String) en.GetField("CD_FTO_TIPO", "N")));
                datiSpec.add(new FieldValue("DCS_SCAMAG", Types.VARCHAR, "N"));
                datiSpec.add(new FieldValue("DCS_FATTDIFF", Types.VARCHAR, "N"));
              } else if (tipoDoc.equals("IMP_CLI"))
              {
                datiSpec.add(new FieldValue("DCS_TIPO", Types.VARCHAR, (String) en.GetField("CD_FTO_TIPO", "N")));
                datiSpec.add(new FieldValue("DCS_SCAMAG", Types.VARCHAR, (String) en.GetField("CD_FTO_SCAMAG", "N")));
                datiSpec.add(new FieldValue("DCS_FATTDIFF", Types.VARCHAR, "N"));
              }
              // data competenza iva
              if (p_dataCompIva != null)
                datiSpec.add(new FieldValue("DCS_DTCOMPIVA", Types.DATE, p_dataCompIva));

              // per San Marino le fatture vanno distribuite nelle differenti distinte
              // in base alla tipologia di merce, per cui mi preparo da subito la generazione dati in tal senso
              if (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM"))
              {
                String tipoMerce = DaoString.getNotNullString(dl.getValue(0, "DCS_TIPMERCE")).trim();
                String tipoMerceManuale = DaoString.getNotNullString(dl.getValue(0, "DCS_TIPMERCE_MANUALE")).trim();
                // se viene richiamata la procedura di generazione da singolo impegno con incluso il codice tipo merce ausiliario per RSM
                // modifico la variabile del tipo merce per il documento di origine impegno
                if (tipoDoc.equals("IMP_CLI") && !p_tipoMerceRsmFatturazioneImpegni.equals(""))
                {
                  tipoMerce = p_tipoMerceRsmFatturazioneImpegni;
                }
                datiSpec.add(new FieldValue("DCS_TIPMERCE", Types.VARCHAR, tipoMerce));
                datiSpec.add(new FieldValue("DCS_TIPMERCE_MANUALE", Types.VARCHAR, tipoMerceManuale));
                Long nElenco = p_numDistinte.get(tipoMerce);
                if (nElenco != null)
                {
                  p_numDistinta = nElenco.intValue();
                  datiSpec.add(new FieldValue("DCS_NUMELE", Types.INTEGER, nElenco));
                } else
                {
                  datiSpec.add(new FieldValue("DCS_NUMELE", Types.INTEGER, new Integer(0)));
                  p_numDistinta = 0;
                }
              } else // gestione lettera di intento per escludere l'iva per clienti dichiaranti (solo se nazione <> San Marino)
              {
                datiSpec.add(new FieldValue("DCS_TIPMERCE", Types.VARCHAR, ""));
                datiSpec.add(new FieldValue("DCS_TIPMERCE_MANUALE", Types.VARCHAR, ""));
                datiSpec.add(new FieldValue("DCS_NUMELE", Types.INTEGER, new Integer(0)));
                // in caso di clienti escl.iva, forzo il codice iva dalla dichiarazione in fase di generazione fattura da impegni
                if ( tipoDoc.equals("IMP_CLI"))
                {
                  HashMap<String, Object> dich = VeAnFattOut.selectDichiarazioneIntento(p_connection, p_ditta, DaoString.getNotNullString(fat.getCampoTestata("DC_SOGGETTO")), (Date) fat.getCampoTestata("DC_DATDOC"));
                  if ( dich != null )
                  {
                    nLettIntento = DaoNumeric.toInteger(dich.get("NUM"));
                    annoLettIntento = DaoString.getNotNullString (dich.get("ANNO"));
                    fat.setCampoTestata("DC_CODESEIVA", DaoString.getNotNullString(dich.get("CODIVA")));
                  }
                }
                
                // The declaration text is cut to 2000 characters for the e-invoice causal and also
                // kept for the description row added after all documents.
                if (nLettIntento.intValue() != 0)
                {
                  testoDichIntento = VePrDichIntento.getTestoFatturaDichIntento(p_connection, p_ditta, nLettIntento, annoLettIntento);
                  datiSpec.add(new FieldValue("DCS_FE_CAUS", Types.VARCHAR, DaoString.cutTo(testoDichIntento, 2000)));
                }
              }

              datiSpec.add(new FieldValue("DCS_NLETT", Types.INTEGER, nLettIntento));
              datiSpec.add(new FieldValue("DCS_ANNOLETT", Types.VARCHAR, annoLettIntento));
              // verifica esistenza lettera di intento e relativi dati imposta di bollo
              if (DaoNumeric.toInteger(nLettIntento).intValue() != 0)
              {
                BaEnLettIntento enLett = new BaEnLettIntento(nLettIntento, annoLettIntento);
                if ( !enLett.Exists())
                {
                  throw new Exception ("Lettera intento n. "+nLettIntento+"/"+annoLettIntento+" non trovata!");
                }
                if ( enLett.GetField("LI_BOLLO_SN", "N").equals("S"))
                {
                  datiSpec.add(new FieldValue("DCS_FE_BOLLO_SN", Types.VARCHAR, "S"));
                  datiSpec.add(new FieldValue("DCS_FE_BOLLO_IMP", Types.DOUBLE, (Double) enLett.GetField("LI_BOLLO_IMP", Double.valueOf(0.0))));
                }
              }

              fat.setDatiTestaSpecifici(datiSpec);

            }

            // gestione acconti
            String campoAcconti = (p_valutaEserc == valuta) ? "DC_ACCONTO" : "DC_ACCONTOV";
            double acconto = ((Double) DaoNumeric.getNotNullNumber(fat.getCampoTestata(campoAcconti), 2)).doubleValue();
            double accontoDDT = ((Double) DaoNumeric.getNotNullNumber(dl.getValue(0, campoAcconti), 2)).doubleValue();
            acconto += accontoDDT;
            fat.setCampoTestata(campoAcconti, new Double(acconto));
            if (p_valutaEserc == valuta)
            {
              fat.setCampoTestata("DC_ACCONTOV", new Double(acconto));
            } else
            {
              double accValEse = DaoMath.round(acconto / cambio, p_nDecImporti);
              fat.setCampoTestata("DC_ACCONTO", new Double(accValEse));
            }

            // spese
            String sqlSpese = "";
            StringBuilder sbSpese = new StringBuilder();
            if (tipoDoc.equals("DDT_OUT"))
            {
              sbSpese.append ("SELECT DDT_OUT_SPESE.*,SPESE.*,");
              sbSpese.append (   "DCSP_CODICE||'-'||DCSP_CONTO||'-'||COALESCE(DCSP_CODIVA,'') AS ID ");
              sbSpese.append ("FROM ");
              sbSpese.append (   "DDT_OUT_SPESE INNER JOIN SPESE ON DCSP_FILTER=SP_FILTER AND DCSP_CODICE=SP_CODICE ");
              sbSpese.append ("WHERE ");
              sbSpese.append (   "DCSP_FILTER=? AND ");
              sbSpese.append (   "DCSP_NUMDOC=? AND ");
              sbSpese.append (   "DCSP_SERIEDOC=? AND ");
              sbSpese.append (   "DCSP_ESERCIZIO=? ");
              sbSpese.append ("ORDER BY ID");
            } else if (tipoDoc.equals("POS"))
            {
              sbSpese.append ("SELECT POS_SPESE.*,SPESE.*,");
              sbSpese.append (   "DCSP_CODICE||'-'||DCSP_CONTO||'-'||COALESCE(DCSP_CODIVA,'') AS ID ");
              sbSpese.append ("FROM ");
              sbSpese.append (   "POS_SPESE INNER JOIN SPESE ON DCSP_FILTER=SP_FILTER AND DCSP_CODICE=SP_CODICE ");
              sbSpese.append ("WHERE ");
              sbSpese.append (   "DCSP_FILTER=? AND ");
              sbSpese.append (   "DCSP_NUMDOC=? AND ");
              sbSpese.append (   "DCSP_SERIEDOC=? AND ");
              sbSpese.append (   "DCSP_ESERCIZIO=? ");
              sbSpese.append ("ORDER BY ID");
            } else if (tipoDoc.equals("IMP_CLI"))
            {
              sbSpese.append ("SELECT IMP_CLI_SPESE.*,SPESE.*,");
              sbSpese.append (   "DCSP_CODICE||'-'||DCSP_CONTO||'-'||COALESCE(DCSP_CODIVA,'') AS ID ");
              sbSpese.append ("FROM ");
              sbSpese.append (   "IMP_CLI_SPESE INNER JOIN SPESE ON DCSP_FILTER=SP_FILTER AND DCSP_CODICE=SP_CODICE ");
              sbSpese.append ("WHERE ");
              sbSpese.append (   "DCSP_FILTER=? AND ");
              sbSpese.append (   "DCSP_NUMDOC=? AND ");
              sbSpese.append (   "DCSP_SERIEDOC=? AND ");
              sbSpese.append (   "DCSP_ESERCIZIO=? ");
              sbSpese.append ("ORDER BY ID");
            }

            DaoQuery dqSpese = new DaoQuery(p_connection, sbSpese.toString());
            dqSpese.addParameter(1, p_ditta);
            dqSpese.addParameter(2, nDoc);
            dqSpese.addParameter(3, serie);
            dqSpese.addParameter(4, esercizio);
            ResultSet rsSp = dqSpese.executeQuery();
            // ciclo le spese di ogni ddt, la spesa con SP_SPESAPAG==S viene copiata solo se
            // c'è un solo DDT, altrimenti viene aggiunta in seguito dal codice pagamento della fattura
            if (rsSp != null)
            {
              DaoList lsSpe = new DaoListDb(rsSp);
              for (int nrSp = 0; nrSp < lsSpe.size(); nrSp++)
              {
                Hashtable<String, Object> rigaSpese = lsSpe.rowLoad(nrSp);
                Hashtable<String, Object> riga = DaoCollectionUtil.removeByPrefix(rigaSpese, "DCSP_", true);
                String id = DaoString.getNotNullString(rigaSpese.get("ID"));
                // Payment expenses are copied only for a single-source invoice. Expenses with
                // SP_CUMULA "N" replace any earlier entry with the same key, and the others add
                // their amounts to it through sommaSpesa.
                if (DaoString.getNotNullString(rigaSpese.get("SP_SPESAPAG")).equals("S"))
                {
                  if (nDDT == 1)
                  {
                    calcoliSpese.put(id, riga);
                  } else
                  {
                    aggiungereSpesaPagamento = true;
                  }
                } else if (DaoString.getNotNullString(rigaSpese.get("SP_CUMULA")).equals("N"))
                {
                  calcoliSpese.put(id, riga);
                } else if (calcoliSpese.containsKey(id))
                { // spese già presenti, incremento
                  sommaSpesa(id, calcoliSpese, riga);
                } else
                { // prima spesa
                  calcoliSpese.put(id, riga);
                }
              }
            }
            dqSpese.close();

            // riga di riferimento al documento di origine
            Integer rifNDoc = Integer.valueOf(nDoc);
            String rif = "";
            if (tipoDoc.equals("DDT_OUT"))
              rif = raggruppaArt ? "" : "DDT";
            else if (tipoDoc.equals("POS"))
              rif = "Vendita";
            else if (tipoDoc.equals("IMP_CLI"))
              rif = "Doc.";

            // Produces for example "DDT n. 15 / B del " plus the date in the display format; the
            // series part is left out when the series is blank, and grouped DDTs start with " n.".
            rif += " n. " + rifNDoc + (serie.trim().length() > 0 ? " / " + serie : "") + " del ";
            DaoDateFormatter df = new DaoDateFormatter(dateFormat);
            rif += df.getFormatter().format(dtDDT);
            // For commitments a filled customer reference replaces the whole built reference text.
            if (tipoDoc.equals("IMP_CLI")) // per gli impegni usa il campo libero Rif. Cliente
            {
              String rifCli = DaoString.getNotNullString(dl.getValue(0, "DCS_RIFCLI"));
              if (!rifCli.equals(""))
                rif = rifCli;
            }
            // Without grouping the reference is added as a description row before this document's
            // rows; with grouping it is collected for one combined row.
            if (!raggruppaArt)
            {
              Hashtable<String, Object> htRif = buildRowRif(fat, rif, "");
              fat.rowAddCorpo(htRif);
            } else
            {
              rifDocRaggprArticolo += rif + ", ";
            }
            // Read from the header, so an exemption code set from a declaration overrides the VAT
            // code of every row added from here on.
            String codIvaEse = DaoString.getNotNullString(fat.getCampoTestata("DC_CODESEIVA"));
            // righe
            for (int nr = 0; nr < nRowDdt; nr++)
            {
              Hashtable<String, Object> ht = dl.rowLoad(nr);
              // Description rows matching the commitment reference pattern or the customer order
              // pattern are dropped when the related fixed-data switch is "N".
              if (DaoString.getNotNullString(ht.get("DCCO_CODART")).equals(p_artDescr))
              {
                String descr = DaoString.getNotNullString(ht.get("DCCO_DESCR"));
                // possibile esclusione riferimento documento impegnato in caso di fatturazione diretta ddt
                if ((UtSingletonObjectProvider.getEnFissi().GetField("FS2_FATT_RIFIMP", "S").equals("N")
                        && DaoString.match(descr, "Rif\\.\\sDoc\\.\\s.*?\\/.*?Del\\s.*"))
                        || 
                   (UtSingletonObjectProvider.getEnFissi().GetField("FS2_FATT_RIFIMPCLI", "S").equals("N")
                        && DaoString.match(descr, "Rif\\.\\sVS\\.\\sORDINE\\s.*")))
                {
                  continue; // salto riferimento ordine non generarlo in quanto da fattura diretta su ddt
                }
              }
              // Links each invoice row to its source document and source row UID so later evasion
              // can find the origin; rows start as not evaded and not moving stock.
              ht = DaoCollectionUtil.removeByPrefix(ht, "DCCO_", true);
              ht.put("DCCO_DOCTABLE_OR", tipoDoc);
              ht.put("DCCO_NUMDOC_OR", nDoc);
              ht.put("DCCO_SERIEDOC_OR", serie);
              ht.put("DCCO_ESERCIZIO_OR", esercizio);
              ht.put("DCCO_UID_RIGA_OR", ht.get("DCCO_UID_RIGA"));
              ht.put("DCCO_EVASO", "N");

              // in caso di impegni che movimentano magazzino, la fattura deve forzare 
              // il movimento di giacenza alla data di fatturazione: sovrascrivo data e stato scaricamento
              // causale magazzino
              ht.put("DCCO_MUOVIMAG", "N");
              // For commitments the stock movement follows the DCS_SCAMAG value of the invoice.
              // When it moves stock the row date becomes the invoice date, while articles flagged
              // AR_NOGIAC never move stock.
              if (tipoDoc.equals("IMP_CLI"))
              {
                FieldValue f = fat.getDatoTestaSpecifico("DCS_SCAMAG");
                if (f != null)
                {
                  String scaMag = DaoString.getNotNullString(f.fieldValue);
                  ht.put("DCCO_MUOVIMAG", scaMag);
                  if (scaMag.equals("S"))
                  {
                    ht.put("DCCO_DATDOC", dataFattura);
                  }
                  
                  // verifica se un articolo gestito a lotto ha il lotto indicato in fatturazione
                  String codArt = DaoString.getNotNullString(ht.get("DCCO_CODART"));
                  MaEnArticolo enArt = new MaEnArticolo(p_connection, p_ditta, codArt);
                  if ( enArt.GetFieldString("AR_NOGIAC").equals("S"))
                  {
                    ht.put("DCCO_MUOVIMAG", "N");
                  }
                  // Lot-managed articles without a lot only add a warning; generation goes on.
                  if ( movimentaLotti && enArt.GetFieldString("AR_CODLOTTO").trim().length() > 0 )
                  {
                    // articolo movimentato a lotto. Visualizzo solo il messaggio
                    if ( DaoString.getNotNullString(ht.get("DCCO_CODLOTTO")).length() == 0 )
                    {
                     p_avvisiGenerazione += "Articolo '"+codArt+"' gestito a lotto, impostare lotto da movimentare\n"; 
                    }
                  }
                  
                  // logica evasione riga e simulazione stornato tra fatture
                  BaEnCausDocOrigine enDocOrig = new BaEnCausDocOrigine("FATT_OUT", causaleFattura, "IMP_CLI", causaleDocOrigine);
                  if (enDocOrig.Exists())
                  {
                    // evasione della riga di origine, salvo causale collegata marcata CDCOC_NOEVADI
                    ht.put("DCCO_EVADI_OR", enDocOrig.GetField("CDCOC_NOEVADI", "").equals("S") ? "N"
                            : "S");

                    // se la causale collegata è marcata NOCAUS_STORNO non simulo lo stornato in fattura
                    if (!enDocOrig.GetField("CDCOC_NOCAUS_STORNO", "").equals("S")) {
                      // DCCO_CODCAUMAGCOL riceve la causale magazzino della riga di origine,
                      // DCCO_CODCAUMAG la causale magazzino della testata fattura
                      ht.put("DCCO_CODCAUMAGCOL", ht.get("DCCO_CODCAUMAG"));
                      ht.put("DCCO_CODCAUMAG", fat.getCampoTestata("DC_CODCAUMAG"));
                    }

                  } else
                  { // stesso ragionamento fatto sopra ma solo nel caso in cui il movimento di magazzino è abilitato in fattura
                    ht.put("DCCO_EVADI_OR", scaMag.equals("S") ? "S" : "N");
                    if (scaMag.equals("S"))
                    {
                      ht.put("DCCO_CODCAUMAGCOL", ht.get("DCCO_CODCAUMAG"));
                      ht.put("DCCO_CODCAUMAG", fat.getCampoTestata("DC_CODCAUMAG"));
                    }
                  }
                }
              }
              // importazione codice iva esenzione
              if (!codIvaEse.equals(""))
              {
                ht.put("DCCO_CODIVA", codIvaEse);
              }

              // valuta documento diversa da valuta esercizio: ricalcolo gli importi in valuta esercizio
              if (p_valutaEserc != valuta && cambio != 0d)
              {
                ArrayList<String[]> campiRicalcola = new ArrayList<String[]>();
                campiRicalcola.add(new String[]
                {
                  "DCCO_PRZ_LORDO", "DCCO_PRZ_LORDOV"
                });
                campiRicalcola.add(new String[]
                {
                  "DCCO_PRZ_NETTO", "DCCO_PRZ_NETTOV"
                });
                campiRicalcola.add(new String[]
                {
                  "DCCO_IMPORTO", "DCCO_IMPORTOV"
                });
                campiRicalcola.add(new String[]
                {
                  "DCCO_IMPORTOFISC", "DCCO_IMPORTOFISCV"
                });
                campiRicalcola.add(new String[]
                {
                  "DCCO_PRZNETTOFISC", "DCCO_PRZNETTOFISCV"
                });
                for (String[] campi : campiRicalcola)
                {
                  ht.put(campi[0], DaoMath.round(DaoNumeric.toDouble(ht.get(campi[1])).doubleValue() / cambio, p_nDecImporti));
                }
              }

              if (!raggruppaArt)
              {
                // Controllo se esiste mappa segnaposto
                if ( p_mappaSegnapostoRighe != null && p_mappaSegnapostoRighe.size() > 0)
                {
                  String descr = DaoString.getNotNullString(ht.get("DCCO_DESCR"));
                  Integer nRiga = DaoNumeric.toInteger(ht.get("DCCO_RIGA"));
                  descr = processaSegnaposto(nRiga, descr);
                  ht.put("DCCO_DESCR", descr);
                }
                  
                // Rows go both into the invoice and into corpo, the list the totals calculator
                // works on; reference rows are added only to the invoice.
                fat.rowAddCorpo(ht);
                corpo.add(ht);
              } else
              {
                // genero la mappa per raggruppare per articolo
                RaggrArticolo ragg = new RaggrArticolo();
                ragg.articolo = DaoString.getNotNullString(ht.get("DCCO_CODART"));
                ragg.descrizione = DaoString.getNotNullString(ht.get("DCCO_DESCR"));
                ragg.um = DaoString.getNotNullString(ht.get("DCCO_UM"));
                ragg.variante1 = DaoString.getNotNullString(ht.get("DCCO_CODVAR1"));
                ragg.variante2 = DaoString.getNotNullString(ht.get("DCCO_CODVAR2"));
                ragg.variante3 = DaoString.getNotNullString(ht.get("DCCO_CODVAR3"));
                ragg.variante4 = DaoString.getNotNullString(ht.get("DCCO_CODVAR4"));
                ragg.tipoLotto = DaoString.getNotNullString(ht.get("DCCO_TIPOLOTTO"));
                ragg.lotto = DaoString.getNotNullString(ht.get("DCCO_CODLOTTO"));
                ragg.przLordo = DaoNumeric.toDouble(ht.get("DCCO_PRZ_LORDO"));
                ragg.przLordoV = DaoNumeric.toDouble(ht.get("DCCO_PRZ_LORDOV"));
                ragg.sc1 = DaoNumeric.toDouble(ht.get("DCCO_SC1"));
                ragg.sc2 = DaoNumeric.toDouble(ht.get("DCCO_SC2"));
                ragg.sc3 = DaoNumeric.toDouble(ht.get("DCCO_SC3"));
                ragg.sc4 = DaoNumeric.toDouble(ht.get("DCCO_SC4"));
                ragg.sc5 = DaoNumeric.toDouble(ht.get("DCCO_SC5"));
                ragg.przNetto = DaoNumeric.toDouble(ht.get("DCCO_PRZ_NETTO"));
                ragg.przNettoV = DaoNumeric.toDouble(ht.get("DCCO_PRZ_NETTOV"));
                ragg.codIva = DaoString.getNotNullString(ht.get("DCCO_CODIVA"));
                ragg.codMono = DaoString.getNotNullString(ht.get("DCCO_CODMONO"));
                ragg.contoPdc = DaoString.getNotNullString(ht.get("DCCO_CONTO"));
                ragg.noteStampa = DaoString.getNotNullString(ht.get("DCCO_NOTESTAMPA"));
                ragg.omaggio = DaoString.getNotNullString(ht.get("DCCO_OMAGGIO"));
                ragg.cauMag = DaoString.getNotNullString(ht.get("DCCO_CODCAUMAG"));
                ragg.cauMagCol = DaoString.getNotNullString(ht.get("DCCO_CODCAUMAGCOL"));
                ragg.scoporoRiga = DaoString.getNotNullString(ht.get("DCCO_SCORPIVA"));
                ragg.provvManual1 = DaoString.getNotNullString(ht.get("DCCO_MANUAL_PROV1"));
                ragg.provv1 = DaoNumeric.toDouble(ht.get("DCCO_PROV1"));
                ragg.provvManual2 = DaoString.getNotNullString(ht.get("DCCO_MANUAL_PROV2"));
                ragg.provv2 = DaoNumeric.toDouble(ht.get("DCCO_PROV2"));
                if (!raggruppa.containsKey(ragg.toString()))
                {
                  raggruppa.put(ragg.toString(), new ArrayList());
                }
                ArrayList rows = raggruppa.get(ragg.toString());
                rows.add(ht);
              }
            }
          }
          // The query is closed here, while the expense query was closed earlier.
          dq.close();
        }
        if (raggruppaArt)
        {
          // rTrim removes the trailing ", ", e.g. "DDT n. 15 del …, DDT n. 16 del …, " loses its
          // final separator before the newline is added.
          Hashtable<String, Object> htRif = buildRowRif(fat, "Riferimenti DDT", DaoString.rTrim(rifDocRaggprArticolo, ", ").trim()+"\n");
          fat.rowAddCorpo(htRif);

          // HashMap gives no fixed order, so the order of grouped rows in the invoice is not tied
          // to their order in the sources.
          Iterator<String> itRighe = raggruppa.keySet().iterator();
          while (itRighe.hasNext())
          {
            String key = itRighe.next();
            ArrayList lista = raggruppa.get(key);
            int nr = 0;
            Hashtable<String, Object> insertRiga = null;
            for (Object objRiga : lista)
            {
              Hashtable<String, Object> riga = (Hashtable) objRiga;
              // The first row of each group is the accumulator and is changed in place; quantities
              // and all four amount fields of the other rows are added to it.
              if (nr == 0)
                insertRiga = riga;
              else
              {
                sommaValoreRiga(insertRiga, riga, "DCCO_QTA");
                sommaValoreRiga(insertRiga, riga, "DCCO_QTA_UMB");
                sommaValoreRiga(insertRiga, riga, "DCCO_IMPORTO");
                sommaValoreRiga(insertRiga, riga, "DCCO_IMPORTOV");
                sommaValoreRiga(insertRiga, riga, "DCCO_IMPORTOFISC");
                sommaValoreRiga(insertRiga, riga, "DCCO_IMPORTOFISCV");
              }
              nr++;
            }
            // Discounts are cleared and every price is rebuilt as amount divided by total
            // quantity; e.g. quantities 2 and 3 with amounts 20 and 30 give one row of quantity 5,
            // amount 50 and price 10.
            insertRiga.put("DCCO_SC1", new Double(0));
            insertRiga.put("DCCO_SC2", new Double(0));
            insertRiga.put("DCCO_SC3", new Double(0));
            insertRiga.put("DCCO_SC4", new Double(0));
            insertRiga.put("DCCO_SC5", new Double(0));
            insertRiga.put("DCCO_PRZ_LORDO", DaoMath.round(DaoNumeric.toDouble(insertRiga.get("DCCO_IMPORTO")).doubleValue() / DaoNumeric.toDouble(insertRiga.get("DCCO_QTA")).doubleValue(), p_nDecImporti));
            insertRiga.put("DCCO_PRZ_LORDOV", DaoMath.round(DaoNumeric.toDouble(insertRiga.get("DCCO_IMPORTOV")).doubleValue() / DaoNumeric.toDouble(insertRiga.get("DCCO_QTA")).doubleValue(), p_nDecImporti));
            insertRiga.put("DCCO_PRZ_NETTO", DaoMath.round(DaoNumeric.toDouble(insertRiga.get("DCCO_IMPORTO")).doubleValue() / DaoNumeric.toDouble(insertRiga.get("DCCO_QTA")).doubleValue(), p_nDecImporti));
            insertRiga.put("DCCO_PRZ_NETTOV", DaoMath.round(DaoNumeric.toDouble(insertRiga.get("DCCO_IMPORTOV")).doubleValue() / DaoNumeric.toDouble(insertRiga.get("DCCO_QTA")).doubleValue(), p_nDecImporti));
            insertRiga.put("DCCO_PRZNETTOFISC", DaoMath.round(DaoNumeric.toDouble(insertRiga.get("DCCO_IMPORTOFISC")).doubleValue() / DaoNumeric.toDouble(insertRiga.get("DCCO_QTA")).doubleValue(), p_nDecImporti));
            insertRiga.put("DCCO_PRZNETTOFISCV", DaoMath.round(DaoNumeric.toDouble(insertRiga.get("DCCO_IMPORTOFISCV")).doubleValue() / DaoNumeric.toDouble(insertRiga.get("DCCO_QTA")).doubleValue(), p_nDecImporti));
            fat.rowAddCorpo(insertRiga);
            corpo.add(insertRiga);
          }
        }
        // se presente la lettera di intento, aggiungo la frase da dichiarazione 
        if (nLettIntento.intValue() != 0 && (!testoDichIntento.equals("")))
        {
          Hashtable<String, Object> htRifDic = new Hashtable<String, Object>();
          htRifDic.put("DCCO_CODART", UtSingletonObjectProvider.getEnFissi().GetField("FS_CODARTDESC"));
          htRifDic.put("DCCO_DESCR", testoDichIntento);
          htRifDic.put("DCCO_PRZMANUALE", "N");
          htRifDic.put("DCCO_SCONTOMANUALE", "N");
          htRifDic.put("DCCO_OMAGGIO", "N");
          htRifDic.put("DCCO_CODCAUMAG", fat.getCampoTestata("DC_CODCAUMAG"));
          htRifDic.put("DCCO_CODDEP", fat.getCampoTestata("DC_CODDEP1"));
          htRifDic.put("DCCO_MUOVIMAG", "N");
          htRifDic.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));

          fat.rowAddCorpo(htRifDic);
        }

        // aggiungo la spesa di pagamento - fatturazione differita da ddt
        if (aggiungereSpesaPagamento)
        {
          Hashtable<String, Object> spPag = aggiungiSpesaPagamento(fat, (String) fat.getCampoTestata("DC_CODPAG"), (Integer) fat.getCampoTestata("DC_VALUTA"));
          if (!spPag.isEmpty())
          {
            String id = DaoString.getNotNullString(spPag.get("DCSP_CODICE")) + "-" + DaoString.getNotNullString(spPag.get("DCSP_CONTO")) + "-" + DaoString.getNotNullString(spPag.get("DCSP_CODIVA"));
            calcoliSpese.put(id, spPag);
          }
        }

        // When the currencies differ every expense's company amount is rebuilt from its currency
        // amount; each expense then goes both to the totals list and to the invoice.
        Iterator itSpese = calcoliSpese.keySet().iterator();
        while (itSpese.hasNext())
        {
          String key = (String) itSpese.next();
          Hashtable<String, Object> tmpSpesa = calcoliSpese.get(key);
          if (p_valutaEserc != valuta)
          {
            ArrayList<String[]> campiRicalcola = new ArrayList<String[]>();
            campiRicalcola.add(new String[]
            {
              "DCSP_IMPORTO", "DCSP_IMPORTOV"
            });
            for (String[] campi : campiRicalcola)
            {
              tmpSpesa.put(campi[0], DaoMath.round(DaoNumeric.toDouble(tmpSpesa.get(campi[1])).doubleValue() / cambio, p_nDecImporti));
            }
          }
          spese.add(tmpSpesa);
          fat.rowAddSpese(tmpSpesa);
        }

        // calcolo totali
        Hashtable<String, Object> testaPiede = new Hashtable<String, Object>();
        testaPiede.put("DC_CAMBIO", fat.getCampoTestata("DC_CAMBIO"));
        testaPiede.put("DC_VALUTA", fat.getCampoTestata("DC_VALUTA"));
        testaPiede.put("DC_SCONTOPAG", fat.getCampoTestata("DC_SCONTOPAG"));
        testaPiede.put("DC_SCONTOVAL", fat.getCampoTestata("DC_SCONTOVAL"));
        testaPiede.put("DC_SCONTOVALV", fat.getCampoTestata("DC_SCONTOVALV"));
        testaPiede.put("DC_ACCONTO", fat.getCampoTestata("DC_ACCONTO"));
        testaPiede.put("DC_ACCONTOV", fat.getCampoTestata("DC_ACCONTOV"));
        testaPiede.put("DC_SCORPOROIVA", fat.getCampoTestata("DC_SCORPOROIVA"));
        testaPiede.put("DC_CODRITENUTA", DaoString.getNotNullString(fat.getCampoTestata("DC_CODRITENUTA")));
        testaPiede.put("DC_CODRITENUTA2", DaoString.getNotNullString(fat.getCampoTestata("DC_CODRITENUTA2")));
        testaPiede.put("DC_CODRITENUTA3", DaoString.getNotNullString(fat.getCampoTestata("DC_CODRITENUTA3")));
        
        p_calcDoc.setTestaPiede(testaPiede);
        p_calcDoc.setCorpo(corpo);
        p_calcDoc.setSpese(spese);
        p_calcDoc.setUsaMonofase(fat.getCampoTestata("DC_SCORPMONOF").equals("S"));

        // When calcola returns false no totals, taxable bases, due dates or stamp duty are set,
        // yet the save below still runs.
        if (p_calcDoc.calcola())
        {
          fat.setTotali(new Vector<>(p_calcDoc.getTotaliDocumento()));
          p_calcDoc.setImponibiliDocumento(fat);
          // scadenze
          String codPag = DaoString.getNotNullString(fat.getCampoTestata("DC_CODPAG"));
          String codSogg = DaoString.getNotNullString(fat.getCampoTestata("DC_SOGGETTO"));
          String tipoAna = DaoString.getNotNullString(fat.getCampoTestata("DC_TIPOANA"));
          int meseEscl1 = 0;
          int meseEscl2 = 0;
          int gioScad = 0;
          // Excluded months and the due-date day come from the customer record for "C" and from
          // the supplier record for "F"; other values keep zero.
          if (tipoAna.equals("C"))
          {
            BaEnCliente enCli = new BaEnCliente(codSogg);
            meseEscl1 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD1")).intValue();
            meseEscl2 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD2")).intValue();
            gioScad = DaoNumeric.toInteger(enCli.GetField("CL_NOSCADGG")).intValue();
          } else if (tipoAna.equals("F"))
          {
            BaEnFornitore enFor = new BaEnFornitore(codSogg);
            meseEscl1 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD1")).intValue();
            meseEscl2 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD2")).intValue();
            gioScad = DaoNumeric.toInteger(enFor.GetField("FR_NOSCADGG")).intValue();
          }

          // Due dates are computed from the totals expressed in the invoice currency or in the
          // company currency, depending on whether the two currencies match.
          if (scad.calcola(valuta, p_valutaEserc, cambio, codPag, dataFattura, p_calcDoc.getTotAPagare(p_valutaEserc == valuta), p_calcDoc.getTotImponibile(p_valutaEserc == valuta), p_calcDoc.getTotIva(p_valutaEserc == valuta), p_calcDoc.getTotSpese(p_valutaEserc == valuta), p_nDecImporti, meseEscl1, meseEscl2, gioScad))
          {
            // The same map is filled for each due date before being added.
            DaoList result = scad.getScadenze();
            Hashtable<String, Object> rigaScad = new Hashtable<String, Object>();
            if (result != null)
            {
              for (int z = 0; z < result.size(); z++)
              {
                rigaScad.put("DCSC_DATSCAD", result.getValue(z, "DATA"));
                rigaScad.put("DCSC_IMPSCAD", result.getValue(z, "IMPORTO"));
                rigaScad.put("DCSC_IMPSCADV", result.getValue(z, "IMPORTOV"));
                fat.rowAddScadenze(rigaScad);
              }
            }
          }
          
          // inserimento automatico dell'imposta di bollo in funzione dei parametri in anagrafica iva
          // fra fissi per aliquota esente con limite impo di bollo
          if (!UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM"))
          {
            double limiteImpBolli = (Double)UtSingletonObjectProvider.getEnFissi().GetField("ESENZ_BOLLI_FATT", Double.valueOf(0.0));
            if (limiteImpBolli != 0.0)
            {
              double importoBolli = (Double)UtSingletonObjectProvider.getEnFissi().GetField("IMPORTO_BOLLI_FATT", Double.valueOf(0.0));
              // se il dato non è stato valorizzato dalla lettera intento, azzero bollo SN e importo
              // prima del controllo su aliquote esenti e limite per applicazione imposta di bollo
              if (nLettIntento.intValue() == 0)
              {
                fat.setDatoTestaSpecifico("DCS_FE_BOLLO_SN", "N");
                fat.setDatoTestaSpecifico("DCS_FE_BOLLO_IMP", 0.00);
              }
              Hashtable<String, Double[]> impon = p_calcDoc.getImponibiliImposta();
              for (String codIva : impon.keySet())
              {
                Double[] valori = impon.get(codIva);
                if (valori[0] >= limiteImpBolli && valori[1] == 0.0) // base >= limite e imposta = 0
                {
                  BaEnCodiceIva enCodIva = new BaEnCodiceIva(codIva);
                  if (enCodIva.Exists() && enCodIva.GetFieldString("CI_BOLLI_FATT").equals("S"))
                  {
                    // impo le caratteristiche dell'imposta di bollo
                    fat.setDatoTestaSpecifico("DCS_FE_BOLLO_SN", "S");
                    fat.setDatoTestaSpecifico("DCS_FE_BOLLO_IMP", importoBolli);
                    break;
                  }
                }
              }
            }
          }
        }
        // reset
        p_numFattura = "";
        p_esercFattura = "";
        p_serieFattura = "";
        p_codSoggettoFattura = ""; // reset
        // imposto eventuale numero fattura
        long numFatt = getNumerazioni(numerazione, serieFattura);
        if (numFatt != 0L)
          fat.setForcedNumDoc(numFatt);
        
        if ( p_forzaNumeroFattura != null )
        {
          fat.setForcedNumDoc( p_forzaNumeroFattura );
        }

        // preparo messaggio prima della generazione fattura
        String tmpCodCau = DaoString.getNotNullString(fat.getCampoTestata("DC_CODCAU"));
        String tmpCodSogg = DaoString.getNotNullString(fat.getCampoTestata("DC_SOGGETTO"));
        String tmpCodLingua = DaoString.getNotNullString(fat.getCampoTestata("DC_LINGUA"));

        // gestione destinazione fattura presa dai ddt
        if (fatturazioneDDT)
        {
          String codSogg = DaoString.getNotNullString(fat.getCampoTestata("DC_SOGGETTO"));
          // recupero i dati di spedizione dal DDT SOLO se l'anagrafica cliente lo prevede
          BaEnCliente enCli = new BaEnCliente(codSogg);
          if (enCli.GetFieldString("CL_FATTDEST").equals("S"))
          {
            String nDocFirst = (String) p_data.getValue(0, "NUMERO");
            String serieFirst = (String) p_data.getValue(0, "SERIE");
            String esercizioFirst = (String) p_data.getValue(0, "ESERCIZIO");
            BaEnDocDestinazione enDest = new BaEnDocDestinazione(p_connection, "DDT_OUT", esercizioFirst, nDocFirst, serieFirst);
            Vector<FieldValue> sped = new Vector<FieldValue>();
            sped.add(new FieldValue("DCDE_DESTCOD", Types.INTEGER, enDest.GetFieldInteger("DCDE_DESTCOD")));
            sped.add(new FieldValue("DCDE_DESTNOME", Types.VARCHAR, enDest.GetFieldString("DCDE_DESTNOME")));
            sped.add(new FieldValue("DCDE_DESTINDIR", Types.VARCHAR, enDest.GetFieldString("DCDE_DESTINDIR")));
            sped.add(new FieldValue("DCDE_DESTCAP", Types.VARCHAR, enDest.GetFieldString("DCDE_DESTCAP")));
            sped.add(new FieldValue("DCDE_DESTCITTA", Types.VARCHAR, enDest.GetFieldString("DCDE_DESTCITTA")));
            sped.add(new FieldValue("DCDE_DESTPROV", Types.VARCHAR, enDest.GetFieldString("DCDE_DESTPROV")));
            sped.add(new FieldValue("DCDE_DESTNAZIONE", Types.VARCHAR, enDest.GetFieldString("DCDE_DESTNAZIONE")));
            sped.add(new FieldValue("DCDE_DESTTELEFONO", Types.VARCHAR, enDest.GetFieldString("DCDE_DESTTELEFONO")));
            sped.add(new FieldValue("DCDE_DESTFAX", Types.VARCHAR, enDest.GetFieldString("DCDE_DESTFAX")));
            fat.setDatiDest(sped);
          }
        }

        // Everything after this point runs only when the invoice record has been saved.
        resultGenera = fat.recAdd();
        if (resultGenera)
        {
          // The generated number is padded to 7 digits, e.g. 42 becomes "0000042", and this padded
          // form is what the sources, messages and scripts receive.
          p_numFattura = DaoString.padl("" + fat.getNumeroFatturaGenerata(), 7, '0');
          p_esercFattura = esercizioFatt;
          p_serieFattura = serieFattura;
          p_codSoggettoFattura = tmpCodSogg;
          // messaggio in fase di generazione
          UtMsgDoc msg = new UtMsgDoc(p_connection, p_ditta, "FATT_OUT",
                  p_numFattura,
                  p_serieFattura,
                  p_esercFattura);
          UtMsgDoc.MsgData[] msgsCorpo = msg.getMessaggio(
                  tmpCodCau,
                  tmpCodSogg,
                  null,
                  DaoString.getNotNullString(fat.getCampoTestata("DC_CODPAG")),
                  dataFattura,
                  tmpCodLingua);
          for (UtMsgDoc.MsgData msgCorpo : msgsCorpo)
          {
            try
            {
              msg.processRigaCorpo(3, msgCorpo);
            } catch (Exception ex)
            {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
          }

          // processa gli script dopo generazione
          try
          {
            UtScriptDoc script = new UtScriptDoc(p_connection, p_ditta, "FATT_OUT");
            script.eseguiScript(p_numFattura, p_serieFattura, p_esercFattura, true);
          } catch (Exception ex)
          {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore su esecuzione script. " + ex.getMessage(), 2, false, true);
          }

          // update documenti di origine con indicazione fattura generata
          for (int z = 0; z < p_data.size(); z++)
          {
            String tipoDoc = DaoString.getNotNullString(p_data.getValue(z, "TIPODOC"));
            tipoDoc = !tipoDoc.equals("") ? tipoDoc : "DDT_OUT";
            String tabella = "";
            if (tipoDoc.equals("DDT_OUT"))
            {
              tabella = "DDT_OUT_SPEC";
            } else if (tipoDoc.equals("POS"))
            {
              tabella = "POS_SPEC";
            } else if (tipoDoc.equals("IMP_CLI"))
            {
              tabella = "IMP_CLI_SPEC";
            }
            DaoQueryDML ddtUpd = new DaoQueryDML(p_connection, tabella);
            ddtUpd.addField(new FieldValue("DCS_NUMFATT", Types.VARCHAR, p_numFattura));
            ddtUpd.addField(new FieldValue("DCS_SERIEFATT", Types.VARCHAR, p_serieFattura));
            ddtUpd.addField(new FieldValue("DCS_DATFATT", Types.DATE, dataFattura));
            ddtUpd.addField(new FieldValue("DCS_ESERFATT", Types.VARCHAR, p_esercFattura));
            ddtUpd.addKey(new KeyValue("DCS_FILTER", Types.VARCHAR, p_ditta));
            ddtUpd.addKey(new KeyValue("DCS_NUMDOC", Types.VARCHAR, p_data.getValue(z, "NUMERO")));
            ddtUpd.addKey(new KeyValue("DCS_SERIEDOC", Types.VARCHAR, p_data.getValue(z, "SERIE")));
            ddtUpd.addKey(new KeyValue("DCS_ESERCIZIO", Types.VARCHAR, p_data.getValue(z, "ESERCIZIO")));
            ddtUpd.executeUpdate();
          }

          // evade tutte le righe dell'origine
          BaPrGestoreEvasioneRighe orig = new BaPrGestoreEvasioneRighe(p_connection, p_ditta);
          orig.evasione(p_numFattura, p_serieFattura, p_esercFattura, "FATT_OUT_CORPO", false);

        }
      }
    } catch (Exception ex)
    {
      resultGenera = false;
      p_logGenerazione.append(ex.getMessage()).append(System.lineSeparator());
    }
    // The queue is rebuilt after success or failure, so each genera call starts from a new set of
    // added documents.
    inizializzaListaDDT();
    return resultGenera;
  }

  /**
   * Adds toSum's value for key into sorg, keeping sorg's type; only Double and BigDecimal are
   * summed, any other type or a null leaves sorg unchanged.
   */
  @SuppressWarnings("unchecked")
  private void sommaValoreRiga(Hashtable<String, Object> sorg, Hashtable<String, Object> toSum, String key)
  {
    if (sorg.get(key) instanceof Double)
    {
      Double v1 = DaoNumeric.toDouble(sorg.get(key));
      Double v2 = DaoNumeric.toDouble(toSum.get(key));
      sorg.put(key, new Double(v1.doubleValue() + v2.doubleValue()));
    } else if (sorg.get(key) instanceof BigDecimal)
    {
      BigDecimal v1 = DaoNumeric.toDecimal(sorg.get(key));
      BigDecimal v2 = DaoNumeric.toDecimal(toSum.get(key));
      sorg.put(key, v1.add(v2));
    }
  }

  /**
   * Builds a description-only row with the description article: manual price and discount off, no
   * gift, no stock movement, header warehouse causal and first warehouse, plus a new UID.
   */
  private Hashtable<String, Object> buildRowRif(VeDaFattOut fat, String descrArt, String noteStampa)
  {
    Hashtable<String, Object> htRif = new Hashtable<String, Object>();
    htRif.put("DCCO_CODART", p_artDescr);
    htRif.put("DCCO_DESCR", descrArt);
    htRif.put("DCCO_NOTESTAMPA", noteStampa);
    htRif.put("DCCO_PRZMANUALE", "N");
    htRif.put("DCCO_SCONTOMANUALE", "N");
    htRif.put("DCCO_OMAGGIO", "N");
    htRif.put("DCCO_CODCAUMAG", fat.getCampoTestata("DC_CODCAUMAG"));
    htRif.put("DCCO_CODDEP", fat.getCampoTestata("DC_CODDEP1"));
    htRif.put("DCCO_MUOVIMAG", "N");
    htRif.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
    return htRif;
  }

  /**
   * Column order must match the array built in addDoc; PROG is the sort key used by genera.
   */
  private void inizializzaListaDDT()
  {
    p_data = new DaoList();
    p_data.setColumnName(new String[]
    {
      "PROG", "ESERCIZIO", "SERIE", "NUMERO", "DATADDT", "TIPODOC", "RIGHE"
    });
  }

  /**
   * Adds the new row's company and currency amounts to the expense already stored under id; nulls
   * count as zero, e.g. 10 plus 5 gives 15.
   */
  @SuppressWarnings("unchecked")
  private void sommaSpesa(String id, Hashtable<String, Hashtable> calcoliSpese, Hashtable<String, Object> riga)
  {
    Hashtable<String, Object> ht = calcoliSpese.get(id);
    Object objImp = ht.get("DCSP_IMPORTO");
    Object objImpVal = ht.get("DCSP_IMPORTOV");
    Object objRigaImp = riga.get("DCSP_IMPORTO");
    Object objRigaImpVal = riga.get("DCSP_IMPORTOV");
    double imp = ((Double) DaoNumeric.getNotNullNumber(objImp, 2)).doubleValue();
    double impVal = ((Double) DaoNumeric.getNotNullNumber(objImpVal, 2)).doubleValue();

    double rigaImp = ((Double) DaoNumeric.getNotNullNumber(objRigaImp, 2)).doubleValue();
    double rigaImpVal = ((Double) DaoNumeric.getNotNullNumber(objRigaImpVal, 2)).doubleValue();
    ht.put("DCSP_IMPORTO", new Double(imp + rigaImp));
    ht.put("DCSP_IMPORTOV", new Double(impVal + rigaImpVal));
    calcoliSpese.put(id, ht);
  }

  /**
   * Costruisce la riga di spesa di pagamento in base al codice di
   * pagamento della fattura.
   *
   * @param fat Fattura in generazione
   * @param pagamento Codice pagamento
   * @param valutaDoc Valuta del documento
   * @return Hashtable contenente i dati per inserire la spesa (vuota se il
   * pagamento non prevede spesa). Campi: DCSP_CODICE, DCSP_CONTO, DCSP_CODIVA,
   * DCSP_SPESAPAG, DCSP_IMPORTO, DCSP_IMPORTOV
   */
  private Hashtable<String, Object> aggiungiSpesaPagamento(VeDaFattOut fat, String pagamento, Integer valutaDoc)
  {
    Hashtable<String, Object> result = new Hashtable<String, Object>();
    pagamento = DaoString.getNotNullString(pagamento);
    valutaDoc = (Integer) DaoNumeric.getNotNullNumber(valutaDoc, 0);
    String sql = "SELECT PG_CODSPESA,SP_CONTO,SP_CODIVA FROM PAGAMENTI_T INNER JOIN SPESE ON PAGAMENTI_T.PG_FILTER=SPESE.SP_FILTER AND PAGAMENTI_T.PG_CODSPESA=SPESE.SP_CODICE WHERE PG_FILTER=? AND PG_CODICE=? ";
    DaoQuery dq = new DaoQuery(p_connection, sql);
    dq.addParameter(1, p_ditta);
    dq.addParameter(2, pagamento);
    Object[] row = dq.getRow();
    if (row != null && !row[0].equals(""))
    {
      BaPrLeggiSpese sp = new BaPrLeggiSpese(p_connection, p_ditta, valutaDoc, new Integer(p_valutaEserc));
      Hashtable<String, Object> ht = new Hashtable<String, Object>();
      ht.put("DCSP_CODICE", row[0]);
      ht.put("DCSP_CONTO", row[1]);
      // codice iva facoltativo
      if (!DaoString.getNotNullString(row[2]).equals("")) {
        ht.put("DCSP_CODIVA", row[2]);
      }
      ht.put("DCSP_SPESAPAG", "S");
      Hashtable<String, Double> htSpese = sp.getSpesePagamento(pagamento);
      ht.put("DCSP_IMPORTO", htSpese.get("IMP_VALUTA"));
      ht.put("DCSP_IMPORTOV", htSpese.get("IMP_VALUTA_ESERC"));
      return ht;
    } else
    {
      return result;
    }
  }

  /**
   * Restituisce il numero fattura ultimamente generato.
   *
   * @return Numero fattura generata, allineato a 7 cifre con zeri iniziali.
   */
  public String getNumFattura()
  {
    return p_numFattura;
  }

  /**
   * Restituisce il soggetto usato per generare la fattura
   *
   * @return Codice soggetto
   */
  public String getSoggettoNumFattura()
  {
    return p_codSoggettoFattura;
  }

  /**
   * Restituisce la serie impostata nella fattura generata ultimamente.
   *
   * @return Serie
   */
  public String getSerieFattura()
  {
    return p_serieFattura;
  }

  /**
   * Restituisce l'esercizio impostato nella fattura generata ultimamente.
   *
   * @return Esercizio
   */
  public String getEsercFattura()
  {
    return p_esercFattura;
  }

  /**
   * List number set during the last genera run for San Marino invoices; 0 for other nations.
   */
  public Integer getNumDistinta()
  {
    return p_numDistinta;
  }

  /**
   * Scans column 0 for the series with column 2 equal to "S" and returns column 1 plus one, e.g.
   * series "A" with last number 41 gives 42; 0 means the default numbering applies.
   */
  private long getNumerazioni(TableModel numerazione, String serie)
  {
    int nRow = numerazione.getRowCount();
    for (int z = 0; z < nRow; z++)
    {
      String curSerie = DaoString.getNotNullString(numerazione.getValueAt(z, 0));
      String manual = DaoString.getNotNullString(numerazione.getValueAt(z, 2));
      if (curSerie.equals(serie) && manual.equals("S"))
      {
        return ((Long) DaoNumeric.getNotNullNumber(numerazione.getValueAt(z, 1), 1)).longValue() + 1;
      }
    }
    return 0;
  }

  /**
   * Returns the series configured on the FATT_OUT causal, or an empty string when the causal is
   * not found.
   */
  public static String getSerieFattura(Connection conn, String ditta, String cauDoc)
  {
    DaoQuery dqSerie = new DaoQuery(conn, "SELECT CDC_CODSERIE FROM CAUSALI_DOC_C WHERE CDC_FILTER=? AND CDC_TIPDOC='FATT_OUT' AND CDC_CODICE=? ");
    dqSerie.addParameter(1, ditta);
    dqSerie.addParameter(2, cauDoc);
    Object[] rowData = dqSerie.getRow();
    if (rowData != null)
    {
      return DaoString.getNotNullString(rowData[0]);
    } else
    {
      return "";
    }
  }
  
  /**
   * Invoices one commitment, optionally only some rows, with the given causal and goods type; the
   * invoice year comes from p_dataFatt. Failures are thrown as exceptions, and no transaction is
   * opened here.
   */
  public void generaDaSingoloImpegno(String cauFatt, String tipoMerce, String nDoc, String serie, Date dtDoc, String esercizio, Integer[] righeDoc) throws Exception
  {
    boolean result = true;
    DaoVectorTableModel numerazioneModel = new DaoVectorTableModel(new Vector());

    p_tipoMerceRsmFatturazioneImpegni = tipoMerce;
    String serieFatt = getSerieFattura(p_connection, p_ditta, cauFatt);
    this.addDoc(esercizio, serie, nDoc, dtDoc, "IMP_CLI", righeDoc);
    String eserFatt = BaEnEsercizio.getEsercizioByDate(p_connection, p_ditta, p_dataFatt, null, null);
    if (eserFatt == null )
    {
      throw new Exception("Esercizio non determinato in base a data fattura");
    }

    result = this.genera(eserFatt, serieFatt, numerazioneModel, false, cauFatt);
    if (!result)
    {
      throw new Exception("Errore durante la generazione per documento n. ");
    } else if (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM"))
    {
      BaPrDistVendite dv = new BaPrDistVendite(p_connection, p_ditta, esercizio, null, null);
      result = result && dv.inserisciFattura(getNumDistinta(), getNumFattura(), getSerieFattura(), getEsercFattura());
      if (!result)
      {
        throw new Exception ("Errore durante il salvataggio dei riferimenti fattura nell'archivio distinte!");
      }
    }
  }

  /**
   * Invoices one source using the invoicing causal of the document's causal, inside a transaction:
   * it switches autocommit off, rolls back on a failed generation or list insert, and then
   * switches autocommit back on.
   */
  public boolean generaDaSingoloDoc(String tipoDoc, String nDoc, String serie, Date dtDoc, String esercizio)
  {
    boolean result = true;
    StringBuilder sb = new StringBuilder();
    if (tipoDoc.equals("DDT_OUT"))
    {
      sb.append("SELECT CD_DTO_CAUFATT ");
      sb.append("FROM DDT_OUT D ");
      sb.append("  INNER JOIN CAUSALI_DOC_DDT_OUT CD ");
      sb.append("          ON D.DC_FILTER = CD.CD_DTO_FILTER ");
      sb.append("         AND D.DC_CODCAU = CD.CD_DTO_CODICE ");
      sb.append("WHERE D.DC_FILTER = ? ");
      sb.append("AND   D.DC_NUMDOC = ? ");
      sb.append("AND   D.DC_SERIEDOC = ? ");
      sb.append("AND   D.DC_ESERCIZIO = ? ");

    } else if (tipoDoc.equals("POS"))
    {
      sb.append("SELECT CD_POS_CAUFATT ");
      sb.append("FROM POS D ");
      sb.append("  INNER JOIN CAUSALI_DOC_POS CD ");
      sb.append("          ON D.DC_FILTER = CD.CD_POS_FILTER ");
      sb.append("         AND D.DC_CODCAU = CD.CD_POS_CODICE ");
      sb.append("WHERE D.DC_FILTER = ? ");
      sb.append("AND   D.DC_NUMDOC = ? ");
      sb.append("AND   D.DC_SERIEDOC = ? ");
      sb.append("AND   D.DC_ESERCIZIO = ? ");
    } else if (tipoDoc.equals("IMP_CLI"))
    {
      sb.append("SELECT CD_IMP_CAUFATT ");
      sb.append("FROM IMP_CLI D ");
      sb.append("  INNER JOIN CAUSALI_DOC_IMP_CLI CD ");
      sb.append("          ON D.DC_FILTER = CD.CD_IMP_FILTER ");
      sb.append("         AND D.DC_CODCAU = CD.CD_IMP_CODICE ");
      sb.append("WHERE D.DC_FILTER = ? ");
      sb.append("AND   D.DC_NUMDOC = ? ");
      sb.append("AND   D.DC_SERIEDOC = ? ");
      sb.append("AND   D.DC_ESERCIZIO = ? ");
    } else
    {
      String msg = "TIPO NON VALIDO IN GENERAZIONE FATTURA";
      DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, 2, false, true);
      throw new Error(msg);
    }

    DaoQuery dq = new DaoQuery(p_connection, sb.toString());
    dq.addParameter(1, p_ditta);
    dq.addParameter(2, nDoc);
    dq.addParameter(3, serie);
    dq.addParameter(4, esercizio);
    // No row means the document or its causal was not found; an empty causal stops with an Error
    // instead of returning false.
    Object[] rowCau = dq.getRow();
    if (rowCau != null)
    {
      String cauFatt = DaoString.getNotNullString(rowCau[0]);
      if (cauFatt.equals("")) // causale tipo documento generico non definita
      {
        String msg = "Causale fatturazione non definita per tipo documento";
        DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, 2, false, true);
        throw new Error(msg);
      }
      // If autocommit cannot be switched off nothing is generated and false is returned.
      if (DaoTransaction.setAutocommitOff(p_connection))
      {
        DaoVectorTableModel numerazioneModel = new DaoVectorTableModel(new Vector());
        String serieFatt = this.getSerieFattura(p_connection, p_ditta, cauFatt);
        this.addDoc(esercizio, serie, nDoc, dtDoc, tipoDoc);
        result = result && this.genera(esercizio, serieFatt, numerazioneModel, false);
        if (result)
        {
          if (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM"))
          {
            BaPrDistVendite dv = new BaPrDistVendite(p_connection, p_ditta, esercizio, null, null);
            result = result && dv.inserisciFattura(this.getNumDistinta(), this.getNumFattura(), this.getSerieFattura(), this.getEsercFattura());
            if ( !result)
            {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante il salvataggio dei riferimenti fattura nell'archivio distinte!", 1, false, true);
              DaoTransaction.rollback(p_connection);
            }
          }
        } else
        {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la generazione fatture. Non verrà generato nessun documento", 1, false, true);
          if (p_logGenerazione.length() > 0)
          {
            // The log window is opened on the Swing event thread, with the log text as it stands
            // then.
            SwingUtilities.invokeLater(() ->
            {
              DaoLogForm l = new DaoLogForm(false);
              l.setText(p_logGenerazione.toString());
              l.setVisible(true);
            });
          }
          DaoTransaction.rollback(p_connection);
        }
        DaoTransaction.setAutocommitOn(p_connection);
      } else
      {
        result = false;
      }
    } else
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Causale di fatturazione non trovata.", 1, false, true);
      result = false;
    }
    return result;
  }
}
