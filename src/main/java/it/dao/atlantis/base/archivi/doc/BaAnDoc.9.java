package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.util.banche.CalcIBanBBan;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.data.DaoQuery;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface, DaoCallbackInterface {

  protected DaoCheckbox chkCorpoLottoCreato;
  public DaoCheckbox chkEvaso;
  protected DaoChild cldCorpo;
  protected DaoCombobox cmbCorpoOmaggio;
  protected DaoCombobox cmbTipoAna;
  protected DaoAnagrafica daoAnagrafica1;
  protected DaoEditArea daoEditArea1;
  protected DaoLabel lblCorpoArtDescr;
  protected DaoLabel lblCorpoCodDepPref;
  protected JMenuItem mnuImportDoc;
  protected DaoEdit txtAbi;
  protected DaoEdit txtBBAN;
  protected DaoEdit txtCC;
  protected DaoEdit txtCab;
  protected DaoEdit txtCauMag;
  protected DaoEdit txtCausTrasp;
  protected DaoEdit txtCausale;
  protected DaoEdit txtCin;
  protected DaoEdit txtCodDep;
  protected DaoEdit txtCodDep2;
  protected DaoEdit txtCommessa;
  protected DaoEdit txtCommessaCorpo;
  protected DaoEdit txtContropartite;
  protected DaoEdit txtCorpoCauMag;
  protected DaoEdit txtCorpoCodLotto;
  protected DaoEdit txtCorpoDeposito;
  protected DaoEdit txtCorpoDepositoCol;
  protected DaoEdit txtCorpoQta;
  protected DaoEdit txtIBAN;
  protected DaoEdit txtPrefIBAN;
  protected DaoEdit txtSerie;
  protected DaoEdit txtSogg;
  protected DaoEdit txtUIDRiga;

  protected String p_tipoDoc = "";
  protected String p_cauDocumento = "";
  protected Connection p_connection;
  protected String p_filter;

  protected boolean p_controllaSequenzialita = false;
  protected boolean p_calcolaPeso = false;
  protected boolean p_calcolaColli = false;
  protected String p_impostaDataOraTrasporto = "N";
  protected String p_fissoDepositoDefault = "";
  protected HashMap<String, String> p_automat;
  protected HashMap<String, String> p_automatRiga;
  protected String p_nazDocumento = ""; //codice nazione abbinato al documento (si veda causale)
  protected String p_tipoContoLavoro = "";
  protected boolean p_dep1_usaDepositoSoggetto = false; //true=deposito 1 ricavato dall'anagrafica soggetto
  protected boolean p_dep2_usaDepositoSoggetto = false; //true=deposito 2 ricavato dall'anagrafica soggetto

  /**
   * p_causale_dep1 = deposito 1 indicato dalla causale documento.
   */
  protected String p_causale_dep1 = "";
  protected String p_causale_dep2 = "";
  protected boolean p_usaLotti = false;
  protected boolean p_richiediDestDiv = false;
  private String p_contropDocumento = "";
  private String p_codListinoForzatoCauDoc = "";
  private String p_codListinoPersForzatoCauDoc = "";

  protected boolean p_msgNoSogg = false;


  /**
   * Righe di origine usate per l'evasione del documento.
   */
  private DaoList p_documentoEvadeOrigine = null;

  /**
   * righe origine abbinate alle righe in modifica/inserimento
   */
  private HashMap<String, DaoList> p_listaCheckOrigineRiga = null;


  /**
   * indica la generazione o meno di un ordine produzione.
   */
  private boolean p_generaOdp = false;
  private boolean p_rowQtaLottoChanged = false;


  private boolean p_rowArtVarChanged = false;
  private String[] p_rowVarOrig = null; //tiene traccia dei dati originali della riga
  private boolean p_rowSelezionaDoppiaUMShown = false; //serve a indicare se la popup di selezione doppia UM è stata mostrata almeno una volta


  /**
   * caricaCausaleDoc
   *
   * @param codiceCausale    causale documento da cui leggere i dati (vuota = causale preferita o di default)
   * @param eseguiAutomatici true se la causale è stata cambiata: avvisa dei listini forzati e in modifica reimposta causale magazzino e depositi
   */
  public void caricaCausaleDoc(String codiceCausale, boolean eseguiAutomatici) {
    String sql = "SELECT * FROM CAUSALI_DOC_C WHERE CDC_FILTER=[PAR:FILTER] AND CDC_TIPDOC=[PAR:TIPO_DOC] ";
    String codiceParametro = codiceCausale;
    if (codiceCausale.equals("")) {//se la causale documento non viene fornita
      boolean usaCausalePrefSessione = false;//compila la query per cercare la causale di default
      String cauPrefSessione = "";
      // Only these four document types have a preferred causale in the session properties; every
      // other type falls through and uses the causale flagged CDC_DEFAULT='S'.
      switch (p_tipoDoc) {//TODO: trovare il modo di leggere il campo senza farlo attraverso lo switch
        case "POS" -> {
          cauPrefSessione = DaoString.getNotNullString(
                  DaoSingletonObjectProvider.getCustomProperty("cau_doc.pos")
          ).trim();
          // A blank or missing property counts as not set, so the default causale is searched
          // instead of an empty code.
          usaCausalePrefSessione = cauPrefSessione.length() > 0;
        }
        case "FATT_OUT" -> {
          cauPrefSessione = DaoString.getNotNullString(
                  DaoSingletonObjectProvider.getCustomProperty("cau_doc.fatt_out")
          ).trim();
          usaCausalePrefSessione = cauPrefSessione.length() > 0;
        }
        case "DDT_OUT" -> {
          cauPrefSessione = DaoString.getNotNullString(
                  DaoSingletonObjectProvider.getCustomProperty("cau_doc.ddt_out")
          ).trim();
          usaCausalePrefSessione = cauPrefSessione.length() > 0;
        }
        case "IMP_CLI" -> {
          cauPrefSessione = DaoString.getNotNullString(
                  DaoSingletonObjectProvider.getCustomProperty("cau_doc.imp_cli")
          ).trim();
          usaCausalePrefSessione = cauPrefSessione.length() > 0;
        }
      }
      if (!usaCausalePrefSessione) {//la causale preferita NON E' stata impostata nelle proprietà
        sql += " AND CDC_DEFAULT='S'";
      } else {
        sql += " AND CDC_CODICE=[PAR:CODICE_DOC]";
        codiceParametro = cauPrefSessione;
      }
    } else {
      sql += " AND CDC_CODICE=[PAR:CODICE_DOC]";
    }
    DaoQuery dq = new DaoQuery(this.p_connection, sql);
    dq.addParameter("FILTER", this.p_filter, Types.VARCHAR);
    dq.addParameter("TIPO_DOC", this.p_tipoDoc, Types.VARCHAR);
    // CODICE_DOC is always bound; when the default branch is taken the query has no such
    // placeholder and the value is the empty code passed in.
    dq.addParameter("CODICE_DOC", codiceParametro, Types.VARCHAR);
    // If no causale matches, ht is null and none of the document fields, flags or automatisms
    // below are touched; only the import menu and the origin lists are updated.
    Hashtable<String, Object> ht = dq.getRowHasHashtable();
    if (ht != null) {
      this.p_causale_dep1 = DaoString.getNotNullString(ht.get("CDC_CODDEP1")).trim();
      this.p_causale_dep2 = DaoString.getNotNullString(ht.get("CDC_CODDEP2")).trim();
    }
    // Only the local row is patched with the default deposit; p_causale_dep1 was already read
    // above and keeps the empty value the causale really holds.
    if (ht != null && DaoString.getNotNullString(ht.get("CDC_CODDEP1")).trim().equals("")) {//se la causale non ha il deposito verrà usato quello predefinito
      ht.put("CDC_CODDEP1", this.p_fissoDepositoDefault);
    }
    if (ht != null) {
      this.p_codListinoForzatoCauDoc = DaoString.getNotNullString(ht.get("CDC_CODLISTINO")).trim();
      if (
              !this.p_codListinoForzatoCauDoc.equals("") &&
                      (this.daoAnagrafica1.getModo() == 3 || eseguiAutomatici)
      ) {
        DaoSingletonObjectProvider
                .getJMainFrame()
                .showMessage("Documento con listino forzato a: " + this.p_codListinoForzatoCauDoc, 3, false, true);
      }
      this.p_codListinoPersForzatoCauDoc = DaoString.getNotNullString(ht.get("CDC_CODLISTINO_PERS")).trim();
      if (
              !this.p_codListinoPersForzatoCauDoc.equals("") &&
                      (this.daoAnagrafica1.getModo() == 3 || eseguiAutomatici)
      ) {
        DaoSingletonObjectProvider
                .getJMainFrame()
                .showMessage("Documento con listino personalizzato forzato a: " + this.p_codListinoPersForzatoCauDoc, 3, false, true);
      }
      this.p_nazDocumento = DaoString.getNotNullString(ht.get("CDC_CODNAZ"));
      this.p_usaLotti = DaoString.getNotNullString(ht.get("CDC_GESTISCILOTTI")).equals("S");
      this.p_richiediDestDiv = DaoString.getNotNullString(ht.get("CDC_CHIEDI_DESTDIV")).equals("S");
      this.p_generaOdp = DaoString.getNotNullString(ht.get("CDC_GEN_ODP")).equals("S");
      //--------------
      boolean old_dep1_usaDepositoSoggetto = this.p_dep1_usaDepositoSoggetto;
      boolean old_dep2_usaDepositoSoggetto = this.p_dep2_usaDepositoSoggetto;
      this.p_dep1_usaDepositoSoggetto = DaoString.getNotNullString(ht.get("CDC_DEP1_SOGG")).equals("S");
      this.p_dep2_usaDepositoSoggetto = DaoString.getNotNullString(ht.get("CDC_DEP2_SOGG")).equals("S");
      if (
              (old_dep1_usaDepositoSoggetto != this.p_dep1_usaDepositoSoggetto || old_dep2_usaDepositoSoggetto != this.p_dep2_usaDepositoSoggetto) &&
                      this.txtCausale.isChanged() && !this.txtSogg.getString().trim().equals("")
      ) {
        //se i depositi cambiano e c'è un soggetto selezionato viene fornita la comunicazione
        DaoSingletonObjectProvider.getJMainFrame().showMessage(
                "Cambiando la causale documento è necessario impostare manualmente i depositi di scarico/carico.",
                1, false, true
        );
      }
      //--------------
      //indica quale tipo conto lavoro gestisce la causale del documento
      String oldTipoContoLavoro = this.p_tipoContoLavoro;
      this.p_tipoContoLavoro = DaoString.getNotNullString(ht.get("CDC_TIPO_CLAVORO"));
      if (
              !oldTipoContoLavoro.equals(this.p_tipoContoLavoro)
                      && this.txtCausale.isChanged()
                      && !this.txtSogg.getString().trim().equals("")
      ) {
        //se cambia il tipo conto lavoro e c'è un soggetto selezionato viene fornita la comunicazione
        DaoSingletonObjectProvider
                .getJMainFrame()
                .showMessage("Cambiando la causale documento è necessario impostare manualmente i depositi di scarico/carico.", 1, false, true);
      }
      //--------------
      if (this.daoAnagrafica1.getModo() == 3) {
        this.controlloNazioneSoggettoDocumento();
        this.p_cauDocumento = DaoString.getNotNullString(ht.get("CDC_CODICE"));
        this.txtCausale.setValue(this.p_cauDocumento, false);
        this.txtCausale.executeLink();
        this.cmbTipoAna.setValue(ht.get("CDC_TIPOANAGR"));
        this.cmbTipoAna.setEnabled(false);
        this.txtSerie.setValue(ht.get("CDC_CODSERIE"));
        this.txtCausTrasp.setValue(ht.get("CDC_CODCAUSTRASP"));
        this.txtCausTrasp.executeLink();
        // Only different values are rewritten, so fields already matching the causale keep their
        // state and do not run the link again.
        if (!this.txtCauMag.getString().trim().equals(DaoString.getNotNullString(ht.get("CDC_CODCAUMAG")))) {
          this.txtCauMag.setValue(ht.get("CDC_CODCAUMAG"));
          this.txtCauMag.setChanged(true);
          this.txtCauMag.executeLink();
          this.txtCauMag.setChanged(false);
        }
        if (!this.txtCodDep.getString().trim().equals(DaoString.getNotNullString(ht.get("CDC_CODDEP1")))) {
          this.txtCodDep.setValue(ht.get("CDC_CODDEP1"));
          this.txtCodDep.setChanged(true); //indispensabile perchè compila la query per caricare la descrizione del deposito
          this.txtCodDep.executeLink();
          this.txtCodDep.setChanged(false); //indispensabile perchè altrimenti ogni cambio di soggetto abiliterà il cambio di questo campo
        }
        if (!this.txtCodDep2.getString().trim().equals(DaoString.getNotNullString(ht.get("CDC_CODDEP2")))) {
          this.txtCodDep2.setValue(ht.get("CDC_CODDEP2"));
          this.txtCodDep2.setChanged(true); //indispensabile perchè compila la query per caricare la descrizione del deposito
          this.txtCodDep2.executeLink();
          this.txtCodDep2.setChanged(false); //indispensabile perchè altrimenti ogni cambio di soggetto abiliterà il cambio di questo campo
        }
        // The counter is set after causale, serie and deposits are in place, as the numbering
        // depends on the header just loaded.
        this.daoAnagrafica1.setCounter();
        //-------------------------------
        this.p_contropDocumento = DaoString.getNotNullString(ht.get("CDC_CODCONTROP")).trim();
        if (!this.p_contropDocumento.equals("")) {
          this.txtContropartite.setValue(this.p_contropDocumento);
          this.txtContropartite.executeLink();
        }
        // Unlike the surrounding reads, these three flags call equals directly on the row value,
        // so a null column here throws NullPointerException instead of reading as "N".
        this.p_controllaSequenzialita = ht.get("CDC_CHECKSEQUENZA").equals("S");
        this.p_calcolaPeso = ht.get("CDC_CALCPESO").equals("S");
        this.p_calcolaColli = ht.get("CDC_CALCCOLLI").equals("S");
        this.p_impostaDataOraTrasporto = DaoString.getNotNullString(ht.get("CDC_CALCDATAORA"));
        if (DaoString.getNotNullString(ht.get("CDC_APRI_TOTALI")).equals("S")) {
          // The totals panel is opened later on the event thread so it appears after the current
          // field change has been fully processed.
          SwingUtilities.invokeLater(
                  new Runnable() {
                    @Override
                    public void run() {
                      pannelloTotali();
                    }
                  }
          );
        }
      } else if (this.daoAnagrafica1.getModo() == 2 && eseguiAutomatici) {
        //-------------------------------
        if (!DaoString.getNotNullString(this.txtCauMag.getValue()).equals(DaoString.getNotNullString(ht.get("CDC_CODCAUMAG"))) && eseguiAutomatici) {
          this.txtCauMag.setValue(ht.get("CDC_CODCAUMAG"));
          this.txtCauMag.setChanged(true);
          this.txtCauMag.executeLink();
          this.txtCauMag.setChanged(false);
          //TODO: non capisco se c'è la necessità di avvisare l'utente che la causale movimento nelle righe è stata cambiata
        }
        if (!DaoString.getNotNullString(this.txtCodDep.getValue()).equals(DaoString.getNotNullString(ht.get("CDC_CODDEP1"))) && eseguiAutomatici) {
          this.txtCodDep.setValue(ht.get("CDC_CODDEP1"));
          this.txtCodDep.setChanged(true); //indispensabile perchè compila la query per caricare la descrizione del deposito
          this.txtCodDep.executeLink();
          this.txtCodDep.setChanged(false); //indispensabile perchè altrimenti ogni cambio di soggetto abiliterà il cambio di questo campo
        }
        if (!DaoString.getNotNullString(this.txtCodDep2.getValue()).equals(DaoString.getNotNullString(ht.get("CDC_CODDEP2"))) && eseguiAutomatici) {
          this.txtCodDep2.setValue(ht.get("CDC_CODDEP2"));
          this.txtCodDep2.setChanged(true); //indispensabile perchè compila la query per caricare la descrizione del deposito
          this.txtCodDep2.executeLink();
          this.txtCodDep2.setChanged(false); //indispensabile perchè altrimenti ogni cambio di soggetto abiliterà il cambio di questo campo
        }
      }
      this.setupIdSearchDecode();
      this.p_automat = new HashMap<>();
      // This block runs whenever a causale row was found, in every mode, so p_automat is rebuilt
      // from the new causale each time; values are copied as they come and may be null.
      this.p_automat.put("DESCR", (String) ht.get("CDC_AUT_DESC"));
      this.p_automat.put("UM", (String) ht.get("CDC_AUT_UM"));
      this.p_automat.put("SCONTI", (String) ht.get("CDC_AUT_SCONTI"));
      this.p_automat.put("PREZZO", (String) ht.get("CDC_AUT_PREZZO"));
      this.p_automat.put("IMPORTO", (String) ht.get("CDC_AUT_IMP"));
      this.p_automat.put("OMAGGI", (String) ht.get("CDC_AUT_OMA"));
      // The causale text is copied into the note area only on a new document, so notes already
      // saved on an existing one are never overwritten.
      if (DaoString.getNotNullString(ht.get("CDC_DIC1NOTEST")).equals("S") && this.daoAnagrafica1.getModo() == 3) {
        this.daoEditArea1.setText(DaoString.getNotNullString(ht.get("CDC_DIC1")));
      }
    }
    dq.close();
    //la voce di importazione documenti è abilitata solo se la causale ha causali di origine
    if (this.daoAnagrafica1.getModo() == 2 || this.daoAnagrafica1.getModo() == 3) {
      dq = new DaoQuery(
              this.p_connection,
              "" +
                      "SELECT COUNT(CDCOC_FILTER) FROM CAUSALI_DOC_ORIG " +
                      "WHERE CDCOC_FILTER=? AND CDCOC_TIPDOC=? AND CDCOC_CODICE=? "
      );
      dq.addParameter(1, this.p_filter);
      dq.addParameter(2, this.p_tipoDoc);
      // When no code was passed, p_cauDocumento is used, which is only refreshed in modo 3; in
      // modo 2 it keeps the causale loaded earlier, not necessarily the preferred or default one
      // just queried.
      dq.addParameter(3, (codiceCausale.equals("") ? this.p_cauDocumento : codiceCausale));
      if (dq.getCountFromQuery() > 0) {
        this.mnuImportDoc.setEnabled(true);
      } else {
        this.mnuImportDoc.setEnabled(false);
      }
      dq.close();
    }
    // Origin rows picked for evasion belong to the previous causale, so both lists are dropped on
    // every call, even when no causale row was found.
    this.p_documentoEvadeOrigine = null;
    this.p_listaCheckOrigineRiga = null;
  }

  /**
   * Imposta i codici IBAN/BBAN in base ai valori letti in txtPrefIBAN, txtCin, txtAbi, txtCab e txtCC
   */
  private void setIBanBBan() {
    // The field values are cast straight to String, so every one of the five fields must hold a
    // String or null for this to run.
    CalcIBanBBan ibanbban = new CalcIBanBBan(
            (String) this.txtPrefIBAN.getValue(),
            (String) this.txtCin.getValue(),
            (String) this.txtAbi.getValue(),
            (String) this.txtCab.getValue(),
            (String) this.txtCC.getValue()
    );
    this.txtBBAN.setValue(ibanbban.getBBan());
    this.txtIBAN.setValue(ibanbban.getIBan());
  }

  /**
   * Salva la riga corrente, avvisando una sola volta se manca l'intestatario
   */
  private void salvaRigaCorrente() {
    // The warning about a missing subject is shown at most once: the flag is cleared after the
    // first row whether or not the message appeared.
    if (this.p_msgNoSogg) {
      if (DaoString.getNotNullString(this.txtSogg.getValue()).equals("")) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage(
                "Attenzione! Inserendo una riga senza aver selezionato un intestatario non verranno applicate le condizioni commerciali necessarie.",
                1, true, true
        );
      }
      this.p_msgNoSogg = false;
    }
    this.cldCorpo.saveCurrentRow();
  }

  /**
   * Imposta i valori predefiniti di una nuova riga del corpo documento
   */
  public void impostaValoriNuovaRiga() {
    // Per-row state is reset first, so values from the previous row never leak into change
    // detection or the double unit popup.
    this.p_rowQtaLottoChanged = false;
    this.p_rowArtVarChanged = false;
    this.p_rowVarOrig = null;
    this.p_rowSelezionaDoppiaUMShown = false;
    this.cmbCorpoOmaggio.setValue("N");
    this.chkCorpoLottoCreato.setValue("N");
    this.impostaContropartita();
    //----------------------------
    //deposito preferito della riga se impostato, altrimenti quello del documento
    if (DaoString.getNotNullString(this.lblCorpoCodDepPref.getValue()).trim().length() > 0) {
      this.txtCorpoDeposito.setValue(this.lblCorpoCodDepPref.getValue());
    } else {
      this.txtCorpoDeposito.setValue(this.txtCodDep.getValue());
    }
    this.txtCorpoDeposito.executeLink();
    this.txtCorpoDepositoCol.setValue(this.txtCodDep2.getValue());
    this.txtCorpoDepositoCol.executeLink();
    this.txtCorpoCauMag.setValue(this.txtCauMag.getValue());
    this.txtCorpoCauMag.executeLink();
    //-----
    if (this.txtCommessa.getInteger() != 0) {
      this.txtCommessaCorpo.setValue(this.txtCommessa.getInteger());
      this.txtCommessaCorpo.executeLink();
    }
    // Each row gets a new 18 character alphanumeric id used as its UID.
    this.txtUIDRiga.setValue(DaoString.getAlfaNumUid(18));
    if (this.p_automat != null) {
      // Each row gets its own copy of the causale automatisms, so changes made on one row do not
      // alter p_automat or other rows.
      this.p_automatRiga = (HashMap) this.p_automat.clone();
    }
    this.chkEvaso.setValue("N");
    this.txtCorpoCodLotto.setValue("");
    //la quantità di default e il ricalcolo non si applicano se la descrizione articolo vale "S"
    if (!DaoString.getNotNullString(this.lblCorpoArtDescr.getValue()).equals("S")) {
      // A zero quantity is raised to 1; marking it changed forces qtaLostFocus to run the net
      // price calculation as if the user had typed it.
      if (this.txtCorpoQta.getDouble() == 0) {
        this.txtCorpoQta.setValue(1.0);
        //hack per innescare il calcolo del prezzo netto della riga
        this.p_rowQtaLottoChanged = true;
        this.txtCorpoQta.setChanged(true);
      }
      this.qtaLostFocus();
    }
    // The article data check always runs last, after deposits, causale, quantity and price have
    // their defaults.
    this.checkDatiArticolo();
  }

}
