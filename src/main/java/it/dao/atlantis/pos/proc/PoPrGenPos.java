package it.dao.atlantis.pos.proc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnCausDocOrigine;
import it.dao.atlantis.base.data.entity.BaEnCausDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.BaPrCalcScadenze;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.pos.data.PoDaPosOut;
import it.dao.atlantis.pos.data.PoDaPosOutCorpo;
import it.dao.atlantis.util.UtMsgDoc;
import it.dao.atlantis.util.UtScriptDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.text.DaoDateFormatter;
import it.dao.util.DaoCollectionUtil;
import it.dao.util.DaoCounter;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

/**
 * DOCUMENTO VENDITA AL BANCO<br>
 *
 */
public class PoPrGenPos {
  
  private Connection p_connection;
  private String p_ditta;
  private Date p_dataDoc;
  private int p_valutaEserc;
  private int p_nDecImporti;
  private String p_artDescr;
  
  private String p_numDoc="";
  private String p_serieDoc="";
  private String p_eserDoc="";
  private String p_avvisiGenerazione="";
  
  private StringBuilder p_logGenerazione=new StringBuilder();
  
  
  
  /**
   * COSTRUTTORE<BR>
   * 
   * @param connection connessione da utilizzare
   * @param ditta codice ditta
   * @param dataDoc data chiusura vendita
   */
  public PoPrGenPos(Connection connection,String ditta,Date dataDoc) {
    p_connection=connection;
    p_ditta=ditta;
    p_dataDoc=dataDoc;
    
    DaoSysSetupProvider setup=DaoSingletonObjectProvider.getSysSetupProvider(p_connection,p_ditta);
    p_nDecImporti=setup.getNumDecimalAmount();
    
    p_valutaEserc=DaoSingletonObjectProvider.getJMainFrame() instanceof Main ? ((Main) DaoSingletonObjectProvider.getJMainFrame()).getValuta() : 0;
    p_artDescr=DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODARTDESC",""));
  }
  
  
  /**
   * Impostato alla fine della generazione: numero documento POS generato
   * 
   * @return numero documento
   */
  public String getNumDoc() {
    return p_numDoc;
  }


  /**
   * Impostato alla fine della generazione: serie documento POS generato
   * 
   * @return serie documento
   */
  public String getSerieDoc() {
    return p_serieDoc;
  }
  
  
  /**
   * Impostato alla fine della generazione: esercizio documento POS generato
   * 
   * @return esercizio documento
   */
  public String getEserDoc() {
    return p_eserDoc;
  }
  
  
  /**
   * Eventuali avvisi emersi durante la generazione della vendita al banco.<br>
   * Da leggere solamente dopo la generazione.
   * 
   * @return testo con avvisi emersi
   */
  public String getAvvisiTxt() {
    return p_avvisiGenerazione;
  }

  
  /**
   * Restituisce il codice serie documento dato il tipo di causale
   * 
   * @param conn connessione da utilizzare
   * @param ditta codice ditta
   * @param cauDoc codice causale
   * @return codice serie
   */
  public static String getSerieDocumento(Connection conn,String ditta,String cauDoc) {
    // Returns an empty string when no POS reason matches the code.
    DaoQuery dqSerie=new DaoQuery(conn,"SELECT CDC_CODSERIE FROM CAUSALI_DOC_C WHERE CDC_FILTER=? AND CDC_TIPDOC='POS' AND CDC_CODICE=? ");
    dqSerie.addParameter(1, ditta);
    dqSerie.addParameter(2, cauDoc);
    Object[] rowData=dqSerie.getRow();
    
    if (rowData!=null) {
      return DaoString.getNotNullString(rowData[0]);
    }//_if
    return "";
    
  }
  
  
  
  /**
   * Genera un documento in Vendita al Banco dato un singolo IMPEGNO CLIENTE.<br>
   *  
   * @param cauPos codice causale vendita al banco da impostare
   * @param nDoc numero impegno da cui partire
   * @param serie serie impegno
   * @param dtDoc data impegno
   * @param esercizio esercizio impegno
   * @param righeDoc eventuale elenco numero riga da copiare sul documento (impostare null per copiare l'impegno per intero)
   * @throws Exception
   */
  public void generaDaSingoloImpegno(String cauPos,String nDoc,String serie,Date dtDoc,String esercizio,Integer[] righeDoc) throws Exception {

    
    p_numDoc="";
    p_serieDoc="";
    p_eserDoc="";
    p_avvisiGenerazione="";
    p_logGenerazione=new StringBuilder();
  
    // The exercise is derived from the sale date, not from the commitment's exercise.
    String eserPos=BaEnEsercizio.getEsercizioByDate(p_connection,p_ditta,p_dataDoc,null,null);
    if (eserPos==null) {
      throw new Exception("Esercizio non determinato in base a data documento");
    }
    String seriePos=getSerieDocumento(p_connection,p_ditta,cauPos);

    
    // Inizio transazione
    if (!DaoTransaction.setAutocommitOff(p_connection)) {
      throw new Exception("Impossibile aprire la transazione");
    }//_if
  
    try {
      // All writes run with autocommit off; on any exception they are rolled back and the result
      // fields cleared, and the generation log is appended to the rethrown message.
      genera(cauPos,seriePos,eserPos,nDoc,serie,dtDoc,esercizio,righeDoc);
      DaoTransaction.setAutocommitOn(p_connection);
      
    } catch (Exception ex) {
      // Eccezione in inserimento, ROLLBACK
      DaoTransaction.rollback(p_connection);
      DaoTransaction.setAutocommitOn(p_connection);
      p_numDoc="";
      p_serieDoc="";
      p_eserDoc="";
      String log=p_logGenerazione.toString().trim();
      throw new Exception(ex.getMessage()+(log.length()>0 ? System.lineSeparator()+log : "" ));
    }//try-catch
    
    
  }
  
  
  
  
  
  

  
  
  
  
