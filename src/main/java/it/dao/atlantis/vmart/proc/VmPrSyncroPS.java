/*
 * Pulls articles, customers and orders from a remote shop's HTTP service and writes them into the
 * local company's tables. Articles become article records with barcode, price-list row and
 * optional image. Customers become subjects with customer data and delivery addresses. Orders
 * become POS or IMP_CLI sales documents with totals, taxable amounts and due dates. executeHttp
 * reads the fixed settings, loads the template customer row for the configured document causal,
 * runs an optional pre-script and syncs categories, countries and brands in interactive runs. It
 * then feeds each returned JSON item to processProductHttp, processCustomerHttp or
 * processOrderHttp, chaining one success flag so that the first failing item stops the rest. The
 * process methods read instance fields that executeHttp fills, so they only work after it has
 * loaded the settings.
 */
package it.dao.atlantis.vmart.proc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaClienti;
import it.dao.atlantis.base.data.BaDaSoggetti;
import it.dao.atlantis.base.data.doc.BaDaDocGenerateInterface;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnClienteDestinazione;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.BaPrCalcScadenze;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.docu.data.DoDaDocumento;
import it.dao.atlantis.docu.data.entity.DoEnDocumento;
import it.dao.atlantis.docu.data.entity.DoEnDocumentoLink;
import it.dao.atlantis.maga.data.MaDaArticoli;
import it.dao.atlantis.maga.data.MaDaArticoliBarcode;
import it.dao.atlantis.maga.data.MaDaArticoliCodEst;
import it.dao.atlantis.maga.data.MaDaArticoliData;
import it.dao.atlantis.maga.data.MaDaArticoliDett;
import it.dao.atlantis.maga.data.MaDaArticoliUm;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnGruppoMerc;
import it.dao.atlantis.maga.data.entity.MaEnMarca;
import it.dao.atlantis.ord.data.OrDaImpCli;
import it.dao.atlantis.ord.data.OrDaImpCliCorpo;
import it.dao.atlantis.pos.data.PoDaPosOut;
import it.dao.atlantis.pos.data.PoDaPosOutCorpo;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtSendLogMail;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.banche.CalcBanca;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.vend.data.entity.VeEnListino;
import it.dao.atlantis.vend.data.entity.VeEnListinoArticoli;
import it.dao.atlantis.vend.data.entity.VeEnListinoArticolo;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.data.entity.FrwEnScript;
import it.dao.frame.DaoLogForm;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoArray;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoLogger;
import it.dao.util.net.DaoHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * The three counters and p_logText are set only when the object is built, so calling executeHttp
 * twice on one instance reports cumulative counts and repeats earlier log text.
 */
public class VmPrSyncroPS
{
  /**
   * Company code passed as the filter parameter to every query and data object in this class.
   */
  private String p_ditta = "";
  /**
   * Used for reads outside the per-item transactions, such as the template-customer query,
   * currency lookup and expense lookup, and for the barcode object.
   */
  private Connection p_connection = null;
  /**
   * True for unattended runs: progress bars and most dialogs are skipped, and several errors are
   * mailed through UtSendLogMail instead of being added to p_logText.
   */
  private boolean p_scheduled;
  /**
   * Assigned only for interactive runs; it is used as the parent of the option dialogs.
   */
  private Main p_mn;
  /**
   * Price list code from FS2_PS_CODLIST; processProductHttp writes each article's price into this
   * list when the list exists.
   */
  private String             p_codList;
  /**
   * Document causal chosen by the FS2_PS_DEST switch; it selects the template customer row and is
   * written to DC_CODCAU of every order document.
   */
  private String             p_cauDoc;
  /**
   * Single row joining the template customer's CLIENTI columns with the causal's series, transport
   * and warehouse causals, depots, SCAMAG flag and subject language. Its CL_CODICE is the source
   * whose customer data is copied onto each synced customer.
   */
  private Hashtable          p_dataCli;
  private MaDaArticoli       p_daArt;
  private MaDaArticoliBarcode p_bcode;
  private MaDaArticoliCodEst p_codEst;
  private MaDaArticoliData   p_data;
  private MaDaArticoliDett   p_dett;
  private MaDaArticoliUm     p_um;
  private BaDaSoggetti       p_daSogg;
  private BaDaClienti        p_daCli;
  /**
   * Receives the errors raised while downloading and registering a new article image.
   */
  private Logger             p_log = new DaoLogger().getLogger(VmPrSyncro.class);
  /**
   * Fixed settings table loaded at the start of executeHttp; the helper and process methods read
   * keys from it, so calling them before that load fails on a null table.
   */
  private Hashtable          p_htFissi;
  /**
   * Currency of the exercise covering a date, set by setupValuta; it keeps its previous value when
   * no exercise matches, and stays 0 if none ever does.
   */
  private Integer            p_valuta           = new Integer(0);
  /**
   * Series, causals and depots below come from the template row, and every generated document
   * header reuses them.
   */
  private String             p_serieDoc         = "";
  private String             p_cauTrasp         = "";
  private String             p_cauMag           = "";
  private String             p_mag1             = "";
  private String             p_mag2             = "";
  /**
   * Depot from FS2_PS_CODDEP, used as DC_CODDEP1 only when the template row gives no first depot.
   */
  private String             p_magDefault       = "";
  /**
   * Starts as "S" but is replaced by the template's SCAMAG column; it feeds DCS_SCAMAG and every
   * row's DCCO_MUOVIMAG.
   */
  private String             p_scaMag           = "S";
  /**
   * Template subject's language, written onto synced subjects that have at least one address.
   */
  private String             p_lingua           = "";
  /**
   * Decimal counts from the system setup: amounts for totals and discount shares, prices for
   * product prices.
   */
  private Integer            p_nDecImporti      = 0;
  private Integer            p_nDecPrezzi       = 0;
  private ArrayList<String>  p_lstProd          = new ArrayList<String>();
  private ArrayList<String>  p_lstCli           = new ArrayList<String>();
  private ArrayList<String>  p_lstOrd           = new ArrayList<String>();
  /**
   * Incremented only while the chained result is still true, so each counts the items processed
   * before the first failure.
   */
  private int                p_nProcessProd     = 0;
  private int                p_nProcessUser     = 0;
  private int                p_nProcessOrder    = 0;
  /**
   * Substitute article code for order rows whose article is missing; when empty, such rows make
   * the whole order fail.
   */
  private String             p_artCanc;
  /**
   * Article code of the zero-value reference row appended to every order document.
   */
  private String             p_artDescr;
  /**
   * Default table prefix, replaced by FS2_PS_PREFTAB when that setting is not empty.
   */
  private String             p_prefTab          = "jos";
  private String             p_user;
  /**
   * Develop-mode flag; when set, executeHttp first shows a warning dialog.
   */
  private boolean            p_debug            = DaoSingletonObjectProvider.getDevelopMode();
  private HashMap<String, Double> p_taxCategory      = new HashMap<String, Double>();
  private HashMap<String, HashMap<String, String>> p_statesHttp       = new HashMap<String, HashMap<String, String>>();
  private HashMap<String, Double> p_taxCountries     = new HashMap<String, Double>();
  private String             p_syncTable        = "sync2";
  /**
   * Expense code from FS2_PS_CODSPESA; a shipping expense row is added to orders only when it is
   * not empty.
   */
  private String             p_speseTraspCod    = "";
  /**
   * Account and VAT code of that expense, filled by leggiDatiSpese; both stay empty when the SPESE
   * row is not found.
   */
  private String             p_speseTraspConto  = "";
  private String             p_speseTraspIva    = "";
  private String             p_artSconto;
  /**
   * When true, orders whose computed document total is zero are neither inserted nor updated.
   */
  private boolean            p_ignoraOrdiniZero = false;
  /**
   * Shop order states from FS2_PS_DELSTATE, comma separated; an order in one of them is deleted
   * locally instead of saved. An empty setting splits into one empty entry, which no numeric state
   * matches.
   */
  private String[]           p_statiCancellato;
  /**
   * Window that shows p_logText at the end of a run or on template failure.
   */
  private DaoLogForm         p_logForm;
  /**
   * Accumulated error and warning text, shown in the log window when it is not blank after
   * trimming.
   */
  private String             p_logText          = "";
  /**
   * Upper-cased references that the check_ref call reports as shared by several shop products;
   * processProductHttp skips any article whose code is in this list.
   */
  private ArrayList<String>  p_artRiferimentoDoppio = new  ArrayList();
  /**
   * Read from FS2_PS_SYNCROHTTP_URL and FS2_PS_SYNCROHTTP_KEY during executeHttp.
   */
  private String             p_httpUrl, p_httpKey;
  /**
   * Maps a shop tax group id, as text, to the local VAT code given to new articles, built by
   * getCodIvaMap.
   */
  private HashMap<String, String> p_mapCodiva = new HashMap<String, String>();
  /**
   * Mirrors the artImg argument of executeHttp.
   */
  private boolean p_processImage = false;
  /**
   * Target document kind: POS writes POS documents with a POS_CORPO body, IMP_CLI writes customer
   * order documents with an IMP_CLI_CORPO body.
   */
  private enum SyncroDest
  {
    POS, IMP_CLI
  }

  /**
   * Replaced in executeHttp according to FS2_PS_DEST.
   */
  private SyncroDest p_syncroTo = SyncroDest.POS;

  /**
   * Only builds the data objects and stores the run context; settings, template data and currency
   * are loaded later by executeHttp.
   */
  public VmPrSyncroPS(Connection conn, String ditta, boolean scheduled, String user)
  {
    p_scheduled = scheduled;
    p_user = user;
    if (!scheduled)
    {
      p_mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
    }
    p_connection = conn;
    p_ditta = ditta;
    // Each data object gets the company filter and connection before createRecordset, which is the
    // order these objects are prepared in.
    p_daArt = new MaDaArticoli();
    p_daArt.setSetupFilter(p_ditta);
    p_daArt.setConnection(p_connection);
    p_daArt.createRecordset();
    p_logText = "";
    p_daSogg = new BaDaSoggetti();
    p_daSogg.setSetupFilter(p_ditta);
    p_daSogg.setConnection(p_connection);
    p_daSogg.createRecordset();
    p_daCli = new BaDaClienti();
    p_daCli.setSetupFilter(p_ditta);
    p_daCli.setConnection(p_connection);
    p_daCli.createRecordset();
  }

  /**
   * Read by processOrderHttp just before saving a document, so it must be set before executeHttp
   * runs.
   */
  public void setIgnoraOrdiniZero(boolean ignoraOrdiniZero)
  {
    p_ignoraOrdiniZero = ignoraOrdiniZero;
  }

  public boolean getIgnoraOrdiniZero()
  {
    return p_ignoraOrdiniZero;
  }

