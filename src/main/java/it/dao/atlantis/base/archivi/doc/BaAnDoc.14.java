package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnAddebitoDoc;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.dbase.data.entity.DbEnOdp;
import it.dao.atlantis.dbase.util.DatiCorpo;
import it.dao.atlantis.maga.data.entity.MaEnCausMagazzino;
import it.dao.atlantis.magav.data.entity.MavEnLotti;
import it.dao.atlantis.magav.proc.DatiLotto;
import it.dao.atlantis.magav.proc.MavPrLotti;
import it.dao.atlantis.util.UtAddebitiDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.archivi.VeAnDdtOut;
import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.atlantis.vend.panel.VePanelDdtOut;
import it.dao.atlantis.vend.panel.VePanelFattOut;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.beans.DaoTag;
import it.dao.beans.DaoTagSelector;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnScript;
import it.dao.util.DaoArray;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoCounter;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.awt.Dimension;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public abstract class BaAnDoc extends javax.swing.JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface, DaoCallbackInterface {
  protected String p_tipoDoc = "";
  protected Connection p_connection;
  protected String p_filter;
  protected Main p_mainFrame;

  protected boolean p_calcolaPeso = false;
  protected boolean p_calcolaColli = false;
  protected String p_impostaDataOraTrasporto = "N";
  protected boolean p_docInValuta = false;
  protected int p_numDecImporti;
  protected boolean p_isRSM = false;
  protected boolean p_usaLotti = false;

  private boolean p_generaOdp = false;
  private boolean p_ricalcolaRighePrimaDiSalvare = false;

  /**
   * Tutti i dati utilizzati da controlli che potrebbero contenere il caso di override
   */
  protected HashMap<String, Object> p_dataCheckOnSave = new HashMap<>();

  private DaoLinkPCEmb p_specTesta;
  private Set<DaoTag> p_daoTagSetBeforeSave;
  private String p_cambioCausaleEvasione;
  private Object p_accorpaQta;
  private String p_checkFlagScaricaMag;
  private String p_checkDepTestaRighe;

  protected DaoCheckbox chkOdpGenerati;
  protected DaoCheckbox chkScorporoPiede;
  protected DaoChild cldCorpo;
  protected DaoChild cldSpese;
  protected DaoAnagrafica daoAnagrafica1;
  protected DaoTagSelector daoTagSelector1;
  protected DaoEdit txtCauMag;
  protected DaoEdit txtCausale;
  protected DaoEdit txtCodDep;
  protected DaoEdit txtCodDep2;
  protected DaoEdit txtCodRitenuta;
  protected DaoEdit txtDtDoc;
  protected DaoEdit txtEsercizio;
  protected DaoEdit txtNdoc;
  protected DaoEdit txtSerie;
  protected DaoEdit txtSogg;

  @Override
  public void beforeRecSave(DaoAnagEventBeforeRecSave evt) {
    p_daoTagSetBeforeSave = daoTagSelector1.getSelectedTags();

    HashMap<String, Object> mapDatiDocumento = new HashMap<>();

    if (this instanceof VeAnFattOut) {
      VePanelFattOut pnl = (VePanelFattOut) p_specTesta;
      mapDatiDocumento.put("NLETT_INTENTO", pnl.getNumLetteraIntento().getInteger());
    }
    if (this instanceof VeAnDdtOut) {
      VePanelDdtOut pnl = (VePanelDdtOut) p_specTesta;
      mapDatiDocumento.put("NLETT_INTENTO", pnl.getNumLetteraIntento().getInteger());
    }

    // Addebiti automatici sul documento
    UtAddebitiDoc addDoc = new UtAddebitiDoc(p_connection, p_filter, p_tipoDoc, txtCausale.getString().trim(), txtDtDoc.getDate(), txtEsercizio.getString().trim(), txtNdoc.getString().trim(), txtSerie.getString().trim(), txtSogg.getString().trim(), mapDatiDocumento);
    ArrayList<Long> lista = addDoc.getAddebiti();

    // Each automatic charge is handled on its own. Any error in its script, confirmation or
    // processing is only shown as a message and does not cancel the save, so the other charges
    // still run.
    for (Long idAdd : lista) {
      try {
        BaEnAddebitoDoc enAdd = new BaEnAddebitoDoc(p_connection, p_filter, idAdd);

        boolean esegui = true;

        String scriptAttivazione = enAdd.GetFieldString("AD_SCRIPT_ATTIVAZIONE").trim();
        if (scriptAttivazione.length() > 0) {
          // A charge that names an activation script which does not exist is reported and not
          // applied.
          FrwEnScript sc = new FrwEnScript(scriptAttivazione);
          if (!sc.Exists()) {
            throw new Exception("Script di attivazione addebito non trovato!");
          }
          String source = DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));
          ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
          try {
            scriptEngine.put("_ditta", p_filter);
            scriptEngine.put("_DOC", this);
            // The activation script must return a Boolean. Any other result makes the cast fail
            // and skips this charge through the error message below.
            Object resScript = scriptEngine.eval(source);
            esegui = (Boolean) resScript;
          } catch (ScriptException ex) {
            throw ex;
          }
        }

        if (esegui && enAdd.GetFieldString("AD_CHIEDI_CONF").equals("S")) {
          esegui = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Eseguire addebito automatico?\n\n" + enAdd.GetFieldString("AD_DESCR"), "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
        }

        if (esegui) {
          addDoc.process(enAdd, !p_docInValuta, this, cldCorpo, cldSpese);

          if (enAdd.GetFieldString("AD_NOTIFICA").equals("S")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Eseguito addebito automatico: " + enAdd.GetFieldString("AD_DESCR"), 3, false, true);
          }
        }

      } catch (Exception ex) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
      }
    }

    // Controllo che il cambio causale documento sia possibile
    if (!txtCausale.getString().trim().equals(DaoString.getNotNullString(p_dataCheckOnSave.get("DC_CODCAU")))) {
      if ((daoAnagrafica1.getModo() == 2) && (!p_cambioCausaleEvasione.equals("S"))) {
        BaPrGestoreEvasioneRighe g = new BaPrGestoreEvasioneRighe(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());

        if (!g.getDettagliEvasione(txtNdoc.getString(), txtSerie.getString(), txtEsercizio.getString(), daoAnagrafica1.getDaoData().getTable()).isEmpty()) {
          // Si cerca di cambiare causale su un documento che è stato totalmente/parzialmente evaso => Errore
          evt.setCancelEvent(true);
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Cambio causale documento non permessa in quanto il documento è già stato totalmente / parzialmente evaso", 1, false, true);
          return;
        }
        int nRow = cldCorpo.getRowCount();
        ArrayList<String> checked = new ArrayList<>();
        for (int z = 0; z < nRow; z++) {
          Hashtable<String, Object> riga = cldCorpo.getRow(z);
          // Si deve controllare anche che il documento non evada altri documenti
          String tblOrig = DaoString.getNotNullString(riga.get("DCCO_DOCTABLE_OR")).trim();
          String nDocOrig = DaoString.getNotNullString(riga.get("DCCO_NUMDOC_OR")).trim();
          String serieDocOrig = DaoString.getNotNullString(riga.get("DCCO_SERIEDOC_OR")).trim();
          String eserDocOrig = DaoString.getNotNullString(riga.get("DCCO_ESERCIZIO_OR")).trim();

          // Each source document is checked once. The key joins table, number, series and year.
          // Rows with no source table are skipped.
          String uidChecked = tblOrig + "||" + nDocOrig + "||" + serieDocOrig + "||" + eserDocOrig;
          if ((tblOrig.equals("")) || (checked.contains(uidChecked))) {
            continue;
          }
          checked.add(uidChecked);
          BaPrGestoreEvasioneRighe gOr = new BaPrGestoreEvasioneRighe(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
          if (!gOr.getDettagliEvasione(nDocOrig, serieDocOrig, eserDocOrig, tblOrig).isEmpty()) {
            evt.setCancelEvent(true);
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Cambio causale documento non permessa in quanto il documento evade totalmente / parzialmente un altro documento", 1, false, true);
            return;
          }
        }
      }
    }

    // Accorpo righe, in caso
    if (p_accorpaQta.equals("S")) {
      accorpaRigheCorpo();
    }

    // Verifico flag scarica magazzino
    if ((!p_checkFlagScaricaMag.equals("N")) && (this instanceof DocumentInterface)) {
      DocumentInterface doc = (DocumentInterface) this;

      String docMuoviMag = (doc.isMuoviMag()) ? "S" : "N";

      // Articles that are descriptive only or have no stock are exempt from the stock-movement
      // flag check.
      DaoQuery dq = new DaoQuery(p_connection, "SELECT AR_CODICE FROM ART_ANAG WHERE AR_FILTER = ? AND (AR_ARTDESCR = 'S' OR AR_NOGIAC = 'S')"); // Sono i casi particolari
      dq.addParameter(1, daoAnagrafica1.getSetupFilter());
      DaoList dlArtNoMag = dq.getDaoList();

      int nRowMag = cldCorpo.getRowCount();
      for (int z = 0; z < nRowMag; z++) {
        Hashtable<String, Object> rigaMag = cldCorpo.getRow(z);

        String codArt = DaoString.getNotNullString(rigaMag.get("DCCO_CODART"));
        String muoviMag = (DaoString.getNotNullString(rigaMag.get("DCCO_MUOVIMAG")).equals("S")) ? "S" : "N";

        // A row passes when its movement flag matches the document setting. A missing row flag
        // counts as "N".
        if (docMuoviMag.equals(muoviMag)) {
          continue;
        }
        if (dlArtNoMag.findRow(codArt, 0) != -1) {
          // per i particolari, non viene fatto il controllo
          continue;
        }

        String msg = "Verificare articolo '" + codArt + "' in quanto flag 'Scarica magazzino' non impostato in maniera corretta rispetto a configurazione documento.";
        if (p_checkFlagScaricaMag.equals("B")) {
          DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, 1, false, true);
          evt.setCancelEvent(true);
          return;
        } else if ((p_checkFlagScaricaMag.equals("")) && (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                msg + System.lineSeparator() + "Continuare?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == 1)) {
          evt.setCancelEvent(true);
          return;
        }
      }
    }

    if (!p_checkDepTestaRighe.equals("")) {
      if (this instanceof DocumentInterface) {

        DocumentInterface doc = (DocumentInterface) this;
        String codDepTesta1 = txtCodDep.getString().trim();
        String codDepTesta2 = txtCodDep2.getString().trim();

        int nRowMag = cldCorpo.getRowCount();
        for (int z = 0; z < nRowMag; z++) {
          Hashtable<String, Object> rigaMag = cldCorpo.getRow(z);

          DaoList dlArtNoMag = null;

          String codArt = DaoString.getNotNullString(rigaMag.get("DCCO_CODART"));
          String codDepRiga1 = DaoString.getNotNullString(rigaMag.get("DCCO_CODDEP")).trim();
          String codDepRiga2 = DaoString.getNotNullString(rigaMag.get("DCCO_CODDEPCOL")).trim();

          if ((codDepTesta1.equals(codDepRiga1)) && (codDepTesta2.equals(codDepRiga2))) {
            continue;
          }

          // dlArtNoMag is reset for every row, so the exempt-article query runs again for each row
          // whose warehouses differ from the header.
          if (dlArtNoMag == null) {
            DaoQuery dq = new DaoQuery(p_connection, "SELECT AR_CODICE FROM ART_ANAG WHERE AR_FILTER = ? AND (AR_ARTDESCR = 'S' OR AR_NOGIAC = 'S')"); // Sono i casi particolari
            dq.addParameter(1, daoAnagrafica1.getSetupFilter());
            dlArtNoMag = dq.getDaoList();
          }
          if (dlArtNoMag.findRow(codArt, 0) != -1) {
            // per i particolari, non viene fatto il controllo
            continue;
          }

          // "A" asks and cancels on NO, "B" always cancels, and other values let the row pass.
          switch (p_checkDepTestaRighe) {
            case "A":
              if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Depositi di testata documento diversi da depositi di riga.\nVerificare riga con articolo: " + codArt + "\nContinuare?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == 1) {
                evt.setCancelEvent(true);
                return;
              }
              break;
            case "B":
              JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Depositi di testata documento diversi da depositi di riga.\nVerificare riga con articolo: " + codArt, "Attenzione", JOptionPane.ERROR_MESSAGE);
              evt.setCancelEvent(true);
              return;
            default:
              break;
          }
        }
      }
    }
    
    if (!UtSingletonObjectProvider.getEnFissi().GetField("CHK_PREZZO_ZERO_DOC", "").equals("")) {
      String tipoCheck = UtSingletonObjectProvider.getEnFissi().GetFieldString("CHK_PREZZO_ZERO_DOC").trim();

      int nRowCorpo = cldCorpo.getRowCount();
      List<String> righeProblematiche = new ArrayList<>();

      for (int z = 0; z < nRowCorpo; z++) {
        Hashtable<String, Object> rigaCorpo = cldCorpo.getRow(z);
        String codArt = DaoString.getNotNullString(rigaCorpo.get("DCCO_CODART"));
        double qta = DaoNumeric.toDouble(rigaCorpo.get("DCCO_QTA"));
        double prezzo = DaoNumeric.toDouble(rigaCorpo.get("DCCO_PRZ_LORDO"));

        // Rows with a quantity but a zero gross price are flagged. With setting "C" this applies
        // only on insert (mode 3), with "V" only on edit (mode 2), and with "CV" on both.
        // Zero-quantity rows are never flagged.
        if ((qta != 0D) && (prezzo == 0D) && 
                ( 
                  (daoAnagrafica1.getModo() == 3) && (DaoArray.inArray(new String[] {"C", "CV"}, tipoCheck)) ||
                  (daoAnagrafica1.getModo() == 2) && (DaoArray.inArray(new String[] {"V", "CV"}, tipoCheck))
                )
           ) 
        {
          righeProblematiche.add("Riga " + (z + 1) + " articolo '" + codArt + "'");
        }
      }

      if (!righeProblematiche.isEmpty()) {
        JTextArea textArea = new JTextArea("Attenzione! Trovate righe con prezzo zero:\n" + String.join("\n", righeProblematiche) + "\n\nContinuare?");
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);

        JScrollPane scroll = new JScrollPane(textArea);
        scroll.setPreferredSize(new Dimension(400, 200)); // larghezza x altezza
        int response = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), scroll, "Attenzione! Trovate righe con prezzo zero. Continuare?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (response == JOptionPane.NO_OPTION) {
          evt.setCancelEvent(true);
          return;
        }
      }
    }

    // ////////////////////////////////////////////////////////////////////////
    // Determino un id unico della riga se non già presente
    int nRowUid = cldCorpo.getRowCount();
    // Rows without a unique id get an 18-character alphanumeric one, so ids already set are kept
    // across saves. Afterwards the first row is reselected.
    if (nRowUid > 0) {
      for (int z = 0; z < nRowUid; z++) {
        Hashtable<String, Object> riga = cldCorpo.getRow(z);
        if (riga != null) {
          if (DaoString.getNotNullString(riga.get("DCCO_UID_RIGA")).trim().equals("")) {
            riga.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
            cldCorpo.setRow(z, riga);
          }
        }
      }
      cldCorpo.rowSelect(0);
    }
    // ////////////////////////////////////////////////////////////////////////

    if (p_ricalcolaRighePrimaDiSalvare) {
      ricalcolaImportoRighe();
    }

    // The withholding code is required only when checkTipoRitenuta fails, so a later save starts
    // over without that requirement.
    txtCodRitenuta.setObligatory(false);
    if (!checkTipoRitenuta()) {
      evt.setCancelEvent(true);
      txtCodRitenuta.setObligatory(true);
      return;
    }

    // Totals are computed before the fiscal values, weight and parcels, and before the document
    // date is copied to the rows.
    calcolaTotaleDocumento();
    ricalcolaValoreFiscaleRighe();

    if (p_calcolaPeso) {
      calcolaPeso();
    }
    if (p_calcolaColli) {
      calcolaColli();
    }

    if (!p_impostaDataOraTrasporto.equals("N")) {
      if (daoAnagrafica1.getModo() == 3) {
        impostaDataOraTrasporto(false);
      }
    }

    // Salva su righe data documento
    impostaCampoCorpo("DCCO_DATDOC", txtDtDoc.getValue());

    String cauMag = txtCauMag.getString();
    // If the header warehouse causale needs a linked warehouse, the header linked warehouse is
    // checked, and then the rows. Only rows without their own linked warehouse are checked, and
    // causale lookups are cached per code. The user is asked at most once for the rows, through
    // the break.
    if (!txtCauMag.getString().equals("")) {
      // Controllo se esiste la causale collegata ed in caso che sia specificata in testata oppure su tutte le righe che usano la causale magazzino che prevede il collegato
      MaEnCausMagazzino enCaus = new MaEnCausMagazzino(cauMag);
      String cauColl = (String) enCaus.GetField("CM_CAUCOL", "");
      if (!cauColl.equals("")) {
        // Ho una causale da collegato, controllo se in testata specificato il magazzino di collegamento
        if (txtCodDep2.getString().equals("")) {
          if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "La causale di magazzino prevede l'indicazione di un magazzino collegato\nma nessun magazzino collegato è stato specificato in testata documento (Logistica / Magazzino).\nContinuare?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
            evt.setCancelEvent(true);
            return;
          }
        }
        int nRow = cldCorpo.getRowCount();
        if (nRow > 0) { // se ha righe vuote non controllo
          HashMap<String, MaEnCausMagazzino> arrEnCausali = new HashMap<>();

          for (int z = 0; z < nRow; z++) {
            Hashtable<String, Object> riga = cldCorpo.getRow(z);
            String depCollRiga = DaoString.getNotNullString(riga.get("DCCO_CODDEPCOL")).trim();
            if (depCollRiga.equals("")) {
              // Se non è presente il collegato in riga, controllo se la causale di riga prevede il collegato
              String causMagRiga = DaoString.getNotNullString(riga.get("DCCO_CODCAUMAG")).trim();
              if (!arrEnCausali.keySet().contains(causMagRiga)) {
                MaEnCausMagazzino enCau = new MaEnCausMagazzino(causMagRiga);
                arrEnCausali.put(causMagRiga, enCau);
              }
              MaEnCausMagazzino enCau = arrEnCausali.get(causMagRiga);
              if (!enCau.GetField("CM_CAUCOL", "").equals("")) {
                // La causale di riga prevede il collegato: chiedo conferma una sola volta
                if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "La causale di magazzino prevede l'indicazione di un magazzino collegato\nma nessun magazzino collegato è stato specificato in alcune righe del documento.\nContinuare?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
                  evt.setCancelEvent(true);
                  return;
                }
                break;
              }
            }
          }
        }
      }
    }

    // Controlla se esiste un documento con la stessa numerazione
    if (daoAnagrafica1.getModo() == 3) {
      boolean okNumerazione = false;
      boolean giaChiesto = false;
      int risposta = 1;
      // Repeats until the number is free. The user is asked only once; after a yes, each pass
      // saves the current number as the counter, moves to the next one and checks again. For
      // example, with number 0000042 taken, the field becomes 0000043 and is checked again.
      while (!okNumerazione) {
        okNumerazione = !controllaDocumentoEsiste();
        if (!okNumerazione) {
          if (!giaChiesto) {
            risposta = DaoDialog.showInternalConfirmDialog(daoAnagrafica1.getMainFrame().getDesktopPane(), "Documento già presente, controllare numerazione!\n\nProcedere riassegnando il numero documento automaticamente?", "Attenzione", JOptionPane.YES_NO_OPTION);
            giaChiesto = true;
          }
          // Here 1 is the NO answer of a YES/NO dialog, so refusing to renumber cancels the save.
          if (risposta == 1) {
            evt.setCancelEvent(true);
            return;
          }
          String eser = DaoString.getNotNullString(txtEsercizio.getValue());
          String serie = DaoString.getNotNullString(txtSerie.getValue());
          DaoCounter dc = new DaoCounter(p_connection, eser, serie, daoAnagrafica1.getCounterId(), daoAnagrafica1.getSetupFilter());
          // An empty document number is treated as 1 before the counter is set.
          long curCounter = (Long) DaoNumeric.getNotNullNumber(txtNdoc.getValue(), 1);
          dc.setCounter(curCounter);
          curCounter++;
          daoAnagrafica1.setCounterAutoNumber(curCounter);
          // Document numbers are kept as 7-digit zero-padded strings, for example 43 becomes
          // "0000043".
          txtNdoc.setValue(DaoString.padl(Long.toString(curCounter), 7, '0'), false);
        }
      }

      // Se RSM controllo la nazione del soggetto rispetto al documento
      if (p_isRSM) {
        boolean ok = controlloNazioneSoggettoDocumento();
        if (!ok) {
          evt.setCancelEvent(true);
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Memorizzazione non possibile. Controllare la causale documento.", 1, false, true);
          return;
        }
      }
    }

    // Controlla se ci sono delle verifiche aggiuntive da fare in caso di documenti numerati, come ad esempio la sequenzialità del documento
    if (!controllaSequenzialitaDoc()) {
      JOptionPane.showMessageDialog(daoAnagrafica1, "Documento non in sequenza!", "Errore", JOptionPane.ERROR_MESSAGE);
      evt.setCancelEvent(true);
      return;
    }

    // With scorporo a piede, every charge row whose amount plus currency amount is not zero once
    // rounded must have a VAT code.
    if (chkScorporoPiede.getValue().equals("S")) {
      // Verifica che l'iva sulle spese sia impostata
      int nRowSpese = cldSpese.getRowCount();
      if (nRowSpese > 0) {
        for (int z = 0; z < nRowSpese; z++) {
          Hashtable<String, Object> riga = cldSpese.getRow(z);
          Double imp = DaoNumeric.toDouble(riga.get("DCSP_IMPORTO"));
          Double impV = DaoNumeric.toDouble(riga.get("DCSP_IMPORTOV"));
          String codIvaSpese = DaoString.getNotNullString(riga.get("DCSP_CODIVA")).trim();
          if (codIvaSpese.equals("")) {
            if (DaoMath.round(imp + impV, p_numDecImporti) != 0D) {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("In caso di documento con scorporo a piede documento è necessario impostare un codice iva sulle spese.", 3, false, true);
              evt.setCancelEvent(true);
              return;
            }
          }
        }
      }
    }

    // controllo e gestione lotti
    if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGAV")) {
      if (p_usaLotti) {
        int nRow = cldCorpo.getRowCount();
        if (nRow > 0) {
          for (int z = 0; z < nRow; z++) {
            Hashtable<String, Object> riga = cldCorpo.getRow(z);

            String codArt = DaoString.getNotNullString(riga.get("DCCO_CODART")).trim();
            String codTipoLotto = DaoString.getNotNullString(riga.get("DCCO_TIPOLOTTO")).trim();
            String codLotto = DaoString.getNotNullString(riga.get("DCCO_CODLOTTO")).trim();
            String cauMagRiga = DaoString.getNotNullString(riga.get("DCCO_CODCAUMAG")).trim();

            // Se articolo ha lotto
            if (!codTipoLotto.equals("")) {

              if (codLotto.equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Lotto non specificato su articolo: " + codArt, 1, false, true);
                evt.setCancelEvent(true);
                return;
              }

              boolean lottoCreato = DaoString.getNotNullString(riga.get("DCCO_LOTTOCREATO")).trim().equals("S");
              if (!lottoCreato) {

                DatiLotto datiLotto = MavPrLotti.getModoCreazioneLotto(p_connection, p_filter, codArt);

                if (datiLotto.modoCreazione.equals("C")) { // C = creazione automatica
                  MavEnLotti enLotti = new MavEnLotti(p_connection, p_filter, codArt, codLotto);

                  if (!enLotti.Exists()) {
                    // Il lotto non esiste, viene creato in automatico
                    try {
                      MavPrLotti.creaLotto(p_connection, p_filter, codTipoLotto, codArt, codLotto, txtDtDoc.getDate());

                      // Segno la riga come lotto creato, se va tutto ok
                      riga.put("DCCO_LOTTOCREATO", "S");
                      cldCorpo.setRow(z, riga);
                    } catch (Exception ex) {
                      DaoSingletonObjectProvider.getJMainFrame().showMessage("Impossibile creare lotto '" + codLotto + "' per articolo '" + codArt + "'. Errore: " + ex.getMessage(), 2, false, true);
                      evt.setCancelEvent(true);
                      return;
                    }
                  }
                }
              }
              // The lot is read again here because it may just have been created.
              MavEnLotti enLotti = new MavEnLotti(p_connection, p_filter, codArt, codLotto);
              // A lot that is not open ("A") is handled by the causale stock sign. On a load ("+")
              // the user may reopen it and it is saved at once. On an unload ("-"), and when the
              // reopen is refused, the save is cancelled unless the LOTTO_CHIUSO override is "S".
              // Other signs pass.
              if (!enLotti.GetField("AL_STATO", "").equals("A")) {
                MaEnCausMagazzino enCausMag = new MaEnCausMagazzino(p_connection, p_filter, cauMagRiga);
                if (enCausMag.GetField("CM_FLGESIST", "").equals("+")) {
                  if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Lotto '" + codLotto + "' per articolo '" + codArt + "' in stato non 'APERTO'. Riaprire lotto?", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    // Riapro il lotto!
                    enLotti.SetField("AL_STATO", "A");
                    enLotti.Save();
                  } else if (!isOverrideChecks("LOTTO_CHIUSO", "S")) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Lotto '" + codLotto + "' per articolo '" + codArt + "' in stato non 'APERTO'.", 1, false, true);
                    evt.setCancelEvent(true);
                    return;
                  }
                } else if (enCausMag.GetField("CM_FLGESIST", "").equals("-")) {
                  // Su scarico
                  if (!isOverrideChecks("LOTTO_CHIUSO", "S")) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Lotto '" + codLotto + "' per articolo '" + codArt + "' in stato non 'APERTO'.", 1, false, true);
                    evt.setCancelEvent(true);
                    return;
                  }
                }
              }
            }
          }
          cldCorpo.rowSelect(0);
        }
      }
    }

    // Production orders are generated on insert. On edit, when orders were already generated, the
    // rows are checked against them instead.
    if ((p_generaOdp) && (p_mainFrame.isModuleInstalled("DBASE"))) {
      if (daoAnagrafica1.getModo() == 3) {
        generaOdp();
      } else if (daoAnagrafica1.getModo() == 2) {
        // Controlla se ci sono righe del documento che non sono tra quelle nell'odp
        // e se uguali numero di quelli attualmente assegnati
        if (chkOdpGenerati.getValue().equals("S")) {
          ArrayList<DatiCorpo> listArt = getListaArticoliDbase();
          if (listArt.size() > 0) {
            // Ci sono articoli a distinta base, controllo se sugli ordini
            DaoList dlRigheOdp = null;
            // Production rows from all existing orders linked to the document are merged into one
            // list. Orders that no longer exist are skipped.
            DaoList dlOdp = getListaODP();
            for (int z = 0; z < dlOdp.size(); z++) {
              DbEnOdp enOdp = new DbEnOdp(DaoNumeric.toLong(dlOdp.getValue(z,0)));
              if (enOdp.Exists()) {
                if (dlRigheOdp == null) {
                  dlRigheOdp = enOdp.getArticoliProduzione();
                } else {
                  dlRigheOdp.merge(enOdp.getArticoliProduzione());
                }
              }
            }

            // Tolgo dalle due liste le righe corrispondenti; se ne resta qualcuna nel documento non corrispondono
            do {
              // Takes the first document row each pass and removes it only when an identical row
              // (article, four variants, quantity) is found in the production order rows. The
              // first unmatched row stops the loop, so any row left in listArt means the document
              // and the orders differ. Matched order rows are removed too, so two equal document
              // rows need two equal order rows.
              DatiCorpo riga = listArt.get(0);

              boolean found = false;

              Hashtable<String, Object> ht = new Hashtable<>();
              ht.put("CODART", riga.codArt);
              ht.put("VAR1", riga.codVar1);
              ht.put("VAR2", riga.codVar2);
              ht.put("VAR3", riga.codVar3);
              ht.put("VAR4", riga.codVar4);
              ht.put("QTA", riga.qta);

              // When no existing production order was found, dlRigheOdp stays null and every
              // document row counts as unmatched.
              int idx = (dlRigheOdp != null) ? dlRigheOdp.findRow(ht) : -1;

              if (idx != -1) {
                found = true;
              }

              if (found) {
                listArt.remove(0);
                dlRigheOdp.remove(idx);
              } else {
                break;
              }
            } while (listArt.size() != 0);

            if (listArt.size() > 0) {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Gli articoli collegati a distinta base nel documento non corrispondo agli articoli negli ODP riferiti al documento corrente.", 1, false, false);
              apriODP();
            }
          }
        }
      }
    }
  }

}