  /**
   * Genera un documento in Vendita al Banco dato un singolo impegno cliente.
   * 
   * @param cauPos causale vendita al banco
   * @param seriePos serie vendita al banco da generare
   * @param eserPos esercizio vendita al banco da generare 
   * @param nDoc numero impegno origine
   * @param serie serie impegno origine
   * @param dtDoc data impegno origine
   * @param esercizio esercizio impegno origine
   * @param righeDoc eventuali numeri di riga da selezionare
   * @throws Exception in caso di errori
   */
   private void genera(String cauPos,String seriePos,String eserPos,String nDoc,String serie,Date dtDoc,String esercizio,Integer[] righeDoc) throws Exception {
     
    String time;

     
    // FASE Controlli sulle causali utilizzate
    BaEnCausDoc enCauPos=new BaEnCausDoc(p_connection,p_ditta,"POS",cauPos);
    if (!enCauPos.Exists()) {
      throw new Exception("Causale vendita al banco inesistente: "+cauPos);
    }//_if
    
    BaEnCausDocSpecifici enSpecCauPos=new BaEnCausDocSpecifici(p_connection,p_ditta,"POS",cauPos);
    if (!enSpecCauPos.Exists()) {
      throw new Exception("Dati specifici per causale vendita al banco inesistenti: "+cauPos);
    }//_if

    
    // FASE Nuovo documento vendita al banco
    PoDaPosOut pos=new PoDaPosOut(p_connection,p_ditta);
 
    // FASE Calcolo totali e scadenze del nuovo documento
    BaPrCalcDoc calcDoc=new BaPrCalcDoc(p_connection,p_ditta,p_valutaEserc,p_nDecImporti);
    BaPrCalcScadenze scad=new BaPrCalcScadenze(p_connection,p_ditta);

    // FASE Elencao contenuto nuovo documento
    Vector<Hashtable> corpo=new Vector<Hashtable>();
    Vector<Hashtable> spese=new Vector<Hashtable>();
    
    
    String whereRighe="";
    if (righeDoc!=null && righeDoc.length>0) {
      // Row numbers are joined straight into the SQL text as an IN list, so only Integer values
      // ever reach it; null or empty righeDoc leaves the filter off and copies every row of the
      // commitment.
      whereRighe=" AND DCCO_RIGA IN ("+ StringUtils.join(righeDoc,",")+")";
    }//_if

    StringBuilder sb=new StringBuilder();
    sb.append("SELECT ");
    sb.append("IMP_CLI.*, ");
    sb.append("IMP_CLI_CORPO.*, ");
    sb.append("IMP_CLI_SPEC.*, ");
    sb.append("IMP_CLI_TOT.* ");
    
    sb.append("FROM IMP_CLI ");
    sb.append("LEFT OUTER JOIN IMP_CLI_CORPO ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO ");
    sb.append("LEFT OUTER JOIN IMP_CLI_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO ");
    sb.append("LEFT OUTER JOIN IMP_CLI_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO ");

    sb.append("WHERE ");
    sb.append("DC_FILTER=? AND ");
    sb.append("DC_NUMDOC=? AND ");
    sb.append("DC_SERIEDOC=? AND ");
    sb.append("DC_ESERCIZIO=? ").append(whereRighe);
    
    DaoQuery dq=new DaoQuery(p_connection,sb.toString());
    dq.addParameter(1, p_ditta);
    dq.addParameter(2, nDoc);
    dq.addParameter(3, serie);
    dq.addParameter(4, esercizio);
    
    ResultSet rs=dq.executeQuery();
    if (rs==null) {
      dq.close();
      throw new Exception("Documento di origine non trovato: "+nDoc+"/"+serie);
    }//_if
    
    DaoList dl=new DaoListDb(rs);
    int nRighe=dl.size();
    if (nRighe==0) {
      dq.close();
      throw new Exception("Documento di origine senza righe: "+nDoc+"/"+serie);
    }//_if
    
    String causaleDocOrigine=DaoString.getNotNullString(dl.getValue(0,"DC_CODCAU")); 
    
    
    // FASE Calcolo numero documento
    String numPos=calcolaNumeroDocumento(eserPos,seriePos);

    
    // FASE Impostazione testata documento POS a partire dalla testata documento origine
    Hashtable<String,Object> htTesta=dl.rowLoad(0);
    // The third argument of removeByPrefix decides which columns survive; after this call
    // DC_FILTER is removed by hand because the header setter must not receive the company key.
    htTesta=DaoCollectionUtil.removeByPrefix(htTesta,"DC_",true);
    htTesta.remove("DC_FILTER");  // Non deve essere passato alla set
    
    pos.setTesta(htTesta);
    // Key fields, date and reason code are overwritten after setTesta, so nothing copied from the
    // commitment header survives for them; reversing the order would keep the source document's
    // number and date.
    pos.setCampoTestata("DC_NUMDOC",numPos);
    pos.setCampoTestata("DC_SERIEDOC",seriePos);
    pos.setCampoTestata("DC_ESERCIZIO",eserPos);
    pos.setCampoTestata("DC_DATDOC",p_dataDoc);
    pos.setCampoTestata("DC_CODCAU",cauPos);

    if (!enCauPos.GetField("CDC_CODCAUMAG","").equals("")) {
      pos.setCampoTestata("DC_CODCAUMAG",(String) enCauPos.GetField("CDC_CODCAUMAG",""));
    }//_if
    
    // Advance payment, transport data, packages, weight, volume and notes are reset because the
    // counter sale starts from a clean header instead of inheriting them from the commitment.
    pos.setCampoTestata("DC_ACCONTO", new Double(0));
    pos.setCampoTestata("DC_ACCONTOV",new Double(0));

    pos.setCampoTestata("DC_CODTRASP","");
    pos.setCampoTestata("DC_CODPORTO","");
    pos.setCampoTestata("DC_CODASPETTO","");
    pos.setCampoTestata("DC_CODCAUTRASP","");

    pos.setCampoTestata("DC_NCOLLI",new Integer(0));
    pos.setCampoTestata("DC_PESO",new Double(0));
    pos.setCampoTestata("DC_VOLUME",new Double(0));
    
    pos.setCampoTestata("DC_NOTETRASP","");
    pos.setCampoTestata("DC_NOTEINTERNE","");
    // Print notes take the reason's CDC_DIC1 text only when CDC_DIC1NOTEST is "S"; otherwise they
    // are blanked.
    if (DaoString.getNotNullString(enCauPos.GetField("CDC_DIC1NOTEST")).equals("S")) {
      pos.setCampoTestata("DC_NOTESTAMPA",DaoString.getNotNullString(enCauPos.GetField("CDC_DIC1")).trim());      
    } else {
      pos.setCampoTestata("DC_NOTESTAMPA","");
    }//_if
    
    
     // FASE Calcolo cambio documento
    int valuta=(Integer) DaoNumeric.getNotNullNumber(pos.getCampoTestata("DC_VALUTA"),0);
    double cambio;
    // With a fixed exchange rate the header's DC_CAMBIO is kept, defaulting to 2 when null;
    // otherwise the rate is recalculated at the sale date and written back, so every later
    // conversion uses the same value.
    if (DaoString.getNotNullString(pos.getCampoTestata("DC_CAMBIOFISSO")).equals("S")) {
      cambio=(Double) DaoNumeric.getNotNullNumber(pos.getCampoTestata("DC_CAMBIO"),2);
    } else {
      BaPrCalcCambio calcCambio=new BaPrCalcCambio(p_connection,p_ditta,valuta,p_dataDoc);
      cambio=calcCambio.getCambio();
      pos.setCampoTestata("DC_CAMBIO",new Double(cambio));
    }//_if
    
    
    // FASE Compilazione riferimenti esterni al documento di origine
    String scaMag = DaoString.getNotNullString(enSpecCauPos.GetField("CD_POS_SCAMAG","")); // NON c'è in IMP!!
    String daContab=DaoString.getNotNullString(enSpecCauPos.GetField("CD_POS_DACONTAB",""));
    time=new SimpleDateFormat("HH:mm:ss").format(new Date());
    
    Vector<FieldValue> datiSpec=new Vector<FieldValue>();
    datiSpec.add(new FieldValue("DCS_SCAMAG",Types.VARCHAR,scaMag.equals("") ? "N" : scaMag));
    datiSpec.add(new FieldValue("DCS_DACONTAB",Types.VARCHAR,daContab.equals("") ? "S" : daContab));
    datiSpec.add(new FieldValue("DCS_SCADMAN",Types.VARCHAR,"N"));
    datiSpec.add(new FieldValue("DCS_STPCASSA",Types.VARCHAR,"N"));
    datiSpec.add(new FieldValue("DCS_FATTURARE",Types.VARCHAR,"N"));
    datiSpec.add(new FieldValue("DCS_STATO",Types.VARCHAR,"0"));
    datiSpec.add(new FieldValue("DCS_CASH",Types.DOUBLE,new Double(0)));
    datiSpec.add(new FieldValue("DCS_CHEQ",Types.DOUBLE,new Double(0)));
    datiSpec.add(new FieldValue("DCS_CARD",Types.DOUBLE,new Double(0)));
    datiSpec.add(new FieldValue("DCS_CRED",Types.DOUBLE,new Double(0)));
    datiSpec.add(new FieldValue("DCS_POS",Types.DOUBLE,new Double(0)));
    datiSpec.add(new FieldValue("DCS_RESTO",Types.DOUBLE,new Double(0)));
    datiSpec.add(new FieldValue("DCS_POSTAZIONE",Types.VARCHAR,(DaoSingletonObjectProvider.getJMainFrame()!=null ? DaoSingletonObjectProvider.getJMainFrame().getHostName() : "")));
    datiSpec.add(new FieldValue("DCS_UTENTE",Types.VARCHAR,(DaoSingletonObjectProvider.getJMainFrame()!=null ? DaoSingletonObjectProvider.getJMainFrame().getUsername() : "")));
    datiSpec.add(new FieldValue("DCS_ORA_CREA",Types.VARCHAR,time));
    datiSpec.add(new FieldValue("DCS_ORA_MOD",Types.VARCHAR,time));
    
    // Calcolo automatico eventuale tipo merce escluso/non intra
    String tipoMerceIva=DaoString.getNotNullString(enSpecCauPos.GetField("CD_POS_TIPMERCE","")).trim();
    String tipoMerceEsen=DaoString.getNotNullString(enSpecCauPos.GetField("CD_POS_TIPMERCEES","")).trim();
    String codIvaEse=DaoString.getNotNullString(pos.getCampoTestata("DC_CODESEIVA")).trim();
    // The goods type depends on whether the header carries a VAT exemption code: without one
    // CD_POS_TIPMERCE is used, with one CD_POS_TIPMERCEES.
    datiSpec.add(new FieldValue("DCS_TIPMERCE",Types.VARCHAR, codIvaEse.equals("") ? tipoMerceIva : tipoMerceEsen));
    datiSpec.add(new FieldValue("DCS_TIPMERCE_MANUALE",Types.VARCHAR,""));
    
    pos.setDatiTestaSpecifici(datiSpec);
    
    
    // Compilazione campi eventuali sulla riga del corpo di riepilogo
    DaoSysSetupProvider sp=DaoSingletonObjectProvider.getSysSetupProvider(p_connection,p_ditta);
    DaoDateFormatter df=new DaoDateFormatter(sp.getDispDataFormat());
    // Integer.valueOf drops the leading zeros of the source number, e.g. "0000042" becomes "Doc.
    // n. 42"; a non-numeric number throws NumberFormatException and the whole generation rolls
    // back.
    String rif="Doc. n. "+Integer.valueOf(nDoc)+(serie.trim().length()>0 ? " / "+serie : "")+" del "+df.getFormatter().format(dtDoc);
    String rifCli=DaoString.getNotNullString(dl.getValue(0, "DCS_RIFCLI"));
    // A non-empty customer reference on the commitment replaces the generated "Doc. n." text.
    if (!rifCli.equals("")) {
      rif=rifCli;
    }//_if

    // Inserimento riga corpio di riepilogo (prima riga)
    Hashtable<String,Object> htRif=new Hashtable<String,Object>();
    htRif.put("DCCO_CODART",p_artDescr);
    htRif.put("DCCO_DESCR",rif);
    htRif.put("DCCO_NOTESTAMPA","");
    htRif.put("DCCO_PRZMANUALE","N");
    htRif.put("DCCO_SCONTOMANUALE","N");
    htRif.put("DCCO_OMAGGIO","N");

    // The summary row carries the header's stock reason and first warehouse so dependent records
    // can be generated, yet it never moves stock.
    htRif.put("DCCO_CODCAUMAG",pos.getCampoTestata("DC_CODCAUMAG")); // Ci vuole un riferimento valido per la generazione degli elementi inesistenti
    htRif.put("DCCO_CODDEP",pos.getCampoTestata("DC_CODDEP1"));       // Ci vuole un riferimento valido per la generazione degli elementi inesistenti
    htRif.put("DCCO_MUOVIMAG","N");
    
    // This summary row is added before the loop, so it is always the first body row, ahead of the
    // copied lines.
    htRif.put("DCCO_UID_RIGA",DaoString.getAlfaNumUid(18));
    pos.rowAddCorpo(htRif);
    
    // Flag gestionme lotti su causale POS
    boolean movimentaLotti=DaoString.getNotNullString(enCauPos.GetField("CDC_GESTISCILOTTI")).equals("S");
    
    
    // Enttità documento di origine utilizzando i dati in TESTATA impegno, al fine di calcolare l'eventuale NOCAUS_STORNO
    BaEnCausDocOrigine enDocOrig=new BaEnCausDocOrigine(p_connection,p_ditta,"POS",cauPos,"IMP_CLI",causaleDocOrigine);
    // Looked up once from the first row's reason code, since all joined rows share the same
    // commitment header.
    boolean origineEsiste=enDocOrig.Exists();

    
    // FASE CREAZIONE CORPO DOCUMENTO RIGA PER RIGA, sostituzione chiave riga
    for (int nr=0;nr<nRighe;nr++) {
      
      // Impostazione corpo posizionale N^ <nr>
      Hashtable<String,Object> ht=dl.rowLoad(nr);
      ht=DaoCollectionUtil.removeByPrefix(ht, "DCCO_",true);
      
      ht.put("DCCO_DOCTABLE_OR","IMP_CLI");
      ht.put("DCCO_NUMDOC_OR",nDoc);
      ht.put("DCCO_SERIEDOC_OR",serie);
      ht.put("DCCO_ESERCIZIO_OR",esercizio);
      // The source row UID is kept in DCCO_UID_RIGA_OR and a fresh 18-character UID is assigned,
      // so each copied row links back to its commitment row without duplicating its key.
      ht.put("DCCO_UID_RIGA_OR",ht.get("DCCO_UID_RIGA"));
      ht.put("DCCO_UID_RIGA",DaoString.getAlfaNumUid(18));

      ht.put("DCCO_EVASO","N");
      
      // Impostazione scarico magazzino in base al parametro in testata
      // Se l'articolo non gestisce il movimento di magazzino il parametro è forzato a N
      ht.put("DCCO_MUOVIMAG",scaMag);  
      if (scaMag.equals("S")) {
        ht.put("DCCO_DATDOC",p_dataDoc);
      }//_if

      String codArt=DaoString.getNotNullString(ht.get("DCCO_CODART"));
      MaEnArticolo enArt=new MaEnArticolo(p_connection,p_ditta,codArt);
      // Items flagged AR_NOGIAC never move stock, overriding the reason's stock setting for that
      // row.
      if (enArt.GetFieldString("AR_NOGIAC").equals("S")) {
        // Articolo non movimenta il magazzino, ma si utilizza la causale con movimento magazzino.
        ht.put("DCCO_MUOVIMAG","N");
      }//_if
      
      
      // A missing lot only adds a warning; the row is still copied, and the lot has to be set on
      // the counter sale afterwards.
      if (movimentaLotti && enArt.GetFieldString("AR_CODLOTTO").trim().length()>0 && DaoString.getNotNullString(ht.get("DCCO_CODLOTTO")).length()==0) {
        // La causale richede la gestione lotti e l'articolo è gestito a lotti
        // ma il lotto non è stato indicato in ordine.
        p_avvisiGenerazione+= "Articolo '"+codArt+"' gestito a lotto, impostare lotto da movimentare\n";
      }//_if
      
      
      // Riferimento codcaumag su origine:
      //   - se esiste la causale origine, evasione in base a CDCOC_NOEVADI; senza NOCAUS_STORNO la causale
      //     di magazzino origine passa in DCCO_CODCAUMAGCOL
      //   - se non esiste, evasione e spostamento in DCCO_CODCAUMAGCOL solo con scarico magazzino
      
      if (origineEsiste) {
        // CDCOC_NOEVADI "S" means the source row is not marked fulfilled. Unless
        // CDCOC_NOCAUS_STORNO is "S", the source stock reason moves to DCCO_CODCAUMAGCOL and the
        // counter sale's reason takes its place.
        ht.put("DCCO_EVADI_OR",enDocOrig.GetField("CDCOC_NOEVADI","").equals("S") ? "N" : "S");
        if (!enDocOrig.GetField("CDCOC_NOCAUS_STORNO","").equals("S")) {
          // Causale di magazzino origine spostata su DCCO_CODCAUMAGCOL
          ht.put("DCCO_CODCAUMAGCOL",ht.get("DCCO_CODCAUMAG"));
          ht.put("DCCO_CODCAUMAG",pos.getCampoTestata("DC_CODCAUMAG"));
        }//_if
      } else {
        // Without an origin configuration, fulfilment and the reason swap happen only when the
        // stock-unload flag is "S".
        ht.put("DCCO_EVADI_OR",scaMag.equals("S") ? "S" : "N");            
        if (scaMag.equals("S")) {
          ht.put("DCCO_CODCAUMAGCOL",ht.get("DCCO_CODCAUMAG"));
          ht.put("DCCO_CODCAUMAG",pos.getCampoTestata("DC_CODCAUMAG"));
        }//_if
      }//_if
      
      
      // IVA con eventuale codice ESENZIONE sovrascritto in testata
      if (!codIvaEse.equals("")) {
        ht.put("DCCO_CODIVA",codIvaEse);
      }//_if


      // Riproporzionamento valore in valuta documento in base al cambio calcolato per il documento
      if (p_valutaEserc!=valuta && cambio!=0) {
        // Ricalcolare i parametri PREZZO UNITARIO LORDO NETTO IMPONIBILE
        ArrayList<String[]> campiRicalcola=new ArrayList<String[]>();  // 0 in valuta esercizio 1 in valuta documento
        campiRicalcola.add(new String[]{"DCCO_PRZ_LORDO","DCCO_PRZ_LORDOV"});
        campiRicalcola.add(new String[]{"DCCO_PRZ_NETTO","DCCO_PRZ_NETTOV"});
        campiRicalcola.add(new String[]{"DCCO_IMPORTO","DCCO_IMPORTOV"});  
        campiRicalcola.add(new String[]{"DCCO_IMPORTOFISC","DCCO_IMPORTOFISCV"});
        campiRicalcola.add(new String[]{"DCCO_PRZNETTOFISC","DCCO_PRZNETTOFISCV"});
        
        for(String[] campi : campiRicalcola) {
          // Index 1 is read and index 0 written, so the document-currency values are the source
          // and stay unchanged.
          ht.put(campi[0], DaoMath.round(DaoNumeric.toDouble(ht.get(campi[1]))/cambio, p_nDecImporti));
        }//_for
      }//_if
      
      
      pos.rowAddCorpo(ht);
      // Rows go both to the DAO and to the list handed to the totals calculation, so both see the
      // same modified Hashtable.
      corpo.add(ht);
    }//_for
    dq.close();
    
    

    // FASE IMPORTAZIONE SPESE ACCESSORIE DEL DOCUMENTO DI ORIGINE
    Hashtable<String, Hashtable> calcoliSpese= new Hashtable<String, Hashtable>();
    
    StringBuilder sbSpese=new StringBuilder();
    sbSpese.append("SELECT IMP_CLI_SPESE.*,SPESE.*,");
    // ID groups expenses by code, account and VAT code; COALESCE keeps a null VAT code from making
    // the whole key null.
    sbSpese.append("DCSP_CODICE||'-'||DCSP_CONTO||'-'||COALESCE(DCSP_CODIVA,'') AS ID ");
    sbSpese.append("FROM ");
    sbSpese.append("IMP_CLI_SPESE INNER JOIN SPESE ON DCSP_FILTER=SP_FILTER AND DCSP_CODICE=SP_CODICE ");
    sbSpese.append("WHERE ");
    sbSpese.append("DCSP_FILTER=? AND ");
    sbSpese.append("DCSP_NUMDOC=? AND ");
    sbSpese.append("DCSP_SERIEDOC=? AND ");
    sbSpese.append("DCSP_ESERCIZIO=? ");
    sbSpese.append("ORDER BY ID");
    
    DaoQuery dqSpese=new DaoQuery(p_connection,sbSpese.toString());
    dqSpese.addParameter(1,p_ditta);
    dqSpese.addParameter(2,nDoc);
    dqSpese.addParameter(3,serie);
    dqSpese.addParameter(4,esercizio);
    
    
    // Caricamento spese
    ResultSet rsSp=dqSpese.executeQuery();
    if (rsSp!=null) {
      // Eseguire sommatoria sul codice spesa se non c'è l'SP_CUMULA
      DaoList lsSpe=new DaoListDb(rsSp);
      for (int nrSp=0; nrSp<lsSpe.size(); nrSp++) {
        Hashtable<String,Object> rigaSpese=lsSpe.rowLoad(nrSp);
        Hashtable<String,Object> riga=DaoCollectionUtil.removeByPrefix(rigaSpese,"DCSP_",true);
        String id=DaoString.getNotNullString(rigaSpese.get("ID"));
        // With SP_CUMULA "N" a later row with the same ID replaces the earlier one in the map
        // instead of adding to it; otherwise amounts with equal ID are summed.
        if (DaoString.getNotNullString(rigaSpese.get("SP_CUMULA")).equals("N") || !(calcoliSpese.containsKey(id))) {
          calcoliSpese.put(id, riga);
        } else {
          sommaSpesa(id,calcoliSpese,riga);
        }//_if
      }//_for
    }//_if
    dqSpese.close();
    
    // Inserimento nel dao del documento POS le spese generali
    Iterator<String> itSpese=calcoliSpese.keySet().iterator();
    while (itSpese.hasNext()) {
      Hashtable<String,Object> tmpSpesa=calcoliSpese.get(itSpese.next());

      // Pulizia campi chiave
      tmpSpesa.remove("DCSP_FILTER");
      tmpSpesa.remove("DCSP_NUMDOC");
      tmpSpesa.remove("DCSP_SERIEDOC");
      tmpSpesa.remove("DCSP_ESERCIZIO");
      tmpSpesa.remove("DCSP_RIGA");
      
      // Ricalcolo spese accessorie in valuta
      if (p_valutaEserc!=valuta && cambio!=0) {
        tmpSpesa.put("DCSP_IMPORTO",DaoMath.round(DaoNumeric.toDouble(tmpSpesa.get("DCSP_IMPORTOV"))/cambio,p_nDecImporti));
      }//_if      
      
      spese.add(tmpSpesa);
      pos.rowAddSpese(tmpSpesa);
    }//_while
    

    
    // FASE CALCOLO TOTALI PIEDE
    Hashtable<String,Object> testaPiede=new Hashtable<String,Object>();
    
    testaPiede.put("DC_CAMBIO",pos.getCampoTestata("DC_CAMBIO"));
    testaPiede.put("DC_VALUTA",pos.getCampoTestata("DC_VALUTA"));
    testaPiede.put("DC_SCONTOPAG",pos.getCampoTestata("DC_SCONTOPAG"));
    testaPiede.put("DC_SCONTOVAL",pos.getCampoTestata("DC_SCONTOVAL"));
    testaPiede.put("DC_SCONTOVALV",pos.getCampoTestata("DC_SCONTOVALV"));
    testaPiede.put("DC_ACCONTO",pos.getCampoTestata("DC_ACCONTO"));
    testaPiede.put("DC_ACCONTOV",pos.getCampoTestata("DC_ACCONTOV"));
    testaPiede.put("DC_SCORPOROIVA",pos.getCampoTestata("DC_SCORPOROIVA"));
    testaPiede.put("DC_CODRITENUTA",DaoString.getNotNullString(pos.getCampoTestata("DC_CODRITENUTA")));
    testaPiede.put("DC_CODRITENUTA2",DaoString.getNotNullString(pos.getCampoTestata("DC_CODRITENUTA2")));
    testaPiede.put("DC_CODRITENUTA3",DaoString.getNotNullString(pos.getCampoTestata("DC_CODRITENUTA3")));
    
    calcDoc.setTestaPiede(testaPiede);
    calcDoc.setCorpo(corpo);
    calcDoc.setSpese(spese);

    // Modalità di calcolo: scorporo su singole RIGHE documento
    calcDoc.setUsaMonofase(DaoString.getNotNullString(pos.getCampoTestata("DC_SCORPMONOF")).equals("S"));

    if (!calcDoc.calcola()) {
      throw new Exception("Errore durante il calcolo dei totali del documento");
    }//_if

    // True when the document currency is the exercise currency; selects which totals feed the
    // payment schedule.
    boolean valNaz=p_valutaEserc==valuta;
    pos.setTotali(new Vector<>(calcDoc.getTotaliDocumento()));


    // FASE CALCOLO IMPONIBILI ed IMPOSTE per ALIQUOTA IVA
    Hashtable<String,Double[]> impon=calcDoc.getImponibiliImposta();
    Hashtable<String,Double[]> imponV=calcDoc.getImponibiliImpostaV();
    Iterator<String> itImp=impon.keySet().iterator();
    String codIva;
    Double[] riga;
    Double[] rigaV;
    Hashtable<String,Object> rigaImp;
    while(itImp.hasNext()) {
      codIva=itImp.next();
      riga=impon.get(codIva);
      // Assumes both maps share the same VAT codes; a code missing from the currency map would
      // cause a NullPointerException here.
      rigaV=imponV.get(codIva);
      rigaImp=new Hashtable<String,Object>();
      rigaImp.put("DCIM_CODIVA",codIva);
      rigaImp.put("DCIM_IMPON",riga[0]);
      rigaImp.put("DCIM_IVA",riga[1]);
      rigaImp.put("DCIM_IMPONV",rigaV[0]);
      rigaImp.put("DCIM_IVAV",rigaV[1]);
      pos.rowAddImponibili(rigaImp);
    }//_while
    
    
    // FASE CALCOLO SCADENZARIO
    String codPag=DaoString.getNotNullString(pos.getCampoTestata("DC_CODPAG"));
    String codSogg=DaoString.getNotNullString(pos.getCampoTestata("DC_SOGGETTO"));
    String tipoAna=DaoString.getNotNullString(pos.getCampoTestata("DC_TIPOANA"));
    int meseEscl1=0;
    int meseEscl2=0;
    int gioScad=0;
    
    // Payment exclusion months and day come from the customer for "C" and the supplier for "F";
    // any other subject type keeps them at zero.
    if (tipoAna.equals("C")) {
      BaEnCliente enCli=new BaEnCliente(p_connection,p_ditta,codSogg);
      meseEscl1=DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD1"));
      meseEscl2=DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD2"));
      gioScad=DaoNumeric.toInteger(enCli.GetField("CL_NOSCADGG"));
    } else if (tipoAna.equals("F")) {
      BaEnFornitore enFor=new BaEnFornitore(p_connection,p_ditta,codSogg);
      meseEscl1=DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD1"));
      meseEscl2=DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD2"));
      gioScad=DaoNumeric.toInteger(enFor.GetField("FR_NOSCADGG"));
    }//_if

    // A false result only leaves the schedule empty; it does not stop the generation.
    if (scad.calcola(valuta,p_valutaEserc,cambio,codPag,p_dataDoc,calcDoc.getTotAPagare(valNaz),
        calcDoc.getTotImponibile(valNaz),calcDoc.getTotIva(valNaz),calcDoc.getTotSpese(valNaz),
        p_nDecImporti,meseEscl1,meseEscl2,gioScad)) {
      
      DaoList resultScad=scad.getScadenze();
      if (resultScad!=null) {
        Hashtable<String,Object> rigaScad;
        for (int z=0; z<resultScad.size(); z++) {
          rigaScad=new Hashtable<String,Object>();
          rigaScad.put("DCSC_DATSCAD",resultScad.getValue(z, "DATA"));
          rigaScad.put("DCSC_IMPSCAD",resultScad.getValue(z, "IMPORTO"));
          rigaScad.put("DCSC_IMPSCADV",resultScad.getValue(z, "IMPORTOV"));
          pos.rowAddScadenze(rigaScad);
        }//_for
      }//_if
    }//_if
   

    
    // FASE INSERIMENTO DOCUMENTO IN DATABASE
    String codLingua=DaoString.getNotNullString(pos.getCampoTestata("DC_LINGUA"));
    ((PoDaPosOutCorpo) pos.getDaoDataChild("POS_CORPO")).setSoggettoMovimentiMagazzino(codSogg);
    
    // The document is written only after header, body, expenses, taxable amounts and schedule have
    // all been added; a failure throws and the caller rolls back.
    if (!pos.recAdd(3)) {
      throw new Exception("Vendita al banco non generata: "+numPos+"/"+seriePos);
    }//_if
    
    
    // Scrittura riferimenti a vendita al banco su tabella estensioni documento origine
    p_numDoc=numPos;
    p_serieDoc=seriePos;
    p_eserDoc=eserPos;

    // Links the commitment to the new counter sale in its extension table, in the same transaction
    // as the insert.
    DaoQueryDML updOrig=new DaoQueryDML(p_connection,"IMP_CLI_SPEC");
    updOrig.addField(new FieldValue("DCS_NUMPOS",Types.VARCHAR,p_numDoc));
    updOrig.addField(new FieldValue("DCS_SERIEPOS",Types.VARCHAR,p_serieDoc));
    updOrig.addField(new FieldValue("DCS_ESERPOS",Types.VARCHAR,p_eserDoc));
    updOrig.addField(new FieldValue("DCS_DATPOS",Types.DATE,p_dataDoc));
    updOrig.addKey(new KeyValue("DCS_FILTER",Types.VARCHAR,p_ditta));
    updOrig.addKey(new KeyValue("DCS_NUMDOC",Types.VARCHAR,nDoc));
    updOrig.addKey(new KeyValue("DCS_SERIEDOC",Types.VARCHAR,serie));
    updOrig.addKey(new KeyValue("DCS_ESERCIZIO",Types.VARCHAR,esercizio));
    updOrig.executeUpdate();
    

    // Inserimento automatico messaggi documento
    try {
      UtMsgDoc msg=new UtMsgDoc(p_connection,p_ditta,"POS",p_numDoc,p_serieDoc,p_eserDoc); 
      UtMsgDoc.MsgData[] msgsCorpo=msg.getMessaggio(cauPos, codSogg,null, codPag, p_dataDoc, codLingua);
      
      for(UtMsgDoc.MsgData msgCorpo : msgsCorpo) {
        msg.processRigaCorpo(3, msgCorpo);
      }//_for
      
    } catch (Exception ex) {
      p_avvisiGenerazione+= "Errore su inserimento messaggi. "+ex.getMessage()+"\n";
    }//_try-catch

    
    // Esecuzione automatica script documento
    try {
      UtScriptDoc script=new UtScriptDoc(p_connection,p_ditta,"POS");
      script.eseguiScript(p_numDoc, p_serieDoc, p_eserDoc,true);
    } catch (Exception ex) {
      p_avvisiGenerazione+= "Errore su esecuzione script. "+ex.getMessage()+"\n";
    }//_try-catch
    
    
    return;
  }
  
   

 
  