  /**
   * Runs the selected phases in a fixed order: support tables, products, customers, orders. nGG is
   * sent as the "days" parameter of each download. The returned map holds SUCCESS plus the PROD,
   * USER and ORDER counters, except on a template failure, which returns SUCCESS only.
   */
  public HashMap<String, Object> executeHttp( boolean syncArt, boolean syncCli, boolean syncOrd,boolean artImg, int nGG ) 
  {
	//processImage
	p_processImage = artImg;

    HashMap<String, Object> result = new HashMap();
    // Starts as true and is overwritten near the end from procResult on the normal path.
    result.put("SUCCESS", true);
     
    // Cleared per run so duplicates found by an earlier run do not block articles now.
    p_artRiferimentoDoppio = new  ArrayList();
    
    if (p_debug)
    {
      JOptionPane.showMessageDialog(p_mn, "ATTENZIONE! Debug mode!");
    }
    // Configuration is read through the program's main frame, which scheduled runs have too;
    // p_mn is set only for interactive runs.
    p_htFissi = ((Main) DaoSingletonObjectProvider.getJMainFrame()).getImpostazioneDatiFissi();
    // Built only after p_htFissi is loaded because it reads FS2_PS_MULTICODIVA from it.
    p_mapCodiva = getCodIvaMap();
    boolean procResult = true;
    // Everything below needs FS2_PS_ATTIVA to be "S"; the key must be present, since equals is
    // called on the value itself.
    if (p_htFissi.get("FS2_PS_ATTIVA").equals("S"))
    {
      // Script names are read here but used later: the pre-script runs before any download, the
      // post-script only after every phase has succeeded.
      String scriptPre = DaoString.getNotNullString(p_htFissi.get("FS2_PS_PRE_SCRIPT"));
      String scriptPost = DaoString.getNotNullString(p_htFissi.get("FS2_PS_POST_SCRIPT"));
      String prefTab = DaoString.getNotNullString(p_htFissi.get("FS2_PS_PREFTAB"));
      if (!prefTab.equals(""))
      {
        p_prefTab = prefTab;
      }
      // Sets p_valuta for today's exercise so that customers synced before any order get a
      // currency; each order later resets it for its own date.
      setupValuta(new Date());
      p_codList = DaoString.getNotNullString(p_htFissi.get("FS2_PS_CODLIST"));
      p_magDefault = DaoString.getNotNullString(p_htFissi.get("FS2_PS_CODDEP"));
      p_artCanc = DaoString.getNotNullString(p_htFissi.get("FS2_PS_ARTCANC"));
      p_artDescr = DaoString.getNotNullString(p_htFissi.get("FS_CODARTDESC"));
      p_speseTraspCod = DaoString.getNotNullString(p_htFissi.get("FS2_PS_CODSPESA"));
      p_artSconto = DaoString.getNotNullString(p_htFissi.get("FS2_PS_ARTSCONTO"));
      // Example: "6,8" splits into the two states "6" and "8".
      String statiCancellato = DaoString.getNotNullString(p_htFissi.get("FS2_PS_DELSTATE"));
      p_statiCancellato = statiCancellato.split("[,]");
      // Must follow the read of FS2_PS_CODSPESA, because the lookup uses p_speseTraspCod.
      leggiDatiSpese();
      // Decimal counts are read once per run and reused for every product price and order amount.
      DaoSysSetupProvider sys = new DaoSysSetupProvider(p_connection, p_ditta);
      p_nDecImporti = sys.getNumDecimalAmount();
      p_nDecPrezzi = sys.getNumDecimalPrice();
      // An empty value selects POS documents and "O" selects customer orders; any other value
      // keeps the POS default and assigns no causal.
      switch (DaoString.getNotNullString(p_htFissi.get("FS2_PS_DEST")))
      {
        case "":
          p_syncroTo = SyncroDest.POS;
          p_cauDoc = DaoString.getNotNullString(p_htFissi.get("FS2_PS_CAUVEN"));
          break;
        case "O":
          p_syncroTo = SyncroDest.IMP_CLI;
          p_cauDoc = DaoString.getNotNullString(p_htFissi.get("FS2_PS_CAUVENORD"));
          break;
      }

      // The two queries differ only in the link table and its column prefix: each joins the
      // template customer, the causal header and the subject, filtered by company, document type
      // and causal code.
      String sql = "";
      if (p_syncroTo == SyncroDest.POS)
      {
        sql = "SELECT C.*,"
            + "CDC.CDC_CODSERIE,CDC.CDC_CODCAUTRASP,CDC.CDC_CODCAUMAG,CDC.CDC_CODDEP1,CDC.CDC_CODDEP2,"
            + " D.CD_POS_SCAMAG AS SCAMAG,"
            + " S.SO_LINGUA"
            + " FROM CLIENTI C"
            + " INNER JOIN CAUSALI_DOC_POS D ON C.CL_FILTER=D.CD_POS_FILTER AND C.CL_CODICE=D.CD_POS_CODCLI"
            + " INNER JOIN CAUSALI_DOC_C CDC ON CDC.CDC_FILTER=D.CD_POS_FILTER AND CDC.CDC_TIPDOC=D.CD_POS_TIPDOC AND CDC.CDC_CODICE=D.CD_POS_CODICE"
            + " INNER JOIN SOGGETTI S ON S.SO_FILTER=C.CL_FILTER AND S.SO_CODICE=C.CL_CODICE"
            + " WHERE D.CD_POS_FILTER=? AND D.CD_POS_TIPDOC='POS' AND D.CD_POS_CODICE=? ";
      }
      else if (p_syncroTo == SyncroDest.IMP_CLI)
      {
        sql = "SELECT C.*,"
            + "CDC.CDC_CODSERIE,CDC.CDC_CODCAUTRASP,CDC.CDC_CODCAUMAG,CDC.CDC_CODDEP1,CDC.CDC_CODDEP2,"
            + " D.CD_IMP_SCAMAG AS SCAMAG,"
            + " S.SO_LINGUA"
            + " FROM CLIENTI C"
            + " INNER JOIN CAUSALI_DOC_IMP_CLI D ON C.CL_FILTER=D.CD_IMP_FILTER AND C.CL_CODICE=D.CD_IMP_CODCLI"
            + " INNER JOIN CAUSALI_DOC_C CDC ON CDC.CDC_FILTER=D.CD_IMP_FILTER AND CDC.CDC_TIPDOC=D.CD_IMP_TIPDOC AND CDC.CDC_CODICE=D.CD_IMP_CODICE"
            + " INNER JOIN SOGGETTI S ON S.SO_FILTER=C.CL_FILTER AND S.SO_CODICE=C.CL_CODICE"
            + " WHERE D.CD_IMP_FILTER=? AND D.CD_IMP_TIPDOC='IMP_CLI' AND D.CD_IMP_CODICE=? ";
      }
      // getRowHasHashtable keeps one row as a column-name map, or null when nothing matches.
      DaoQuery dqCli = new DaoQuery(p_connection, sql);
      dqCli.addParameter(1, p_ditta);
      dqCli.addParameter(2, p_cauDoc);
      p_dataCli = dqCli.getRowHasHashtable();
      dqCli.close();

      // Without a template row no series, causals or depots are known, so the run stops here:
      // interactive runs show the log window, scheduled runs send a mail.
      if (p_dataCli == null)
      {
        if (!p_scheduled)
        {
          p_logText += "Errore durante il caricamento dei dati del cliente associato al tipo documento. Operazione non eseguibile.\n";
          result.put("SUCCESS", false);
          if (p_logText.trim().length() > 0)
          {
            p_logForm = new DaoLogForm(true);
            p_logForm.setTitle("Errori di sincronizzazione");
            p_logForm.addText(p_logText);
            p_logForm.setVisible(true);
          }
          return result;
        }
        else
        {
          UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
          m.send("Errore Atlantis",
              "Errore durante il caricamento dei dati del cliente associato al tipo documento. - VmPrSyncroPS");
          result.put("SUCCESS", false);
          return result;
        }
      }
      // Template values are copied into fields before CDC_CODSERIE is dropped from the shared
      // table.
      p_serieDoc = DaoString.getNotNullString(p_dataCli.get("CDC_CODSERIE"));
      p_cauTrasp = DaoString.getNotNullString(p_dataCli.get("CDC_CODCAUTRASP"));
      p_cauMag = DaoString.getNotNullString(p_dataCli.get("CDC_CODCAUMAG"));
      p_mag1 = DaoString.getNotNullString(p_dataCli.get("CDC_CODDEP1"));
      p_mag2 = DaoString.getNotNullString(p_dataCli.get("CDC_CODDEP2"));
      p_scaMag = DaoString.getNotNullString(p_dataCli.get("SCAMAG"));
      p_lingua = DaoString.getNotNullString(p_dataCli.get("SO_LINGUA"));
      p_dataCli.remove("CDC_CODSERIE");

      // The company is published globally before any script is evaluated.
      UtSingletonObjectProvider.setDitta(p_ditta);
      // The pre-script is loaded by name and evaluated with the shared script engine; a missing
      // script or a ScriptException only shows a message, and the run continues.
      if (!scriptPre.equals(""))
      {
        FrwEnScript sc = new FrwEnScript(scriptPre);
        if (sc.Exists())
        {
          String source = DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));
          ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
          try
          {
            scriptEngine.eval(source);
          }
          catch (ScriptException ex)
          {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
          }
        }
        else
        {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Script '" + scriptPre + "' non trovato!", 2, false, true);
        }

      }

      p_httpUrl = DaoString.getNotNullString(p_htFissi.get("FS2_PS_SYNCROHTTP_URL"));
      p_httpKey = DaoString.getNotNullString(p_htFissi.get("FS2_PS_SYNCROHTTP_KEY"));

      // Support tables are refreshed once per run when any phase is selected;
      // syncroHttpTabelleAppoggio returns true in every case, so this never blocks the later
      // phases.
      if (syncArt || syncCli || syncOrd)
      {
        procResult = syncroHttpTabelleAppoggio();
      }
      if (syncArt && procResult)
      {
        // The check_ref call runs before the product download so that duplicated references are
        // known when products are processed.
        VmPrPsHttpClient http = new VmPrPsHttpClient();
        http.addParameter(DaoHttpClient.ParType.GET, "cmd", "check_ref");

        try
        {
          // FS2_PS_NOCRIPTA defaults to "S", which sends the request plainly; any other value uses
          // executeCrypted. Every request in this class follows the same choice.
          if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S"))
          {
            http.execute();
          }
          else
          {
            http.executeCrypted();
          }
          // Only status 200, 301 or 302 is parsed; any other status leaves the duplicate list
          // empty without marking the run as failed.
          if (ArrayUtils.contains(new Integer[]
                                 {
                                   200, 301, 302
                                 }, http.getResponseCode()))
          {
            // Each element of "data" carries a reference and a count; both are logged and the
            // reference is stored upper-cased, matching how processProductHttp upper-cases codes.
            JsonNode jsonResponse = http.mapToNode();
           JsonNode products = jsonResponse.get("data");
           if(products != null ){
            if( products.size() > 0 ) {
                Iterator<JsonNode> it = products.iterator();
                while( it.hasNext() ) {
                    JsonNode product = it.next();
                    String reference = product.get("reference").asText("");
                    int n = product.get("num").asInt(0);
                    p_logText += "Sono presenti " + n + " articoli con la referenza: " + reference + "\n";
                    p_artRiferimentoDoppio.add( reference.toUpperCase() );
                }
            }
           }
          }
        }
        catch (Exception ex)
        {
          DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, true);
          procResult = false;
        }
        