  /**
   * Fa l'assegnamento del numero pos
   *
   */
  private String calcolaNumeroDocumento(String eserc,String serie) {

    boolean recLoaded=true;
    String docNumber;
    String filtroWhere="DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? AND DC_ESERCIZIO=?";

    
    do {

      // aggiorna contatore documento in database
      DaoCounter dc=new DaoCounter(p_connection,eserc,serie,"POS",p_ditta);

      long nDoc=dc.getCounter()+(long) 1;
      dc.setCounter(nDoc);
      
      // Doc Number
      docNumber=DaoString.padl(Long.toString(nDoc),7,'0');
      
      // Verifica che il numero non sia già utilizzato
      Vector<KeyValue> vtKey=new Vector<KeyValue>();
      vtKey.add(new KeyValue("DC_FILTER",Types.VARCHAR,p_ditta));
      vtKey.add(new KeyValue("DC_NUMDOC",Types.VARCHAR,docNumber));
      vtKey.add(new KeyValue("DC_SERIEDOC",Types.VARCHAR,serie));
      vtKey.add(new KeyValue("DC_ESERCIZIO",Types.VARCHAR,eserc));
      // Loops until the number is free in POS_OUT for the same company, series and exercise.
      recLoaded=new PoDaPosOut(p_connection,p_ditta).recLoad(filtroWhere,vtKey);
     
    } while (recLoaded);

    return docNumber;
     
  }








  
  /**
   * Esegue il cumulo delle spese accessorie
   *  
   * @param id chiave spesa codicespesa-conto-ivaspesa
   * @param calcoliSpese contenitore delle spese cumulate
   * @param riga riga spesa da sommare
   */
  private void sommaSpesa(String id, Hashtable<String, Hashtable> calcoliSpese,Hashtable<String, Object> riga) {
    // Called only when the ID already exists, so ht is never null here. Null amounts count as
    // zero, and the sum is stored back into the same Hashtable.
    Hashtable<String,Object> ht=calcoliSpese.get(id);

    double imp=(Double) DaoNumeric.getNotNullNumber(ht.get("DCSP_IMPORTO"), 2);
    double impVal=(Double) DaoNumeric.getNotNullNumber(ht.get("DCSP_IMPORTOV"), 2);
    double rigaImp=(Double) DaoNumeric.getNotNullNumber(riga.get("DCSP_IMPORTO"), 2);
    double rigaImpVal=(Double) DaoNumeric.getNotNullNumber(riga.get("DCSP_IMPORTOV"), 2);
    
    ht.put("DCSP_IMPORTO",new Double(imp+rigaImp));
    ht.put("DCSP_IMPORTOV",new Double(impVal+rigaImpVal));
    
    calcoliSpese.put(id,ht);
    
    return;
  }

  
}//__classend