        // Skipped when the check_ref call threw, so products are never imported without the
        // duplicate list.
        if( procResult ) {
            /*recupero e processo i prodotti dal giorno X in poi*/
            // eseguo il download della lista
            http = new VmPrPsHttpClient();
            http.addParameter(DaoHttpClient.ParType.GET, "cmd", "getart");
            http.addParameter(DaoHttpClient.ParType.GET, "days", "" + nGG );

            try
            {
              if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S"))
              {
                http.execute();
              }
              else
              {
                http.executeCrypted();
              }
              if (ArrayUtils.contains(new Integer[]
                                     {
                                       200, 301, 302
                                     }, http.getResponseCode()))
              {
                JsonNode jsonResponse = http.mapToNode();
                // "success" must be the JSON boolean true. A missing field makes get return null
                // and the call throw, which the catch below turns into a failure.
                if( jsonResponse.get("success").equals( BooleanNode.TRUE ) ) {
                    JsonNode products = jsonResponse.get("products");
                    /* processo i prodotti */
                    if (procResult)
                    {
                      // A missing "products" array gives a zero-length progress bar and no
                      // processing, but still counts as success.
                      int nResult = products != null ? products.size() : 0;
                      int prArt = 0;
                      if (!p_scheduled)
                      {
                        prArt = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Syncro Articoli", 0, nResult);
                      }
                      if (products != null)
                      {
                        Iterator<JsonNode> it1 = products.iterator();
                        int kk = 0;
                        while (it1.hasNext())
                        {
                          JsonNode product = it1.next();
                          if (!p_scheduled)
                          {
                            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prArt, kk++);
                          }
                          // controllo lunghezza tra i dati scaricati ( max 20 digit )  
                          if( product.get("reference").asText("").length() > 20 ) {
                              // References longer than 20 characters are logged and skipped
                              // without touching procResult, so one long code does not stop the
                              // other products.
                              p_logText += "Codice articolo troppo lungo. Articolo non sincronizzabile. Codice prodotto (referenza): "+product.get("reference").asText("")+" Id: "+product.get("id").asText("")+"\n";
                              continue;
                          }
                          // The && short-circuits: once a product fails, processProductHttp is no
                          // longer called for the rest, although the loop and progress bar still
                          // run to the end.
                          procResult = procResult && processProductHttp(product, artImg );
                          if( procResult ) {
                              p_nProcessProd++;
                          }
                        }
                      }
                      if (!p_scheduled)
                      {
                        DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(prArt);
                      }
                    }
                } else {
                    // A response without success true, or a status outside the accepted three,
                    // fails the phase and so skips customers and orders.
                    procResult = false;
                }
                
              } else {
                  procResult = false;
              }
            }
            catch (Exception ex)
            {
              DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, true);
              procResult = false;
            } 
        }
      }
      // Customers follow the same download, progress and short-circuit pattern as products; the
      // template row must already be loaded because processCustomerHttp copies from it.
      if (syncCli && procResult)
      {
        VmPrPsHttpClient http = new VmPrPsHttpClient();
        http.addParameter(DaoHttpClient.ParType.GET, "cmd", "getcli");
        http.addParameter(DaoHttpClient.ParType.GET, "days", "" + nGG );
        try
        {
          if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S"))
          {
            http.execute();
          }
          else
          {
            http.executeCrypted();
          }
          if (ArrayUtils.contains(new Integer[]
                                 {
                                   200, 301, 302
                                 }, http.getResponseCode()))
          {
            JsonNode jsonResponse = http.mapToNode();
            if( jsonResponse.get("success").equals( BooleanNode.TRUE ) ) {
                JsonNode customers = jsonResponse.get("customers");
                if (procResult)
                {
                  int nResult = customers != null ? customers.size() : 0;
                  int prCli = 0;
                  if (!p_scheduled)
                  {
                    prCli = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Syncro Clienti", 0, nResult);
                  }
                  if (customers != null)
                  {
                    Iterator<JsonNode> it1 = customers.iterator();
                    int kk = 0;
                    while (it1.hasNext())
                    {
                      JsonNode customer = it1.next();
                      if (!p_scheduled)
                      {
                        DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prCli, kk++);
                      }
                      // Once a customer fails, the remaining ones are skipped and p_nProcessUser
                      // stops growing.
                      procResult = procResult && processCustomerHttp(customer);
                      if (procResult)
                      {
                        p_nProcessUser++;
                      }
                    }
                  }
                  if (!p_scheduled)
                  {
                    DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(prCli);
                  }
                }
            } else {
                procResult = false;
            }
            
          } else {
              procResult = false;
          }
        }
        catch (Exception ex)
        {
          DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, true);
          procResult = false;
        }
      }

      // Orders come last so that products and customers are already in place when documents
      // reference them.
      if (syncOrd && procResult)
      {
        VmPrPsHttpClient http = new VmPrPsHttpClient();
        http.addParameter(DaoHttpClient.ParType.GET, "cmd", "getord");
        http.addParameter(DaoHttpClient.ParType.GET, "days", "" + nGG );
        try
        {
          if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S"))
          {
            http.execute();
          }
          else
          {
            http.executeCrypted();
          }
          if (ArrayUtils.contains(new Integer[]
                                 {
                                   200, 301, 302
                                 }, http.getResponseCode()))
          {
             JsonNode jsonResponse = http.mapToNode();
            if( jsonResponse.get("success").equals( BooleanNode.TRUE ) ) {
                JsonNode orders = jsonResponse.get("orders");
            
                // In develop mode the raw orders JSON is shown before processing.
                if( DaoSingletonObjectProvider.getDevelopMode()  )
                {
                    DaoLogForm df = new DaoLogForm(true);
                    df.addText(orders.toString());
                    df.setVisible(true);
                }
                if (procResult)
                {
                  int nResult = orders != null ? orders.size() : 0;
                  int prOrd = 0;
                  if (!p_scheduled)
                  {
                    prOrd = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Syncro Ordini", 0, nResult);
                  }
                  if (orders != null)
                  {
                    Iterator<JsonNode> it1 = orders.iterator();
                    int kk = 0;
                    while (it1.hasNext())
                    {
                      JsonNode order = it1.next();
                      if (!p_scheduled)
                      {
                        DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prOrd, kk++);
                      }
                      // A false result from processOrderHttp, for example a missing article or an
                      // unreadable date, stops all later orders.
                      procResult = procResult && processOrderHttp(order);
                      if (procResult)
                      {
                        p_nProcessOrder++;
                      }
                    }
                  }
                  if (!p_scheduled)
                  {
                    DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(prOrd);
                  }
                }
            } else {
                procResult = false;
            }
          } else {
              procResult = false;
          }
        }
        catch (Exception ex)
        {
          DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, true);
          procResult = false;
        }

      }

      // The post-script runs only when every selected phase succeeded; script errors are shown but
      // do not change the result.
      if (procResult && !scriptPost.equals(""))
      {

        FrwEnScript sc = new FrwEnScript(scriptPost);
        if (sc.Exists())
        {
          String source = DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));
          ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
          try
          {
            scriptEngine.eval(source);
          }
          catch (ScriptException ex)
          {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
          }
        }
        else
        {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Script '" + scriptPost + "' non trovato!", 2, false, true);
        }
      }

      // The log window opens whenever text has accumulated, in scheduled runs as well.
      if (p_logText.trim().length() > 0)
      {
        p_logForm = new DaoLogForm(true);
        p_logForm.addText(p_logText);
        p_logForm.setTitle("Errori di sincronizzazione");
        p_logForm.setVisible(true);
      }
    }
    else
    {
      // Interactive runs get a warning dialog and scheduled runs a mail; neither path runs any
      // phase.
      if (!p_scheduled)
      {
        JOptionPane.showMessageDialog(p_mn, "Gestione Prestashop non attivata!", "Attenzione", JOptionPane.WARNING_MESSAGE);
      }
      else
      {
        UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
        m.send("Errore Atlantis", "Gestione VirtueMart2 non attivata! - VmPrSyncroVM2");
      }
      result.put("SUCCESS", false);
      procResult = false;
    }
    // The overall result is always taken from procResult here, so procResult is set to false
    // earlier when the integration is not active.
    result.put("SUCCESS", procResult);
    // The counters are added on every path that reaches this point, including an inactive
    // integration, where they remain at their current values.
    result.put("PROD", p_nProcessProd);
    result.put("USER", p_nProcessUser);
    result.put("ORDER", p_nProcessOrder);
    return result;
  }
 
  /**
   * Upserts one article keyed by the upper-cased trimmed reference, inside its own transaction. It
   * then refreshes the web barcode, writes the price into p_codList and optionally fetches an
   * image. The result is the article save ANDed with the price-list save; image steps never change
   * it. A skipped reference returns true in interactive runs and false in scheduled ones, which
   * ends the product loop there.
   */
  private boolean processProductHttp(JsonNode node, boolean sincroImg )
  {
    DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
    DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
    // The description is cut to the declared size of ART_ANAG.AR_DESCR, read from the application
    // schema on each call.
    int nCharDescr = schema.getTable("ART_ANAG").getField("AR_DESCR").getDimension();
    boolean result = false;
    String id = node.get("id").asText("");
    // Upper-casing here matches the upper-cased duplicate list and the upper-cased codes that
    // processOrderHttp looks up.
    String codArt = node.get("reference").asText("").toUpperCase().trim();
    String ean = "";
    // EAN is optional; surrounding double quotes are stripped so that a quoted value still becomes
    // a plain code.
    if (node.has("ean"))
    {
      ean = DaoString.getNotNullString( node.get("ean").asText("")).trim();
      ean = DaoString.lTrim(ean, "\"");
      ean = DaoString.rTrim(ean, "\"");
    }
    
    // The node is converted as a whole instead of read with asText, so a text value can arrive
    // wrapped in double quotes, which the two checks below remove.
    String imgUrl = DaoString.getNotNullString(node.get("img_url"));
    if( imgUrl.startsWith("\"") ){
         imgUrl = DaoString.lTrim(imgUrl, "\"");
    }
    if( imgUrl.endsWith("\"") ){
        imgUrl = DaoString.rTrim(imgUrl, "\"");
    }
    String descr = DaoString.cutTo( node.get("descr").asText(""), nCharDescr);
    // Both prices are rounded to p_nDecPrezzi; the list decides later which of the two is stored.
    double prezzo = node.get("price").asDouble(0d);
    prezzo = DaoMath.round(prezzo, p_nDecPrezzi);
    double prezzoTax = DaoNumeric.toDouble(node.get("price_wtax"));
    prezzoTax = DaoMath.round(prezzoTax, p_nDecPrezzi);
    String marca = DaoString.getNotNullString(node.get("manufacturer").asText());
    // A missing or non-numeric tax group becomes "0", which then has to be a key of p_mapCodiva to
    // select a mapped VAT code.
    String idTax = String.valueOf(node.get("tax_group").asInt(0));
    // Empty codes and codes in the duplicate list both take this branch; the message mentions a
    // missing reference in both cases.
    if (codArt.equals("") || p_artRiferimentoDoppio.contains(codArt) )
    {
      if (!p_scheduled)
      {
        p_logText += "Articolo '" + descr + "' senza codice di riferimento, non importato!";
        result = true;
      }
      else
      {
        UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
        m.send("Errore Atlantis", "Articolo '" + descr + "' senza codice di riferimento! - VmPrSyncroPS");
      }
    }
    else
    {
      // Each article has its own transaction, so a failure leaves earlier articles saved.
      DaoSafeTransaction t = new DaoSafeTransaction();
      if (t.beginTransaction())
      {
        Connection c = t.getConnection();
        // App.Articolo returns the stored record when it exists or an empty one for a new code;
        // Exists() below tells the two apart. Fields set before that check apply to both.
        MaEnArticolo art = App.Articolo(c, codArt);
        art.SetField("AR_DESCR", descr);
        art.SetField("AR_CODICE", codArt);
        // esporto anche l'id sulla nuova colonna
        art.SetField("AR_VM_IDSKU", id);
        // For a new article the defaults block below resets AR_IDMARCA to empty, so the
        // manufacturer is kept only when an existing article is updated.
        art.SetField("AR_IDMARCA", marca );
        
        // Unless PS_NO_GRUP_MERC is "S", each shop category id is padded to four digits and
        // matched as a suffix against leaf groups. Example: id 12 becomes "0012", and LIKE "%0012"
        // finds "0003.0012" as built by processGrpNode. The first category with a match wins.
        if( UtSingletonObjectProvider.getEnFissi().GetField("PS_NO_GRUP_MERC", "N" ).equals("N") ) {
            Iterator<JsonNode> itGrp = node.get("categories").elements();
            while( itGrp.hasNext() ) {
                String codGrp = DaoString.getNotNullString( itGrp.next().asText("") );
                if( !codGrp.equals("") ) {
                    codGrp = DaoString.padl(codGrp, 4, '0');
                    String sql = "SELECT GR_CODICE FROM GRUPPI_MERC WHERE GR_FILTER=? AND GR_CODICE LIKE ? AND GR_NODO = 'N'";
                    DaoQuery dq = new DaoQuery(c, sql );
                    dq.addParameter(1, p_ditta);
                    dq.addParameter(2, "%" + codGrp);
                    Object[] row = dq.getRow();
                    dq.close();
                    if( row != null ) {
                        codGrp = DaoString.getNotNullString(row[0]);
                        art.SetField("AR_CODGRP", codGrp);
                        break; // se ho assegnato il gruppo merceologico salvo
                    }
                }
            }
        } else if( !art.Exists() ) {
            // With category sync disabled, only new articles get the fixed group PS_GRUP_MERC;
            // existing articles keep their group.
            art.SetField("AR_CODGRP", UtSingletonObjectProvider.getEnFissi().GetField("PS_GRUP_MERC", "") );
        }
        
        // imposto  i seguenti campi per i nuovi articoli
        String um = DaoString.getNotNullString(p_htFissi.get("FS2_PS_ARTUM"));
        // Defaults below are written only when the article is created, so local edits to these
        // fields survive later syncs.
        if (!art.Exists())
        {
          art.SetField("AR_PCODE", "");
          art.SetField("AR_UM", um);
          
          // VAT code: mapped from the shop tax group when the map has that id, otherwise the fixed
          // FS2_PS_CODIVA.
          if( !p_mapCodiva.isEmpty() && p_mapCodiva.containsKey( idTax ) ) {
            art.SetField("AR_CODIVA", DaoString.getNotNullString( p_mapCodiva.get( idTax ) ) );
          } else {
            art.SetField("AR_CODIVA", DaoString.getNotNullString(p_htFissi.get("FS2_PS_CODIVA")));
          }
          
          art.SetField("AR_CODMONO", DaoString.getNotNullString(p_htFissi.get("FS2_PS_CODMONO")));
          art.SetField("AR_IDCONTR", DaoNumeric.toInteger(p_htFissi.get("FS2_PS_IDCONTR")));
          art.SetField("AR_ARTDESCR", "N");
          art.SetField("AR_CHKDISPON", DaoString.getNotNullString(p_htFissi.get("FS2_PS_CHKDISPON")));
          art.SetField("AR_CHKGIAC", DaoString.getNotNullString(p_htFissi.get("FS2_PS_CHKGIAC")));
          art.SetField("AR_NOINV", "N");
          art.SetField("AR_NOGIAC", "N");
          art.SetField("AR_ELIMINATO", "N");
          art.SetField("AR_OBSOLETO", "N");
          art.SetField("AR_NEWCOD", "");
          art.SetField("AR_TUTTEVAR", "N");
          art.SetField("AR_CODGRP2", "");
          art.SetField("AR_CODGRP3", "");
          art.SetField("AR_VM_ACTIVE", "S");
          art.SetField("AR_CODPROD", "");
          art.SetField("AR_CODPROD", "");
          art.SetField("AR_IDMARCA", "" );
          art.SetField("AR_IDKIT", "");
        }
        // The save result becomes the method's result; barcode, price and image steps still run
        // when it is false.
        result = art.Save();

        //procedura di salvataggio del codice ean13/barcode
        // resetto i barcode web solo per questo articolo
        MaDaArticoliBarcode bar = new MaDaArticoliBarcode();
        // A non-empty EAN adds a web barcode for the article; an empty one removes the article's
        // web barcodes.
        bar.setConnection(p_connection);

        if( !ean.equals("") ) {
            bar.addWebBarcode( p_ditta, codArt , ean );
        } else {
            bar.delWebBarcode( p_ditta, codArt );
        }

        // Price-list work is skipped silently when p_codList names no existing list.
        VeEnListino lis = App.Listino(c, p_codList);
        if (lis.Exists())
        {
          double prezzoListino = prezzo;

          // A list flagged LS_LORDOIVA "S" stores the tax-inclusive price; any other list stores
          // the net price.
          if (lis.GetField("LS_LORDOIVA", "N").equals("S"))
          {
            prezzoListino = prezzoTax;
          }

          // At most one row per article is looked up, by company, list and article code, ignoring
          // variants.
          DaoQuery dq = new DaoQuery( c, "SELECT LA_RIGA FROM LISTINI_ART WHERE " 
                                       + " LA_FILTER = ? AND LA_CODICE = ? AND LA_CODART = ? ");
          dq.addParameter(1,p_ditta);
          dq.addParameter(2,p_codList);
          dq.addParameter(3,codArt);
          Object[] row = dq.getRow();
          dq.close();
          // A new row is created with no variants, the article's unit, quantity range 0.1 to
          // 99999999 and no discounts; an existing row only gets its price changed.
          if( row == null )
          {
            VeEnListinoArticoli arts = lis.Articoli();
            VeEnListinoArticolo lisArt = arts.AddItem();
            lisArt.SetField("LA_CODART", codArt);
            lisArt.SetField("LA_CODVAR1", "");
            lisArt.SetField("LA_CODVAR2", "");
            lisArt.SetField("LA_CODVAR3", "");
            lisArt.SetField("LA_CODVAR4", "");
            lisArt.SetField("LA_UM", um);
            lisArt.SetField("LA_QTAMIN", .1);
            lisArt.SetField("LA_QTAMAX", 99999999.0);
            lisArt.SetField("LA_SCONTO1", 0);
            lisArt.SetField("LA_SCONTO2", 0);
            lisArt.SetField("LA_SCONTO3", 0);
            lisArt.SetField("LA_PREZZO", prezzoListino);
            boolean resList = lisArt.Save();
            result = result && resList;
          }
          else
          {
            // The row number read above identifies the existing list row to update.
            VeEnListinoArticolo lisArt = new VeEnListinoArticolo(c, p_codList, DaoNumeric.toInteger(row[0]));
            lisArt.SetField("LA_PREZZO", prezzoListino);
            boolean resList = lisArt.Save();
            result = result && resList;
          }
         
        }

        // Images are handled only when the article and price were saved and the caller asked for
        // images.
        if( result && sincroImg ) {
            /*download immagini*/
            try {
                  String key = art.buildKey();
                  String categ = DaoString.getNotNullString( p_htFissi.get("FS_CODCAT_IMGPRI") );
                  // Documents linked to the article's archive key are scanned for one in the
                  // main-image category FS_CODCAT_IMGPRI.
                  ArrayList<DoEnDocumentoLink> listLink = App.DocumentoLinks(c, "it.dao.atlantis.maga.archivi.MaAnArt", key );
                  
                  boolean trovataImmagine = false;
                  if( listLink.size() > 0 ) {
                      for (DoEnDocumentoLink link : listLink) {
                          if (link.Exists() )
                          {
                              Long nDoc = DaoNumeric.toLong(link.GetField("DL_CODDOC", 0L));
                              DoEnDocumento enDoc = App.Documento(c, nDoc);
                              if (enDoc.Exists())
                              {
                                    if( DaoString.getNotNullString( enDoc.GetField("DO_CODCATEG") ).equals( categ ))
                                    {
                                        // scarico la foto se non esiste
                                        try {
                                            // An existing image document is reused; its file is
                                            // downloaded again only when missing on disk, and any
                                            // download error is shown without failing the article.
                                            if( !enDoc.FileExists() ) {
                                                // toImageUrl accepts only http and https URLs, so
                                                // other schemes end in the error message.
                                                FileUtils.copyURLToFile( toImageUrl(imgUrl), new File(enDoc.FilePath() ));
                                            }
                                            trovataImmagine = true;
                                        } catch (IOException ex) {
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, false );
                                        } catch (Exception ex) {
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, false );
                                        }
                                    }
                              }
                          }
                      }
                  }
                  // With no image document found, the picture is downloaded to a temporary file
                  // and registered as a new document on the article.
                  if( !trovataImmagine )
                  { // aggiungo l'immagine dell'articolo
                      DoDaDocumento doc = new DoDaDocumento();
                      doc.setConnection(c);
                      // The document object works inside the article's transaction instead of
                      // opening its own.
                      doc.setDisableInnerTrasaction(true);
                      // The extension is taken from the URL, so a URL without one gives a file
                      // name ending in a dot.
                      String ext = FilenameUtils.getExtension(  imgUrl );
                      try
                      {
                        // The temporary file is created only to learn the temp directory; the
                        // picture goes to a sibling file named after the sanitized article code.
                        File ttt = File.createTempFile("temp", null);
                        ttt.deleteOnExit();

                        String tempFileName = FilenameUtils.concat(FilenameUtils.getFullPath(ttt.getAbsolutePath()), DaoFileUtil.sanitizeFilenameInvalidChar(codArt) + "." + ext);
                        File tmpFile = new File(tempFileName);


                        // The article's key values go with the document so that it links to this
                        // article record.
                        Vector<KeyValue> vkey = new Vector();

                        for (KeyValue kv : art.getFilterValue())
                        {
                          vkey.add(kv);
                        }

                        FileUtils.copyURLToFile( toImageUrl(imgUrl), tmpFile);
                        // The document uses the image category, the article description and the
                        // main frame's user name; failures are only logged and do not change the
                        // result.
                        doc.addDocumento(tmpFile, key, "it.dao.atlantis.maga.archivi.MaAnArt", vkey, categ, descr, "", new Date(), DaoSingletonObjectProvider.getJMainFrame().getUsername(), new ArrayList());
                      }
                      catch( MalformedURLException ex) {
                          p_log.error(ex.getMessage());
                      }
                      catch (IOException ex)
                      {
                        p_log.error(ex.getMessage());
                      }
                      catch (Exception ex)
                      {
                        p_log.error(ex.getMessage());
                      }
                  }
                
                
            } catch (JsonProcessingException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, false );
            }
        }
        
        // The commit runs whatever the result, so a failed price-list save still leaves the
        // article changes committed.
        t.commit();
      }
      else
      {
        // Without a transaction the result stays false, so the product loop stops.
        p_logText += "Errore su creazione transazione database.";
      }
    }
    return result;
  }

  /**
   * Turns one shop order into a POS or IMP_CLI document inside a transaction. Orders already
   * invoiced or already evaded return true untouched. A missing customer is fetched and synced
   * first. The header, rows, shipping expense and reference row are built, and BaPrCalcDoc
   * computes totals, fiscal amounts, taxable amounts and due dates before the document is inserted
   * or updated. Orders in a configured deletion state are deleted instead. False means a date,
   * customer, article or save error.
   */
  private boolean processOrderHttp( JsonNode jsNode )
  {
    boolean result = true;
    JsonNode node = jsNode;
    
    
    // An optional script can rewrite the order JSON before anything is read from it.
    String scriptJSonOrdine = UtSingletonObjectProvider.getEnFissi().GetFieldString("FS2_PS_SCRIPT_JSON_ORDINE").trim();
    
    if( scriptJSonOrdine.length() > 0 ) 
    {
      FrwEnScript sc = new FrwEnScript(scriptJSonOrdine);
      if( sc.Exists()) {
          
          String source = DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));
          ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();

          try
          {
            // The order is bound as _json_order, so the incoming node must be a JSON object; the
            // value the script returns replaces the node, and on a ScriptException the original
            // node is used.
            scriptEngine.put("_json_order", (ObjectNode) jsNode );
            Object resScript = scriptEngine.eval(source);
            node = (JsonNode) resScript;
          }
          catch( ScriptException ex ) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
          }
      }
      else
      {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Script '" + scriptJSonOrdine + "' non trovato!", 2, false, true);
      }
    }
    
    
    
    // PS_IVA_COMPRESA "S" makes shipping, coupon discount and unit prices use the tax-inclusive
    // fields, and also forces DC_SCORPOROIVA to "S".
    boolean ivaCompresa = UtSingletonObjectProvider.getEnFissi().GetField("PS_IVA_COMPRESA","N").equals("S");
    // Example: shop id 123 gives document number "0000123".
    String orderNumber=DaoString.padl( node.get("id").asText(""), 7,'0');
    node.get("reference").asText("").trim();
    // Example: customer id 42 gives "42V", padded to "000042V", the same code processCustomerHttp
    // builds for id 42.
    String codCli=DaoString.padl( DaoString.cutTo(node.get("id_customer").asText(""),6)+"V", 7,'0');
    int state=node.get("state").asInt(0);
    // The pattern expects year-month-day, then hours, minutes and seconds separated by colons.
    SimpleDateFormat parserDate = new SimpleDateFormat("y-M-d HH:mm:ss");
    Date dtDoc=new Date();
    try
    {
      dtDoc = parserDate.parse(node.get("date").asText(""));
    }
    catch (ParseException ex)
    {
      // An unparseable date returns false, which stops the remaining orders in executeHttp.
      if (!p_scheduled)
      {
        p_logText += "Errore durante il parsing della data ordine. Ordine n.: " + orderNumber + "\n";
      }
      else
      {
        UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
        m.send("Errore Atlantis", "Errore durante il parsing della data ordine. Ordine n.: " + orderNumber + " - VmPrSyncroPS");
      }
      return false;
    }
    // calcolo i campi da arrotondare per importi fiscali
    DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
    // The body table matches the target kind; its four fiscal column indexes are rewritten later
    // when a foot discount or tax separation applies.
    String tableFisc = "IMP_CLI_CORPO";
    if (p_syncroTo.equals(SyncroDest.POS))
    {
      tableFisc = "POS_CORPO";
    }
    DaoSchemaTable schTable = aplSch.getSchemaContainer().getTable(tableFisc);

    int[] campiFisc = new int[]
    {
      schTable.getField("DCCO_IMPORTOFISC").getFieldIndex(),
      schTable.getField("DCCO_IMPORTOFISCV").getFieldIndex(),
      schTable.getField("DCCO_PRZNETTOFISC").getFieldIndex(),
      schTable.getField("DCCO_PRZNETTOFISCV").getFieldIndex()
    };

    // Calcolo l'esercizio
    Calendar cal = GregorianCalendar.getInstance();
    // The calendar year of the order date is only the fallback; getEsercizioByDate resolves the
    // exercise for that date.
    cal.setTime(dtDoc);
    String eserc = String.valueOf(cal.get(Calendar.YEAR));
    eserc = BaEnEsercizio.getEsercizioByDate(p_connection, p_ditta, dtDoc, eserc, null);
    // An existing document with an invoice number is left alone and reported as success, so the
    // loop continues.
    switch (p_syncroTo)
    {
      case IMP_CLI:
        {// se l'ordine è già stato scaricato e fatturato non lo rielaboro
          BaEnDocSpecifici enDocImp = new BaEnDoc(p_connection, p_ditta, "IMP_CLI", eserc, orderNumber, p_serieDoc).Specifici();
          if (enDocImp.Exists() && enDocImp.GetFieldString("DCS_NUMFATT").trim().length() > 0)
          {
            return result;
          }
        }
        break;
      case POS:
        {
          BaEnDocSpecifici enDocPos = new BaEnDoc(p_connection, p_ditta, "POS", eserc, orderNumber, p_serieDoc).Specifici();
          if (enDocPos.Exists() && enDocPos.GetFieldString("DCS_NUMFATT").trim().length() > 0)
          {
            return result;
          }
        }
        break;
    }

    // A document with any evasion details is also left unchanged, keeping documents that other
    // documents already consumed intact.
    BaPrGestoreEvasioneRighe g = new BaPrGestoreEvasioneRighe(p_connection, p_ditta);
    if (!g.getDettagliEvasione(orderNumber, p_serieDoc, eserc, p_syncroTo.equals(SyncroDest.IMP_CLI) ? "IMP_CLI" : "POS").isEmpty())
    {
      return result;
    }

    // Currency is taken from the exercise covering the order date, so header and due dates use
    // that date's currency.
    setupValuta(dtDoc);
    DaoSafeTransaction t = new DaoSafeTransaction();
    if (t.beginTransaction())
    {
      Connection c = t.getConnection();

      // A missing customer is fetched with getcli_single and synced inside this order's
      // transaction; an exception sets result to false.
      if ( !App.Soggetto(c, codCli).Cliente().Exists())
      {
        VmPrPsHttpClient http = new VmPrPsHttpClient();
        http.addParameter(DaoHttpClient.ParType.GET, "cmd", "getcli_single");
        http.addParameter(DaoHttpClient.ParType.GET, "idcli",  node.get("id_customer").asText("") );
        try
        {
          if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S"))
          {
            http.execute();
          }
          else
          {
            http.executeCrypted();
          }
          if (ArrayUtils.contains(new Integer[]
                                 {
                                   200, 301, 302
                                 }, http.getResponseCode()))
          {
            JsonNode jsonResponse = http.mapToNode();
            if( jsonResponse.get("success").equals( BooleanNode.TRUE ) ) {
                JsonNode customers = jsonResponse.get("customers");
                Iterator<JsonNode> it1 = customers.iterator();
                while (it1.hasNext())
                {
                  JsonNode customer = it1.next();
                  result = result && processCustomerHttp(customer);
                }
            }
          }
        }
        catch (Exception ex)
        {
          DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
          result = false;
        }
      }
      // A false result here means the customer sync failed, and the else branch logs a customer
      // loading error.
      if (result)
      {
        // The document object matches p_syncroTo; the same calls below fill either kind.
        BaDaDocGenerateInterface documentData = null;
        if (p_syncroTo.equals(SyncroDest.IMP_CLI))
        {
          documentData = new OrDaImpCli(c, p_ditta);
        }
        else if (p_syncroTo.equals(SyncroDest.POS))
        {
          documentData = new PoDaPosOut(c, p_ditta);
        }
        // States found in p_statiCancellato delete the document instead.
        if (DaoArray.findInArray(p_statiCancellato, String.valueOf(state)) == -1)
        {

          BaEnCliente datiCli = App.Soggetto(c, codCli).Cliente();

          // The calculator gets the run currency and amount decimals; header, rows and expenses
          // are given to it after they are built.
          BaPrCalcDoc calcDoc = new BaPrCalcDoc(c, p_ditta, p_valuta, p_nDecImporti);
          Vector<Hashtable> corpo = new Vector<Hashtable>();
          BaPrCalcScadenze scad = new BaPrCalcScadenze(c, p_ditta);
          
          //Recupero spese trasporto
          String tmpSpese = node.get("shipping").get(ivaCompresa ? "total_tax_incl" : "total_tax_excl").asText("0");
          // A decimal comma is turned into a point before parsing.
          tmpSpese = tmpSpese.replace(",", ".");
          Double impSpeseTrasp = (Double) DaoNumeric.getNotNullNumber(DaoNumeric.parseDouble(tmpSpese), 2);

          // The expense row uses the account and VAT code read by leggiDatiSpese and is also
          // passed to the calculator through getSpese.
          if (!p_speseTraspCod.equals("") && !impSpeseTrasp.equals(new Double(0)))
          {
            Hashtable<String, Object> rowSpesa = new Hashtable<>();
            rowSpesa.put("DCSP_CODICE", p_speseTraspCod);
            rowSpesa.put("DCSP_IMPORTO", impSpeseTrasp);
            rowSpesa.put("DCSP_IMPORTOV", impSpeseTrasp);
            rowSpesa.put("DCSP_CONTO", p_speseTraspConto);
            rowSpesa.put("DCSP_CODIVA", p_speseTraspIva);
            rowSpesa.put("DCSP_SPESAPAG", "N");
            documentData.rowAddSpese(rowSpesa);
          }

          // TESTATA del documento Atlantis
          Hashtable<String, Object> fldTesta = new Hashtable<>();
          // The header is keyed by number, series and exercise; these same four values find an
          // existing document before saving.
          fldTesta.put("DC_NUMDOC", orderNumber);
          fldTesta.put("DC_SERIEDOC", p_serieDoc);
          fldTesta.put("DC_ESERCIZIO", eserc);
          fldTesta.put("DC_DATDOC", dtDoc);
          fldTesta.put("DC_CODCAU", p_cauDoc);
          fldTesta.put("DC_TIPOANA", "C");
          fldTesta.put("DC_SOGGETTO", codCli);
          fldTesta.put("DC_VALUTA", p_valuta);
          fldTesta.put("DC_CAMBIOFISSO", "N");
          // The exchange rate is computed for the run currency at the order date and reused later
          // for due dates.
          BaPrCalcCambio calcCambio = new BaPrCalcCambio( c, p_ditta, p_valuta.intValue(), dtDoc );
          fldTesta.put("DC_CAMBIO", new Double( calcCambio.getCambio()  ));

          // Customer fields are copied only when present, so absent values leave the header key
          // unset.
          if (datiCli.GetField("SO_LINGUA") != null)
          {
            fldTesta.put("DC_LINGUA", datiCli.GetField("SO_LINGUA"));
          }
          if (datiCli.GetField("CL_CODESEIVA") != null)
          {
            fldTesta.put("DC_CODESEIVA", datiCli.GetField("CL_CODESEIVA"));
          }
          if (datiCli.GetField("CL_CODCONTROP") != null)
          {
            fldTesta.put("DC_CODCONTROP", datiCli.GetField("CL_CODCONTROP"));
          }
          boolean okPag = false;
          // transcodifica pagamenti: coppie pagamento sito|codice pagamento
          String tabPaga = DaoString.getNotNullString(p_htFissi.get("FS2_PS_TABPAGA")); 
          // FS2_PS_TABPAGA holds pairs "shop payment|local code". Example: "A|P01|B|P02" with
          // payment "B" finds index 2 and takes "P02". A setting with an odd number of entries is
          // ignored.
          if( !tabPaga.equals("") ) {
              String[] arrTabPaga = tabPaga.split("[|]");
              if( arrTabPaga.length%2 == 0 ) {
                  String pagam = node.get("payment").asText("");
                  if( !pagam.equals("") )  {
                      int idx = DaoArray.findInArray(arrTabPaga, pagam);
                      if( idx != -1 ) {
                          fldTesta.put("DC_CODPAG", arrTabPaga[idx+1] );
                          okPag = true;
                      }
                  }
              }
          }
          
          // The customer's own payment code is used only when the table gave no match.
          if (datiCli.GetField("CL_CODPAG") != null && !okPag )
          {
            fldTesta.put("DC_CODPAG", datiCli.GetField("CL_CODPAG"));
            okPag = true;
          }
          // Bank data is added only when some payment code was set; DC_BANCAAZI takes the TIPO
          // value returned for the customer.
          if( okPag ) {
            CalcBanca cb = new CalcBanca(c, p_ditta);
            Hashtable ht = cb.getDatiBanca("O", 0, codCli, DaoString.getNotNullString(datiCli.GetField("CL_CODPAG")), false);
            if (ht != null)
            {
              fldTesta.put("DC_BANCAAZI", DaoString.getNotNullString(ht.get("TIPO")));
            }
          }
          // The payment discount is read from PG_SCONTO on the customer entity.
          fldTesta.put("DC_NOSPESEPAG", DaoString.getNotNullString(datiCli.GetField("CL_NOSPESEPAG")));
          fldTesta.put("DC_SCONTOPAG", DaoNumeric.getNotNullNumber(datiCli.GetField("PG_SCONTO"), 2));
          fldTesta.put("DC_ACCONTO", new Double(0));
          fldTesta.put("DC_ACCONTOV", new Double(0));
          if (datiCli.GetField("CL_CODLIST") != null)
          {
            fldTesta.put("DC_CODLIST", datiCli.GetField("CL_CODLIST"));
          }
          if (datiCli.GetField("CL_CODLISTPERS") != null)
          {
            fldTesta.put("DC_CODLISTPERS", datiCli.GetField("CL_CODLISTPERS"));
          }
          if (datiCli.GetField("CL_CODSCON") != null)
          {
            fldTesta.put("DC_CODSCON", datiCli.GetField("CL_CODSCON"));
          }
          if (datiCli.GetField("CL_CODSCONPERS") != null)
          {
            fldTesta.put("DC_CODSCONPERS", datiCli.GetField("CL_CODSCONPERS"));
          }
          if (datiCli.GetField("CL_CODAGE1") != null)
          {
            fldTesta.put("DC_CODAGE1", datiCli.GetField("CL_CODAGE1"));
          }
          if (datiCli.GetField("CL_CODAGE2") != null)
          {
            fldTesta.put("DC_CODAGE2", datiCli.GetField("CL_CODAGE2"));
          }
          fldTesta.put("DC_CODABI", DaoString.getNotNullString(datiCli.GetField("CL_CODABI")));
          fldTesta.put("DC_CODCAB", DaoString.getNotNullString(datiCli.GetField("CL_CODCAB")));
          fldTesta.put("DC_NUMCC", DaoString.getNotNullString(datiCli.GetField("CL_NUMCC")));
          fldTesta.put("DC_CIN", DaoString.getNotNullString(datiCli.GetField("CL_CIN")));
          fldTesta.put("DC_PREFIBAN", DaoString.getNotNullString(datiCli.GetField("CL_PREFIBAN")));
          fldTesta.put("DC_BBAN", DaoString.getNotNullString(datiCli.GetField("CL_BBAN")));
          fldTesta.put("DC_IBAN", DaoString.getNotNullString(datiCli.GetField("CL_IBAN")));
          fldTesta.put("DC_IBANEST", DaoString.getNotNullString(datiCli.GetField("CL_IBANEST")));
          if (datiCli.GetField("CL_CODTRASP") != null)
          {
            fldTesta.put("DC_CODTRASP", datiCli.GetField("CL_CODTRASP"));
          }
          if (datiCli.GetField("CL_CODPORTO") != null)
          {
            fldTesta.put("DC_CODPORTO", datiCli.GetField("CL_CODPORTO"));
          }
          if (datiCli.GetField("CL_CODASPETTO") != null)
          {
            fldTesta.put("DC_CODASPETTO", datiCli.GetField("CL_CODASPETTO"));
          }
          fldTesta.put("DC_CODCAUTRASP", p_cauTrasp);
          fldTesta.put("DC_CODCAUMAG", p_cauMag);
          // The first depot comes from the template causal, or p_magDefault when the causal gives
          // none.
          if (p_mag1.equals(""))
          {
            fldTesta.put("DC_CODDEP1", p_magDefault);
          }
          else
          {
            fldTesta.put("DC_CODDEP1", p_mag1);
          }
          fldTesta.put("DC_CODDEP2", p_mag2);
          fldTesta.put("DC_NCOLLI", new Integer(0));
          fldTesta.put("DC_PESO", new Double(0));
          fldTesta.put("DC_PESONETTO", new Double(0));
          fldTesta.put("DC_VOLUME", new Double(0));
          fldTesta.put("DC_NOTETRASP", "");
          fldTesta.put("DC_NOTESTAMPA", "");
          String trasp = "";
          // The carrier name, lower-cased, goes into the internal notes as "trasporto: name".
          if (node.has("carrier_name"))
          {
            trasp = DaoString.getNotNullString(node.get("carrier_name").asText("")).trim().toLowerCase();
          }
          String noteInterne = "";
          if (trasp.length() > 0)
          {
            noteInterne += "trasporto: " + trasp;
          }
          fldTesta.put("DC_NOTEINTERNE", noteInterne);
          // "N" only when the customer's CL_SCORPOROIVA is not "S" and prices are tax-exclusive;
          // every other combination gives "S".
          fldTesta.put("DC_SCORPOROIVA", (!DaoString.getNotNullString(datiCli.GetField("CL_SCORPOROIVA")).equals("S")) && !ivaCompresa ? "N" : "S");
          fldTesta.put("DC_SCORPMONOF", "N");
          fldTesta.put("DC_SCONTOVAL", new Double(0));
          fldTesta.put("DC_SCONTOVALV", new Double(0));
          // The coupon discount is skipped only when the text is exactly "0"; "0.00" is parsed to
          // zero, and unparseable text also becomes zero.
          String couponDiscount = node.get(ivaCompresa ? "discount_tax_incl" : "discount").asText("0");
          couponDiscount = couponDiscount.replace(",", ".");
          if (!couponDiscount.equals("0"))
          {
            Double scontoCoupon=0d;
            try {
              scontoCoupon = Double.parseDouble(couponDiscount);
            } catch(Exception e)
            { }
            fldTesta.put("DC_SCONTOVAL", scontoCoupon);
            fldTesta.put("DC_SCONTOVALV", scontoCoupon);
          }

          // The header must be set before rows are built, since rows read the VAT exemption,
          // account, list, causal and depots back from it.
          documentData.setTesta(fldTesta);

          // DATI SPECIFICI
          Vector<FieldValue> datiSpec = new Vector<FieldValue>();
          // POS documents get DCS_SCADMAN "N"; customer orders are marked confirmed with the order
          // date as delivery date.
          datiSpec.add(new FieldValue("DCS_SCAMAG", Types.VARCHAR, p_scaMag));
          if (p_syncroTo.equals(SyncroDest.POS))
          {
            datiSpec.add(new FieldValue("DCS_SCADMAN", Types.VARCHAR, "N"));
          }
          else if (p_syncroTo.equals(SyncroDest.IMP_CLI))
          {
            datiSpec.add(new FieldValue("DCS_CONFERMATO", Types.VARCHAR, "S"));
            datiSpec.add(new FieldValue("DCS_DTCONS", Types.DATE, dtDoc));
            datiSpec.add(new FieldValue("DCS_RIFCLI", Types.VARCHAR, ""));
          }
          documentData.setDatiTestaSpecifici(datiSpec);

          // CORPO del documento Atlantis
          Iterator<JsonNode> itRows = node.get("rows").iterator();
          // nRiga counts the shop rows, including those that end up rejected.
          int nRiga = 0;
          while (itRows.hasNext())
          {
            JsonNode row = itRows.next();
            nRiga++;

            String codArt = "";
            // The code comes from "reference", falling back to "product_reference", and is
            // upper-cased to match the stored article codes.
            if (row.hasNonNull("reference"))
            {
              codArt = row.get("reference").asText().toUpperCase();
            }
            if (codArt.equals("") && row.hasNonNull("product_reference"))
            {
              codArt = row.get("product_reference").asText().toUpperCase();
            }
            // aggiungo l'attributo codvar se esiste
            if (!codArt.equals(""))
            {
              // A combination id is appended in upper-case hex after "~". Example: reference
              // "ab12" with attribute 26 gives "AB12~1A".
              int ncombin = DaoNumeric.toInteger(row.get("product_attribute_id").asInt(0));
              if (ncombin != 0)
              {
                codArt = codArt + "~" + Integer.toHexString(ncombin).toUpperCase();
              }
            }
              
            boolean errArt = false;
            MaEnArticolo enArt = App.Articolo(c, codArt);
            // A missing article always takes the error path, which swaps in p_artCanc when
            // configured.
            if (!enArt.Exists() && !codArt.equals(""))
            {
              boolean creaAlVolo = true;
              creaAlVolo = false;
              if (!creaAlVolo)
              {
                errArt = true;
              }
              if (errArt)
              {
                if (p_artCanc.equals(""))
                {
                  errArt = true;
                }
                else
                {
                  // The substitute article's description gets " - ex. art. " plus the missing
                  // code; the change stays in the loaded entity, which this method does not save.
                  enArt = App.Articolo(c, p_artCanc);
                  enArt.SetField("AR_CODICE", p_artCanc);
                  enArt.SetField("AR_DESCR", enArt.GetField("AR_DESCR", "") + " - ex. art. " + codArt);
                  errArt = false;
                }
              }
              else
              {
                enArt = App.Articolo(c, codArt);
                enArt.SetField("AR_CODICE", codArt);
                if (!enArt.Exists())
                {
                  errArt = true;
                }
              }
            }
            // A row with no code at all is always an error.
            if (codArt.equals(""))
            {
              errArt = true;
            }
            if (!errArt)
            {
              // Quantity defaults to 1 and price to 0. The amount is their unrounded product, for
              // example 3 × 2.5 = 7.5. Fiscal fields start equal to the amount and price and are
              // adjusted after the calculation.
              Double qta = row.get("product_quantity").asDouble(1);
              Double prezzo = row.get(ivaCompresa ? "unit_price_tax_incl" : "unit_price_tax_excl").asDouble(0);
              Double importo = new Double(qta * prezzo);
              Hashtable<String, Object> rowCorpo = new Hashtable();
              rowCorpo.put("DCCO_CODART", enArt.GetField("AR_CODICE"));
              rowCorpo.put("DCCO_DESCR", enArt.GetField("AR_DESCR"));
              // Articles flagged AR_ARTDESCR "S" use the shop product name as the row description.
              if (enArt.GetFieldString("AR_ARTDESCR").equals("S"))
              {
                rowCorpo.put("DCCO_DESCR", (row.get("product_name").asText("")));
              }
              rowCorpo.put("DCCO_UM", enArt.GetField("AR_UM", "PZ"));
              rowCorpo.put("DCCO_QTA", qta);
              rowCorpo.put("DCCO_UM_UMB", enArt.GetField("AR_UM", "PZ"));
              rowCorpo.put("DCCO_QTA_UMB", qta);
              rowCorpo.put("DCCO_CODSTRUVAR", "");
              rowCorpo.put("DCCO_CODVAR1", "");
              rowCorpo.put("DCCO_CODVAR2", "");
              rowCorpo.put("DCCO_CODVAR3", "");
              rowCorpo.put("DCCO_CODVAR4", "");
              rowCorpo.put("DCCO_PRZ_LORDO", prezzo);
              rowCorpo.put("DCCO_PRZ_LORDOV", prezzo);
              rowCorpo.put("DCCO_PRZMANUALE", "N");
              rowCorpo.put("DCCO_SC1", new Double(0));
              rowCorpo.put("DCCO_SC2", new Double(0));
              rowCorpo.put("DCCO_SC3", new Double(0));
              rowCorpo.put("DCCO_SC4", new Double(0));
              rowCorpo.put("DCCO_SC5", new Double(0));
              rowCorpo.put("DCCO_SCONTOMANUALE", "N");
              rowCorpo.put("DCCO_PRZ_NETTO", prezzo);
              rowCorpo.put("DCCO_PRZ_NETTOV", prezzo);
              rowCorpo.put("DCCO_IMPORTO", importo);
              rowCorpo.put("DCCO_IMPORTOV", importo);
              rowCorpo.put("DCCO_IMPORTOFISC", importo);
              rowCorpo.put("DCCO_IMPORTOFISCV", importo);
              rowCorpo.put("DCCO_PRZNETTOFISC", prezzo);
              rowCorpo.put("DCCO_PRZNETTOFISCV", prezzo);
              // A VAT exemption code on the header replaces the article's VAT code on every row.
              if (DaoString.getNotNullString(documentData.getCampoTestata("DC_CODESEIVA")).equals(""))
              {
                rowCorpo.put("DCCO_CODIVA", DaoString.getNotNullString(enArt.GetField("AR_CODIVA")));
              }
              else
              {
                rowCorpo.put("DCCO_CODIVA", documentData.getCampoTestata("DC_CODESEIVA"));
              }
              rowCorpo.put("DCCO_CODMONO", DaoString.getNotNullString(enArt.GetField("AR_CODMONO")));

              // The sales account comes from the header counterpart and the article's AR_IDCONTR,
              // with 0 when the article has none.
              rowCorpo.put("DCCO_CONTO", UtDocUtil.calcolaContropartitaVendita(c, p_ditta, DaoString.getNotNullString(documentData.getCampoTestata("DC_CODCONTROP")), (Integer) DaoNumeric.getNotNullNumber(enArt.GetField("AR_IDCONTR"), 0)));
              rowCorpo.put("DCCO_CODLIST", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODLIST")));
              rowCorpo.put("DCCO_CODSCON", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODSCON")));
              rowCorpo.put("DCCO_NOTESTAMPA", "");
              rowCorpo.put("DCCO_NOTEINTERNE", "");
              rowCorpo.put("DCCO_OMAGGIO", "N");
              rowCorpo.put("DCCO_CODCAUMAG", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODCAUMAG")));
              rowCorpo.put("DCCO_CODDEP", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODDEP1")));
              rowCorpo.put("DCCO_CODDEPCOL", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODDEP2")));
              // Every row moves stock according to the template's SCAMAG value.
              rowCorpo.put("DCCO_MUOVIMAG", p_scaMag);
              rowCorpo.put("DCCO_RIF", "");
              // Each row gets an 18-character alphanumeric id.
              rowCorpo.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
              rowCorpo.put("DCCO_DATDOC", dtDoc);
              rowCorpo.put("DCCO_SCORPIVA", "N");
              // Only customer-order rows carry evasion flags and a delivery date.
              if (p_syncroTo.equals(SyncroDest.IMP_CLI))
              {
                rowCorpo.put("DCCO_EVASO", "N");
                rowCorpo.put("DCCO_EVADI_OR", "N");
                rowCorpo.put("DCCO_DTCONS", dtDoc);
              }

              // Each row goes both to the document and to the corpo list that the calculator
              // reads.
              documentData.rowAddCorpo(rowCorpo);
              corpo.add(rowCorpo);
            }
            else
            {
              // A rejected row is reported and makes result false, so the document is not saved,
              // although the remaining rows are still checked and reported.
              if (!p_scheduled)
              {
                if( !DaoString.getNotNullString(codArt).trim().equals("") ) {
                    p_logText += "Articolo '" + codArt + "' non trovato!\n";
                } else
                {
                  p_logText+="Articolo senza codice: "+ row.get("product_name").asText() +"\n";
                }
              }
              else
              {
                UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
                m.send("Errore Atlantis", "articolo '" + codArt + "' non trovato! - VmPrSyncroPS");
              }
              result = false;
            }
          }
          // Aggiunta riga di riferimento dell'ordine
          Hashtable<String, Object> rowCorpoRifOrd = new Hashtable();
          // A zero-quantity, zero-amount row is appended to every document, carrying the order
          // number and the shop reference in its description.
          rowCorpoRifOrd.put("DCCO_CODART", p_artDescr);
          rowCorpoRifOrd.put("DCCO_DESCR", "Rif. Ordine " + orderNumber + " " + node.get("reference").asText(""));
          // The unit comes from FS_PS_ARTUM, a different key from the FS2_PS_ARTUM used for
          // articles.
          rowCorpoRifOrd.put("DCCO_UM", DaoString.getNotNullString(p_htFissi.get("FS_PS_ARTUM")));
          rowCorpoRifOrd.put("DCCO_QTA", new Double(0));
          rowCorpoRifOrd.put("DCCO_UM_UMB", DaoString.getNotNullString(p_htFissi.get("FS_PS_ARTUM")));
          rowCorpoRifOrd.put("DCCO_QTA_UMB", new Double(0));
          rowCorpoRifOrd.put("DCCO_PRZ_LORDO", new Double(0));
          rowCorpoRifOrd.put("DCCO_PRZ_LORDOV", new Double(0));
          rowCorpoRifOrd.put("DCCO_PRZMANUALE", "N");
          rowCorpoRifOrd.put("DCCO_SC1", new Double(0));
          rowCorpoRifOrd.put("DCCO_SC2", new Double(0));
          rowCorpoRifOrd.put("DCCO_SC3", new Double(0));
          rowCorpoRifOrd.put("DCCO_SC4", new Double(0));
          rowCorpoRifOrd.put("DCCO_SC5", new Double(0));
          rowCorpoRifOrd.put("DCCO_SCONTOMANUALE", "N");
          rowCorpoRifOrd.put("DCCO_PRZ_NETTO", new Double(0));
          rowCorpoRifOrd.put("DCCO_PRZ_NETTOV", new Double(0));
          rowCorpoRifOrd.put("DCCO_IMPORTO", new Double(0));
          rowCorpoRifOrd.put("DCCO_IMPORTOV", new Double(0));
          rowCorpoRifOrd.put("DCCO_IMPORTOFISC", new Double(0));
          rowCorpoRifOrd.put("DCCO_IMPORTOFISCV", new Double(0));
          rowCorpoRifOrd.put("DCCO_PRZNETTOFISC", new Double(0));
          rowCorpoRifOrd.put("DCCO_PRZNETTOFISCV", new Double(0));

          rowCorpoRifOrd.put("DCCO_OMAGGIO", "N");
          rowCorpoRifOrd.put("DCCO_CODCAUMAG", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODCAUMAG")));
          rowCorpoRifOrd.put("DCCO_CODDEP", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODDEP1")));
          rowCorpoRifOrd.put("DCCO_CODDEPCOL", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODDEP2")));
          rowCorpoRifOrd.put("DCCO_MUOVIMAG", p_scaMag);
                    
          rowCorpoRifOrd.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
          rowCorpoRifOrd.put("DCCO_DATDOC", dtDoc);
          rowCorpoRifOrd.put("DCCO_SCORPIVA", "N");
          rowCorpoRifOrd.put("DCCO_COLLIRIGA", new Integer(0));
          rowCorpoRifOrd.put("DCCO_EVASO", "N");
          rowCorpoRifOrd.put("DCCO_EVADI_OR", "N");
          documentData.rowAddCorpo(rowCorpoRifOrd);
          corpo.add(rowCorpoRifOrd);

          // The calculator gets only the header fields it needs: currency, rate, payment discount,
          // advances, tax separation and value discount.
          Hashtable<String, Object> testaPiede = new Hashtable();
          testaPiede.put("DC_CAMBIO",documentData.getCampoTestata("DC_CAMBIO"));
          testaPiede.put("DC_VALUTA",documentData.getCampoTestata("DC_VALUTA"));
          testaPiede.put("DC_SCONTOPAG", documentData.getCampoTestata("DC_SCONTOPAG"));

          testaPiede.put("DC_ACCONTO", documentData.getCampoTestata("DC_ACCONTO"));
          testaPiede.put("DC_ACCONTOV", documentData.getCampoTestata("DC_ACCONTOV"));
          testaPiede.put("DC_SCORPOROIVA", documentData.getCampoTestata("DC_SCORPOROIVA"));
          testaPiede.put("DC_SCONTOVAL", documentData.getCampoTestata("DC_SCONTOVAL"));
          testaPiede.put("DC_SCONTOVALV", documentData.getCampoTestata("DC_SCONTOVALV"));
          
          calcDoc.setTestaPiede(testaPiede);
          calcDoc.setCorpo(corpo);
          calcDoc.setSpese(documentData.getSpese());
          // The single-phase flag is always "N" here, so this is false.
          calcDoc.setUsaMonofase(documentData.getCampoTestata("DC_SCORPMONOF").equals("S"));

          // When calcola fails, no totals, taxable amounts or due dates are added, but the
          // document can still be saved below.
          if( calcDoc.calcola()) {
              double totSconto=calcDoc.getTotSconto(true);
              boolean scorporo=calcDoc.isScorporoIvaPiede();
              if(totSconto!=0 || scorporo)
              {
                // With a foot discount or tax separation at the foot, each body row gets a share
                // of the discount proportional to its amount before its fiscal columns are
                // rewritten.
                int idxImportoRiga=schTable.getField("DCCO_IMPORTO").getFieldIndex();
                int idxCodIva=schTable.getField("DCCO_CODIVA").getFieldIndex();
                Hashtable<String,Double> codiciIva=calcDoc.getCodiciIva();
                Iterator itFisc = documentData.getCorpo().iterator();

                while (itFisc.hasNext())
                {
                  // Body rows are stored as arrays indexed by the schema's field index, which is
                  // why indexes were read from the table schema.
                  Object rowFisc[] = (Object[]) itFisc.next();

                  for (int campo : campiFisc)
                  {

                    double importoRiga=DaoNumeric.toDouble(rowFisc[idxImportoRiga]);
                    double importo=importoRiga;
                    String codIva=DaoString.getNotNullString(rowFisc[idxCodIva]);
                    // Example: total discount 10 over row total 200 gives a row of 50 a share of
                    // 2.5; with separation at 22%, 47.5 × 100 / 122 ≈ 38.93. The reference row,
                    // with amount 0 and no VAT code, stays 0.
                    double sconto=DaoMath.round(totSconto/calcDoc.getTotRigheDoc(true)*importoRiga, p_nDecImporti);
                    if(calcDoc.isScorporoIvaPiede())
                    {
                      importoRiga-=sconto;
                      importo=scorporaIva(codiciIva,importoRiga,codIva,p_nDecImporti);
                    }
                    else
                    {
                      importoRiga-=sconto;
                      importo=importoRiga;
                    }

                    // Each of the four fiscal columns receives the same adjusted row amount.
                    rowFisc[campo] = importo;
                    
                  }
                }
              }
              // DATI TOTALI
              Vector<FieldValue> tot = new Vector<FieldValue>();
              // Each total is written twice: with the flag true in the plain column and with false
              // in the V column.
              tot.add(new FieldValue("DCTT_TOTMERCE", Types.DOUBLE, calcDoc.getTotMerce(true)));
              tot.add(new FieldValue("DCTT_TOTMERCEV", Types.DOUBLE, calcDoc.getTotMerce(false)));

              tot.add(new FieldValue("DCTT_TOTSPESE", Types.DOUBLE, calcDoc.getTotSpese(true)));
              tot.add(new FieldValue("DCTT_TOTSPESEV", Types.DOUBLE, calcDoc.getTotSpese(false)));

              tot.add(new FieldValue("DCTT_TOTIMP", Types.DOUBLE, calcDoc.getTotImponibile(true)));
              tot.add(new FieldValue("DCTT_TOTIMPV", Types.DOUBLE, calcDoc.getTotImponibile(false)));

              tot.add(new FieldValue("DCTT_TOTIVA", Types.DOUBLE, calcDoc.getTotIva(true)));
              tot.add(new FieldValue("DCTT_TOTIVAV", Types.DOUBLE, calcDoc.getTotIva(false)));

              tot.add(new FieldValue("DCTT_SCONTO", Types.DOUBLE, calcDoc.getTotSconto(true)));
              tot.add(new FieldValue("DCTT_SCONTOV", Types.DOUBLE, calcDoc.getTotSconto(false)));

              tot.add(new FieldValue("DCTT_TOTDOC", Types.DOUBLE, calcDoc.getTotDocumento(true)));
              tot.add(new FieldValue("DCTT_TOTDOCV", Types.DOUBLE, calcDoc.getTotDocumento(false)));

              tot.add(new FieldValue("DCTT_ACCONTI", Types.DOUBLE, calcDoc.getAcconto(true)));
              tot.add(new FieldValue("DCTT_ACCONTIV", Types.DOUBLE, calcDoc.getAcconto(false)));

              tot.add(new FieldValue("DCTT_TOTPAG", Types.DOUBLE, calcDoc.getTotAPagare(true)));
              tot.add(new FieldValue("DCTT_TOTPAGV", Types.DOUBLE, calcDoc.getTotAPagare(false)));
              tot.add(new FieldValue("DCTT_TOTOMAGGI", Types.DOUBLE, calcDoc.getTotOmaggi(true)));
              tot.add(new FieldValue("DCTT_TOTOMAGGIV", Types.DOUBLE, calcDoc.getTotOmaggi(false)));
              tot.add(new FieldValue("DCTT_IVAOMAGGI", Types.DOUBLE, calcDoc.getIvaOmaggi(true)));
              tot.add(new FieldValue("DCTT_IVAOMAGGIV", Types.DOUBLE, calcDoc.getIvaOmaggi(false)));
              documentData.setTotali(tot);
              // DATI IMPONIBILI
              Hashtable impon = calcDoc.getImponibiliImposta();
              // Each VAT code maps to a two-element array, taxable amount first and tax second, in
              // both versions.
              Hashtable imponV = calcDoc.getImponibiliImpostaV();
              Iterator it1 = impon.keySet().iterator();
              while (it1.hasNext())
              {
                String codIva = (String) it1.next();
                Double riga[] = (Double[]) impon.get(codIva);
                Double rigaV[] = (Double[]) imponV.get(codIva);
                Hashtable<String, Object> rigaImp = new Hashtable();
                rigaImp.put("DCIM_CODIVA", codIva);
                rigaImp.put("DCIM_IMPON", riga[0]);
                rigaImp.put("DCIM_IVA", riga[1]);
                rigaImp.put("DCIM_IMPONV", rigaV[0]);
                rigaImp.put("DCIM_IVAV", rigaV[1]);
                documentData.rowAddImponibili(rigaImp);
              }

              // SCADENZE (USANDO GLI IMPORTI TOTALI SCORPORATI)
              String codSogg = DaoString.getNotNullString(documentData.getCampoTestata("DC_SOGGETTO"));
              // The header's subject type is always "C" here, so the customer's excluded months
              // and day apply.
              String tipoAna = DaoString.getNotNullString(documentData.getCampoTestata("DC_TIPOANA"));
              int meseEscl1 = 0;
              int meseEscl2 = 0;
              int gioScad = 0;
              if (tipoAna.equals("C"))
              {
                BaEnCliente enCli = new BaEnCliente(c, codSogg);
                meseEscl1 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD1"));
                meseEscl2 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD2"));
                gioScad = DaoNumeric.toInteger(enCli.GetField("CL_NOSCADGG"));
              }
              else if (tipoAna.equals("F"))
              {
                BaEnFornitore enFor = new BaEnFornitore(c, codSogg);
                meseEscl1 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD1"));
                meseEscl2 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD2"));
                gioScad = DaoNumeric.toInteger(enFor.GetField("FR_NOSCADGG"));
              }
              String codPag = DaoString.getNotNullString(documentData.getCampoTestata("DC_CODPAG"));
              // Due dates use the payment code, the order date and the computed totals, rounded to
              // the amount decimals.
              if (scad.calcola(p_valuta, p_valuta, calcCambio.getCambio(), codPag, dtDoc, calcDoc.getTotAPagare(true), calcDoc.getTotImponibile(true), calcDoc.getTotIva(true), calcDoc.getTotSpese(true), p_nDecImporti, meseEscl1, meseEscl2, gioScad))
              {
                DaoList resultScad = scad.getScadenze();
                Hashtable<String, Object> rigaScad = new Hashtable<String, Object>();
                if (resultScad != null)
                {
                  // The same map is filled and added again for each due date.
                  for (int z = 0; z < resultScad.size(); z++)
                  {
                    rigaScad.put("DCSC_DATSCAD", resultScad.getValue(z, "DATA"));
                    rigaScad.put("DCSC_IMPSCAD", resultScad.getValue(z, "IMPORTO"));
                    rigaScad.put("DCSC_IMPSCADV", resultScad.getValue(z, "IMPORTOV"));
                    documentData.rowAddScadenze(rigaScad);
                  }
                }
              }
          }

          // destinazione (solo se diversa dall'indirizzo di fatturazione)
          JsonNode nodeAdrInvoice = node.get("addr_invoice");
          // A delivery address is stored only when both addresses exist and their ids differ; each
          // field is cut to its column size.
          JsonNode nodeAdrDelivery = node.get("addr_delivery");
          if( nodeAdrDelivery != null && nodeAdrInvoice != null
              && !nodeAdrInvoice.get("id").asText().equals( nodeAdrDelivery.get("id").asText() ) ) {
              Vector<FieldValue> sped = new Vector<FieldValue>();
              sped.add(new FieldValue("DCDE_DESTNOME", Types.VARCHAR, DaoString.cutTo(nodeAdrDelivery.get("alias").asText("") , 30).trim()));
              sped.add(new FieldValue("DCDE_DESTINDIR", Types.VARCHAR, DaoString.cutTo(nodeAdrDelivery.get( "address1" ) .asText("").trim() + " " + nodeAdrDelivery.get("address2").asText("").trim(), 50)));
              sped.add(new FieldValue("DCDE_DESTCAP", Types.VARCHAR, DaoString.cutTo(nodeAdrDelivery.get( "postcode" ) .asText(""), 10).trim()));
              sped.add(new FieldValue("DCDE_DESTCITTA", Types.VARCHAR, DaoString.cutTo(nodeAdrDelivery.get( "city" ) .asText(""), 30).trim()));
              // Province and country come from the order's ISO fields rather than from the address
              // node.
              sped.add(new FieldValue("DCDE_DESTPROV", Types.VARCHAR, DaoString.cutTo(node.get("addr_delivery_state_iso").asText(""), 30).trim()));
              sped.add(new FieldValue("DCDE_DESTNAZIONE", Types.VARCHAR, DaoString.cutTo(node.get("addr_delivery_country_iso").asText(""), 30).trim()));
              sped.add(new FieldValue("DCDE_DESTTELEFONO", Types.VARCHAR, DaoString.cutTo(nodeAdrDelivery.get( "phone" ) .asText(""), 15).trim()));
              sped.add(new FieldValue("DCDE_DESTFAX", Types.VARCHAR, DaoString.cutTo(nodeAdrDelivery.get( "phone_mobile" ) .asText(""), 15).trim()));
              documentData.setDatiDest(sped);
          }
          
          // Saving requires that no row, customer or date error has occurred.
          if (result)
          {
            String filtroWhere = "DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? AND DC_ESERCIZIO=? ";
            Vector<KeyValue> vtKey = new Vector<KeyValue>();
            vtKey.add(new KeyValue("DC_FILTER", Types.VARCHAR, p_ditta));
            vtKey.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, orderNumber));
            vtKey.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, p_serieDoc));
            vtKey.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, eserc));

            // recLoad finds an existing document with the same key, which switches the save from
            // insert to update.
            boolean recLoaded = documentData.recLoad(filtroWhere, vtKey);

            String operation = "I";
            if (recLoaded)
            {
              operation = "U";
            }
            // The body child learns the customer so that its warehouse movements are booked to
            // that subject.
            if (p_syncroTo.equals(SyncroDest.POS))
            {
              ((PoDaPosOutCorpo) documentData.getDaoDataChild("POS_CORPO")).setSoggettoMovimentiMagazzino(codCli);
            }
            else if (p_syncroTo.equals(SyncroDest.IMP_CLI))
            {
              ((OrDaImpCliCorpo) documentData.getDaoDataChild("IMP_CLI_CORPO")).setSoggettoMovimentiMagazzino(codCli);
            }
            // With p_ignoraOrdiniZero set, a zero document total skips the save and leaves result
            // true.
            if (!p_ignoraOrdiniZero || calcDoc.getTotDocumento(true) != 0)
            {
              // 3 = inserimento, 2 = aggiornamento
              if (!documentData.recAdd(operation.equalsIgnoreCase("I") ? 3 : 2))
              {
                if (!p_scheduled)
                {
                  p_logText += "Ordine '" + orderNumber + "(" + orderNumber + ")' non salvato!\n";
                }
                else
                {
                  UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
                  m.send("Errore Atlantis", "Ordine '" + orderNumber + "' non salvato! - VmPrSyncroVM2");
                }
                // A failed save makes the order fail, which stops the remaining orders in
                // executeHttp.
                result = false;
              }
            }
          }
        }
        else
        {
          // Deletion is tried in the resolved exercise and then in the calendar year before the
          // order date; the result comes from the second call only.
          result = documentData.recDelete(orderNumber, p_serieDoc, eserc);
          eserc = String.valueOf(cal.get(Calendar.YEAR) - 1);
          result = documentData.recDelete(orderNumber, p_serieDoc, eserc);
        }
      }
      else
      {
        if (!p_scheduled)
        {
          p_logText += "Errore durante il caricamento del cliente '" + codCli + "' !\n";
        }
        else
        {
          UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
          m.send("Errore Atlantis", "Errore durante il caricamento del cliente '" + codCli + "' ! - VmPrSyncroPS");
        }
        // A failed customer fetch fails the order and so stops the remaining orders.
        result = false;
      }

      // The commit runs on both outcomes, so changes made before a failure, such as a synced
      // customer, are kept.
      t.commit();
    }
    else
    {
      // Without a transaction the result stays true, so the order loop does not stop.
      p_logText += "Errore su creazione transazione database.";
    }
    return result;
  }

  /**
   * FS2_PS_CATCLI holds "group id,category" pairs. Example: "3,C01,4,C02" gives {3=C01, 4=C02}. An
   * odd count throws an index error and a non-numeric id throws NumberFormatException.
   */
  private HashMap<Integer, String> getCatCliMap()
  {
    HashMap<Integer, String> result = new HashMap();
    String tabCateg = DaoString.getNotNullString(p_htFissi.get("FS2_PS_CATCLI"));
    if( ! tabCateg.trim().equals("") )
    {
      String[] tab = tabCateg.split("[,]");
      // The step of two reads each id with the value that follows it.
      for (int k = 0; k < tab.length; k += 2)
      {
        result.put(Integer.valueOf(tab[k]), tab[k + 1]);
      }
    }
    return result;
  }

  /**
   * FS2_PS_MULTICODIVA holds "tax group,VAT code" pairs with text keys, matching String.valueOf of
   * the product's integer tax group; an odd count throws an index error.
   */
  private HashMap<String, String> getCodIvaMap()
  {
    HashMap<String, String> result = new HashMap();
    String tabCodIva = DaoString.getNotNullString(p_htFissi.get("FS2_PS_MULTICODIVA"));
    if( ! tabCodIva.trim().equals("") )
    {
      String[] tab = tabCodIva.split("[,]");
      for (int k = 0; k < tab.length; k += 2)
      {
        result.put(tab[k], tab[k + 1]);
      }
    }
    return result;
  }
  
  /**
   * Parses the URL and rejects any scheme other than http or https, case-insensitively, with
   * MalformedURLException, so image downloads reach only web addresses. A text that is not a URL
   * throws from the constructor.
   */
  private static URL toImageUrl(String imgUrl) throws MalformedURLException
  {
    URL url = new URL(imgUrl);
    String protocol = url.getProtocol();
    if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol))
    {
      throw new MalformedURLException("Protocollo non supportato: " + protocol);
    }
    return url;
  }

  /**
   * Removes tax from an amount with the VAT percentage of its code: amount × 100 / (100 + perc),
   * rounded to nDec. Example: 122 at 22% gives 100. A blank code with a zero amount, as on the
   * reference row, and a zero percentage both return the amount unchanged.
   */
  private Double scorporaIva( Hashtable<String,Double> codiciIva, Double importo, String codIva, int nDec )
  {

    if (DaoString.getNotNullString(codIva).trim().equals("") && (DaoNumeric.toDouble(importo) == 0d))
    {
      return importo;
    }
    // The code must be a key of the calculator's VAT table; this runs only for rows with a code or
    // a non-zero amount.
    double perc = codiciIva.get(codIva);
    if (perc != 0)
    {
      return DaoMath.round(importo * 100 / (100 + perc), nDec,true);
    }
    return importo;
  }
  
  /**
   * Upserts one shop customer as subject and customer inside a transaction. Contact fields come
   * from the first address, commercial data from the template customer and the category from the
   * group map. Every address becomes a destination keyed by its shop id. The result is true only
   * when all saves that ran succeeded.
   */
  private boolean processCustomerHttp(JsonNode node)
  {
    boolean result = false;

    String id = node.get("id").asText();
    String email = node.get("email").asText("");

    // Example: id 42 gives "000042V", the same code processOrderHttp derives from id_customer.
    String codCli = DaoString.padl(id, 6, '0') + "V";

    DaoSafeTransaction t = new DaoSafeTransaction();
    if (t.beginTransaction())
    {
      Connection c = t.getConnection();
      // An existing subject is loaded and updated; the Exists checks below preserve its second
      // name, short name, fax and web fields.
      BaEnSoggetto sogg = App.Soggetto(c,codCli);
      sogg.SetField("SO_CODICE", codCli);

      // Business name is "LASTNAME FIRSTNAME", upper-cased and trimmed.
      String ragSoc = node.get("lastname").asText("") + " " + node.get("firstname").asText("");
      node.get("active").asInt(1);

      ragSoc = ragSoc.toUpperCase().trim();

      sogg.SetField("SO_RAGSOC", ragSoc);
      sogg.SetField("SO_RAGSOC2", sogg.Exists() ? sogg.GetField("SO_RAGSOC2", "") : "");
      sogg.SetField("SO_SIGLARIC", sogg.Exists() ? sogg.GetField("SO_SIGLARIC", "") : "");
      sogg.SetField("SO_VALUTA", p_valuta);

      /*procedura che utilizza il primo indirizzo per l'anagrafica*/
      if( node.get("addresses").has(0) ) {
        // Only the first address fills the subject; a customer without addresses keeps its
        // previous address fields and gets no language.
        JsonNode adr = node.get("addresses").get(0);
        sogg.SetField("SO_INDIR", ( adr.get("address1").asText("")+" "+adr.get("address2").asText("")).trim() );
        String cap = adr.get("postcode").asText("");
        // In a company configured for IT the postcode is left-padded to five digits, for example
        // "123" becomes "00123".
        if( UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("IT") ) {
            cap = DaoString.padl(cap,5,'0');
        }
        sogg.SetField("SO_CAP", cap );
        sogg.SetField("SO_CITTA", adr.get("city").asText("") );
        sogg.SetField("SO_PROV", adr.get("state_iso").asText("") );
        sogg.SetField("SO_NAZIONE", adr.get("country_iso").asText("") );
        sogg.SetField("SO_LINGUA", p_lingua);

        sogg.SetField("SO_TELEFONO", adr.get("phone").asText("" ) );
        sogg.SetField("SO_FAX",  sogg.Exists() ? sogg.GetField("SO_FAX","") : ""  );
        sogg.SetField("SO_CELL", adr.get("phone_mobile").asText("") );
        sogg.SetField("SO_WEB", sogg.Exists() ?  sogg.GetField( "SO_WEB", "") : ""  );
        sogg.SetField("SO_EMAIL", email );
        
        String cf = "";
        String cfSogg = sogg.GetFieldString("SO_CODFISC").trim();
        if( adr.has("dni") ) {
            cf = adr.get("dni").asText("").trim();
        }
        // A stored fiscal code is kept when the shop sends none; otherwise the shop value, even an
        // empty one, replaces it.
        sogg.SetField("SO_CODFISC", sogg.Exists() && cfSogg.length() > 0 && cf.length() == 0 ? cfSogg : cf );
        sogg.SetField("SO_PIVACOE", adr.get("vat_number").asText("") );
        sogg.SetField("SO_NOTE", node.get("note").asText("") );
        
        // Only subjects being created in an IT-configured company get SO_FTEL_UFF; for a non-IT
        // country the fiscal code is moved into SO_PIVACOE and cleared.
        if( UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("IT") ) { 
          String isoNazione = adr.get("country_iso").asText("");
          if( !sogg.Exists() && isoNazione.length() > 0 ) {
              if( isoNazione.toUpperCase().equals("IT") ) {
                  sogg.SetField("SO_FTEL_UFF", "0000000" );
              } else { // estero
                  sogg.SetField("SO_FTEL_UFF", "XXXXXXX" );
                  sogg.SetField("SO_PIVACOE", sogg.GetFieldString("SO_CODFISC"));
                  sogg.SetField("SO_CODFISC", "" );
              }
          }
        }
      }
      
      // The subject save sets the result; customer and destination saves can only turn it false.
      result = sogg.Save();

      BaEnCliente cli = sogg.Cliente();
      // The template customer from p_dataCli is the source of all customer data; when it does not
      // exist no customer data is copied or saved.
      BaEnCliente cliSource = new BaEnCliente(c, DaoString.getNotNullString( p_dataCli.get("CL_CODICE") ) );
      if( cliSource.Exists() ) {
          cli.CopyDataFrom(cliSource);
          // Each shop group with a mapping sets the category, so the last mapped group wins.
          Iterator<JsonNode> it1 = node.get("groups").iterator();
          HashMap<Integer, String> mapCate = getCatCliMap();
          while (it1.hasNext()) {
              JsonNode idGrp = it1.next();
              if( mapCate.get( idGrp.intValue() ) != null ) {
                cli.SetField("CL_CODCAT", mapCate.get( idGrp.intValue() ) );
              }
          }
          
          result = result && cli.Save();
      }

      if (result)
      {
        
        /*nodi : addresses*/
        
        int kk = 0;
        // Destinations are written only after the subject and customer saves succeeded.
        Iterator<JsonNode> it1 = node.get("addresses").iterator();
        while (it1.hasNext())
        {
          JsonNode adr = it1.next();

          // The shop's id_address is the destination code, so the same address updates the same
          // destination on every sync.
          Integer codDest = adr.get("id_address").asInt();
          BaEnClienteDestinazione dest = cli.Destinazione(codDest);
          dest.SetField("CLD_CODDES", new Integer(codDest));

          // Destinations take the customer's name instead of an address alias.
          String nomeDest = node.get("lastname").asText("") + " " + node.get("firstname").asText("");
          nomeDest = nomeDest.toUpperCase().trim();

          int nRiga;
          if (!dest.Exists())
          {
            // A new destination gets the next row number after the customer's highest; an existing
            // one keeps its number.
            nRiga = BaEnClienteDestinazione.getLastRiga(c, p_ditta, codCli) + 1;
          }
          else
          {
            nRiga = DaoNumeric.toInteger(dest.GetField("CLD_RIGA"));
          }

          dest.SetField("CLD_RIGA", new Integer(nRiga));
          dest.SetField("CLD_NOME", nomeDest);
          dest.SetField("CLD_INDIR", "xxx" );
          dest.SetField("CLD_INDIR", ( adr.get("address1").asText("")+" "+adr.get("address2").asText("")).trim() ); 
          dest.SetField("CLD_CAP",  adr.get("postcode").asText("") );
          dest.SetField("CLD_CITTA", adr.get("city").asText("") );
          dest.SetField("CLD_PROV", adr.get("state_iso").asText("") );
          dest.SetField("CLD_NAZIONE", adr.get("country_iso").asText("") );
          dest.SetField("CLD_TELEFONO", adr.get("phone").asText("" ) );
          // Fax is copied from the subject as it was when loaded.
          dest.SetField("CLD_FAX",  sogg.Exists() ? sogg.GetField("SO_FAX","") : ""  );
          dest.SetField("CLD_CODAGE1", dest.Exists() ? dest.GetField("CLD_CODAGE1", "") : "");
          dest.SetField("CLD_CODAGE2", dest.Exists() ? dest.GetField("CLD_CODAGE2", "") : "");
          dest.SetField("CLD_DISPAMM", dest.Exists() ? dest.GetField("CLD_DISPAMM", "N") : "N");
          dest.SetField("CLD_DEFAULT", dest.Exists() ? dest.GetField("CLD_DEFAULT", "N") : "N");
          // Every address is attempted, but a failed save keeps the result false.
          result = result && dest.Save();

          kk++;
        }
      }

      // The commit runs on both outcomes, so a subject saved before a failing destination stays
      // saved.
      t.commit();
    }
    else
    {
      p_logText += "Errore su creazione transazione database.";
    }
    return result;
  }
  
  /**
   * Refreshes categories, countries and brands before products, only in interactive runs;
   * scheduled runs skip them. Each sync's own result is ignored and this method returns true in
   * every case.
   */
  private boolean syncroHttpTabelleAppoggio()
  {
    boolean result = false;

    // step 1
    int prTab = 0;
    if (!p_scheduled)
    {
      prTab = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Syncro tabelle di appoggio", 0, 3);
    }

    // step2 gruppi merceologici
    if (!p_scheduled)
    {
        // sincronizzo i gruppi solo se non disattivati
        if( UtSingletonObjectProvider.getEnFissi().GetField("PS_NO_GRUP_MERC", "N" ).equals("N") ) {
            // Categories are synced only while PS_NO_GRUP_MERC is "N", the same flag that turns
            // category matching on in processProductHttp.
            syncroGrpHttp();
        }
        DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prTab, 1);
    }

    // step3 paesi nazioni
    if (!p_scheduled)
    {
      // Countries are upserted before customers, whose addresses carry country ISO codes.
      syncroNazioniHttp();
      DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prTab, 2);
    }

    // step4 marche
    if (!p_scheduled)
    {
      // Brands are upserted before products are read.
      syncroMarcheHttp();
      DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prTab, 3);
    }

    if (!p_scheduled)
    {
      DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prTab, 1);
      DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(prTab);
    }
    result = true;

    return result;
  }

  /**
   * Saves a category tree depth-first, one group per node, with codes made of dot-joined
   * four-digit ids. Example: root id 2 gives "0002" at level 1 and its child 15 gives "0002.0015"
   * at level 2. Nodes below level 6 are skipped and count as success. The result reflects the
   * node's own save and then the last child processed.
   */
  private boolean processGrpNode( int level, String codTree, JsonNode node ) {
    
    boolean result = true;
    if( level <= 6 ) {
        String cod = "";
        // Ids are padded to four digits, which processProductHttp relies on when it matches group
        // codes by suffix.
        cod = DaoString.padl(""+ node.get("id").asInt(), 4,'0');
        String descr = node.get("name").asText("");
        String codGrp = codTree.equals("") ? cod : codTree+"."+cod;
        // The level limit keeps the code at six parts at most, so the copy into the six-slot array
        // never overflows.
        String[] codGrpParts = codGrp.split("[\\.]");
        String[] parts = new String[] {"", "", "", "", "", ""};
        System.arraycopy(codGrpParts, 0, parts, 0, codGrpParts.length);
        MaEnGruppoMerc gp = App.GruppoMerceologico( codGrp );
        gp.SetField("GR_LIV1", DaoString.getNotNullString(parts[0]));
        gp.SetField("GR_LIV2", DaoString.getNotNullString(parts[1]));
        gp.SetField("GR_LIV3", DaoString.getNotNullString(parts[2]));
        gp.SetField("GR_LIV4", DaoString.getNotNullString(parts[3]));
        gp.SetField("GR_LIV5", DaoString.getNotNullString(parts[4]));
        gp.SetField("GR_LIV6", DaoString.getNotNullString(parts[5]));
        gp.SetField("GR_CODICE", codGrp);
        gp.SetField("GR_DESCR", descr);

        // Nodes with children are stored as "S"; only groups marked "N" can be matched to
        // articles.
        gp.SetField("GR_NODO", node.get("children").elements().hasNext() ? "S" : "N");
        gp.SetField("GR_LIVELLO", level);
        gp.SetField("GR_NREPARTO", 0);

        // Children are visited only when the parent saved, so a failed save prunes its whole
        // subtree.
        result = gp.Save();
        if( result ) {
          level++;
          Iterator<JsonNode> it1 = node.get("children").elements();
          while( it1.hasNext() ) {
            JsonNode cldNode = it1.next();
            result = processGrpNode( level, codGrp, cldNode );
          }
       
        }
    }
    return result;
  }
  
  /**
   * Downloads the category tree with getcateg and saves it from its root node, which must itself
   * carry an id, a name and children. Returns the tree result, or false on errors or an
   * unsuccessful response.
   */
  private boolean syncroGrpHttp()
  {
    boolean result = false;
    VmPrPsHttpClient http = new VmPrPsHttpClient();
    http.addParameter(DaoHttpClient.ParType.GET, "cmd", "getcateg");
    try
    {
      if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S"))
      {
        http.execute();
      }
      else
      {
        http.executeCrypted();
      }
      if (ArrayUtils.contains(new Integer[]
                {
                  200, 301, 302
                }, http.getResponseCode()))
      {
        JsonNode jsonResponse = http.mapToNode();
        if( jsonResponse.get("success").equals( BooleanNode.TRUE ) ) {
            JsonNode categories = jsonResponse.get("categories");
            result = processGrpNode( 1, "", categories );
        }
      }
    }
    catch (Exception ex)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
    }
    return result;
  }

  /**
   * Sets p_valuta to the currency of the company's exercise whose date range includes the given
   * date; when no exercise matches, the value is left as it was.
   */
  private void setupValuta(Date data)
  {
    DaoQuery dqVal = new DaoQuery(p_connection, "SELECT ES_VALUTA FROM ESERCIZI WHERE ES_DTINI<=? AND ES_DTFIN>=? AND ES_FILTER = ? ");
    dqVal.addParameter(1, data);
    dqVal.addParameter(2, data);
    dqVal.addParameter(3, p_ditta);
    Object[] rowVal = dqVal.getRow();
    if (rowVal != null)
    {
      p_valuta = (Integer) DaoNumeric.getNotNullNumber(rowVal[0], 0);
    }
    dqVal.close();
  }

  /**
   * Upserts each country returned by getcountry, using the ISO code as key, name and ISO value.
   * Returns true when the response was successful, regardless of individual saves.
   */
  private boolean syncroNazioniHttp()
  {
      boolean result = false;
      VmPrPsHttpClient http = new VmPrPsHttpClient();
      http.addParameter(DaoHttpClient.ParType.GET, "cmd", "getcountry");

      try
      {
        if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S"))
        {
          http.execute();
        }
        else
        {
          http.executeCrypted();
        }
        if (ArrayUtils.contains(new Integer[]
                  {
                    200, 301, 302
                  }, http.getResponseCode()))
        {
          JsonNode jsonResponse = http.mapToNode();
          if( jsonResponse.get("success").equals( BooleanNode.TRUE ) ) {

            JsonNode countries = jsonResponse.get("countries");
            Iterator<JsonNode> it1 = countries.iterator();
            while (it1.hasNext())
            {
              JsonNode jNaz = it1.next();
              // A country without an ISO code gets the placeholder code "--".
              String iso = jNaz.get("iso_code").asText("--");
              String desc = jNaz.get("name").asText("");
              BaEnNazione eNaz = App.Nazione(iso);
              eNaz.SetField("NA_CODICE", iso);
              eNaz.SetField("NA_NOME", desc);
              eNaz.SetField("NA_ISO", iso);
              // Only "SM" is flagged in NA_RSM.
              eNaz.SetField("NA_RSM", iso.equals("SM") ? "S" : "N");
              eNaz.Save();
            }
            result = true;
          }
        }        
      }
      catch (Exception ex)
      {
        DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
      }
      return result;
  }

  /**
   * Upserts each brand from getmanufacturers, keyed by the shop's manufacturer id as text.
   * Individual save results are ignored, and the method returns true whenever the response was
   * successful.
   */
  private boolean syncroMarcheHttp()
  {
      boolean result = false;
      VmPrPsHttpClient http = new VmPrPsHttpClient();
      http.addParameter(DaoHttpClient.ParType.GET, "cmd", "getmanufacturers");

      try
      {
        if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S"))
        {
          http.execute();
        } else {
          http.executeCrypted();
        }
        if (ArrayUtils.contains(new Integer[]
                  {
                    200, 301, 302
                  }, http.getResponseCode()))
        {
          JsonNode jsonResponse = http.mapToNode();
          if( jsonResponse.get("success").equals( BooleanNode.TRUE ) ) {
            JsonNode manufact = jsonResponse.get("manufacturers");
            Iterator<JsonNode> it1 = manufact.iterator();

            while (it1.hasNext())
            {
              JsonNode jMan = it1.next();
              String cod = jMan.get("id_manufacturer").asText("--");
              String desc = jMan.get("name").asText("");
              MaEnMarca enMarca = new MaEnMarca(cod);
              enMarca.SetField("MR_CODICE", cod );
              enMarca.SetField("MR_DESCR", desc );
              enMarca.Save();
            }
            result = true;
          }
        }        
      }
      catch (Exception ex)
      {
        DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
      }
      return result;
  }
  
  /**
   * Reads the account and VAT code of the shipping expense p_speseTraspCod from SPESE; when no row
   * matches, both fields keep their current values.
   */
  private void leggiDatiSpese()
  {
    DaoQuery dq = new DaoQuery(p_connection, "SELECT SP_CONTO,SP_CODIVA FROM SPESE WHERE SP_FILTER=? AND SP_CODICE=? ");
    dq.addParameter(1, p_ditta);
    dq.addParameter(2, p_speseTraspCod);

    Object[] row = dq.getRow();
    if (row != null)
    {
      p_speseTraspConto = DaoString.getNotNullString(row[0]);
      p_speseTraspIva = DaoString.getNotNullString(row[1]);
    }
    dq.close();
  }

}
