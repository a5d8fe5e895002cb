package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnSpesa;
import it.dao.atlantis.base.proc.BaPrLeggiSpese;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloDataArticolo;
import it.dao.atlantis.magav.data.entity.MavEnTipiLotto;
import it.dao.atlantis.magav.proc.MavPrLotti;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtCodiciBarre;
import it.dao.atlantis.util.UtCodiciCliFor;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoChildEventAfterRowLoad;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import org.gpl.JSplitButton.JSplitButton;

public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface, DaoCallbackInterface {
  protected String p_docInOut = "";
  protected Connection p_connection;
  protected String p_filter;
  protected Main p_mainFrame;
  protected boolean p_docInValuta = false;
  protected boolean p_articoloBCode = false;
  protected HashMap<String, String> p_automat;
  protected HashMap<String, String> p_automatRiga;
  protected boolean p_usaLotti = false;

  private boolean p_rowQtaLottoChanged = false;
  private boolean p_rowArtVarChanged = false;
  private String[] p_rowVarOrig = null;

  private Object p_disableSaveNew;
  protected JButton butGoDest;
  protected JButton butGoOriginal;
  protected DaoButton butShowKit;
  protected DaoCheckbox chkCorpoListinoLordoIva;
  protected DaoCheckbox chkSpesePag;
  protected DaoChild cldCorpo;
  protected JButton cmdArt;
  protected DaoButton cmdCorpoLottoPers;
  protected JSplitButton cmdSplitLotti;
  protected DaoAnagrafica daoAnagrafica1;
  protected DaoLabel lblCorpoArtDescr;
  protected DaoLabel lblCorpoCodDepPref;
  protected JLabel lblLotto;
  protected JTabbedPane tabCorpo;
  protected DaoEdit txtAccontoTesta;
  protected DaoEdit txtAccontoTestaV;
  protected DaoEdit txtCambio;
  protected DaoEdit txtCodDep;
  protected DaoEdit txtCodEsenz;
  protected DaoEdit txtCodTipoLotto;
  protected DaoEdit txtCorpoCodArt;
  protected DaoEdit txtCorpoCodIva;
  protected DaoEdit txtCorpoCodLotto;
  protected DaoEdit txtCorpoCodVar1;
  protected DaoEdit txtCorpoCodVar2;
  protected DaoEdit txtCorpoCodVar3;
  protected DaoEdit txtCorpoCodVar4;
  protected DaoEdit txtCorpoDeposito;
  protected DaoEdit txtCorpoImporto;
  protected DaoEdit txtCorpoImportoV;
  protected DaoEdit txtCorpoPrzLordo;
  protected DaoEdit txtCorpoPrzLordoV;
  protected DaoEdit txtCorpoQta;
  protected DaoEdit txtCorpoUm;
  protected DaoEdit txtEsercizio;
  protected DaoEdit txtNdoc;
  protected DaoEdit txtPagamento;
  protected DaoEdit txtSerie;
  protected DaoEdit txtSpesaCodIva;
  protected DaoEdit txtSpesaId;
  protected DaoEdit txtSpesaImp;
  protected DaoEdit txtSpesaImpV;
  protected DaoEdit txtValuta;

  /**
   * The two deposit fields are kept in step: the currency amount divided by the exchange rate
   * gives the base amount, e.g. 100.00 at rate 2.00 becomes 50.00, then rounded to the configured
   * amount decimals.
   */
  private void txtAccontoTestaVFocusLost(FocusEvent evt) {
    if (txtAccontoTestaV.isChanged()) {
      double valore = (Double) DaoNumeric.getNotNullNumber(txtAccontoTestaV.getValue(), 2);
      double cambio = (Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(), 2);
      // A zero or empty exchange rate gives a base amount of 0 rather than dividing by zero.
      if (cambio != 0) valore = valore / cambio; else valore = 0;
      txtAccontoTesta.setValue(new Double(DaoMath.round(valore, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount())));
    }
  }

  /**
   * The base amount is copied unchanged into the currency field, then the document total and the
   * fiscal value of each row are recomputed, because the deposit affects both.
   */
  private void txtAccontoTestaFocusLost(FocusEvent evt) {
    if (txtAccontoTesta.isChanged()) {
      txtAccontoTestaV.setValue(txtAccontoTesta.getValue());
      calcolaTotaleDocumento();
      ricalcolaValoreFiscaleRighe();
    }
  }

  /**
   * Only the field for the document's own mode can be edited: the currency field in a
   * foreign-currency document, the base field otherwise.
   */
  private void txtAccontoTestaVFocusGained(FocusEvent evt) {
    txtAccontoTestaV.setLocked(!p_docInValuta);
  }

  private void txtAccontoTestaFocusGained(FocusEvent evt) {
    txtAccontoTesta.setLocked(p_docInValuta);
  }

  private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
    afterRecSave();
  }

  /**
   * In a base-currency document the currency field is locked and focus skips past it.
   */
  private void txtCorpoImportoVFocusGained(FocusEvent evt) {
    txtCorpoImportoV.setLocked(!p_docInValuta);
    if (!p_docInValuta) txtCorpoImportoV.transferFocus();
    // The row copy of the automation map is cloned once from the document map, so consuming a flag
    // here never changes p_automat itself.
    if (p_automatRiga == null && p_automat != null) p_automatRiga = (HashMap<String, String>) p_automat.clone();
    if (p_automatRiga != null) {
      // When IMPORTO is "S", focus skips the field once and the flag becomes "N", so a later visit
      // within the same row stops here.
      if (DaoString.getNotNullString(p_automatRiga.get("IMPORTO")).equals("S")) {
        txtCorpoImportoV.transferFocus();
        p_automatRiga.put("IMPORTO", "N");
      }
    }
  }

  private void txtCorpoImportoFocusGained(FocusEvent evt) {
    txtCorpoImporto.setLocked(p_docInValuta);
    if (p_docInValuta) txtCorpoImporto.transferFocus();
    if (p_automatRiga == null && p_automat != null) p_automatRiga = (HashMap<String, String>) p_automat.clone();
    if (p_automatRiga != null) {
      if (DaoString.getNotNullString(p_automatRiga.get("IMPORTO")).equals("S")) {
        txtCorpoImporto.transferFocus();
        p_automatRiga.put("IMPORTO", "N");
      }
    }
  }

  /**
   * Same pattern as the amount fields, driven by the PREZZO flag: the first entry skips the field,
   * later entries do not.
   */
  private void txtCorpoPrzLordoFocusGained(FocusEvent evt) {
    txtCorpoPrzLordo.setLocked(p_docInValuta);
    if (p_docInValuta) txtCorpoPrzLordo.transferFocus();
    if (p_automatRiga == null && p_automat != null) p_automatRiga = (HashMap<String, String>) p_automat.clone();
    if (p_automatRiga != null) {
      if (DaoString.getNotNullString(p_automatRiga.get("PREZZO")).equals("S")) {
        txtCorpoPrzLordo.transferFocus();
        p_automatRiga.put("PREZZO", "N");
      }
    }
  }

  private void txtCorpoPrzLordoVFocusGained(FocusEvent evt) {
    txtCorpoPrzLordoV.setLocked(!p_docInValuta);
    if (!p_docInValuta) txtCorpoPrzLordoV.transferFocus();
    if (p_automatRiga == null && p_automat != null) p_automatRiga = (HashMap<String, String>) p_automat.clone();
    if (p_automatRiga != null) {
      if (DaoString.getNotNullString(p_automatRiga.get("PREZZO")).equals("S")) {
        txtCorpoPrzLordoV.transferFocus();
        p_automatRiga.put("PREZZO", "N");
      }
    }
  }

  /**
   * The price is processed and compared with the previous price only when the user actually
   * changed it.
   */
  private void txtCorpoPrzLordoVFocusLost(FocusEvent evt) {
    if (txtCorpoPrzLordoV.isChanged()) {
      przLordoLostFocus();
      controlloPrezzoPrecedente();
    }
  }

  /**
   * Description-only rows, marked "S", need no mandatory body fields or variants.
   */
  private void cldCorpoDaoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
    if (DaoString.getNotNullString((Object) lblCorpoArtDescr.getValue()).equals("S")) impostaObbligatorietaCampiCorpo(false);
    else {
      impostaObbligatorietaCampiCorpo(true);
      impostaVarianti();
    }
    chkCorpoListinoLordoIva.setEnabled(false);
    butGoOriginal.setEnabled(true);
    butGoDest.setEnabled(true);
    butShowKit.setEnabled(true);

    // Lot controls are hidden and made optional first, then shown again only when the document has
    // a lot type and lots are enabled, so no state carries over from the previous row.
    lblLotto.setVisible(false);
    txtCorpoCodLotto.setVisible(false);
    txtCorpoCodLotto.setObligatory(false);
    txtCorpoCodLotto.setLinkQueryId(null);
    cmdCorpoLottoPers.setVisible(false);
    cmdSplitLotti.setVisible(false);
    String tipoLotto = txtCodTipoLotto.getString().trim();
    if (!tipoLotto.equals("") && p_usaLotti) {
      lblLotto.setVisible(true);
      txtCorpoCodLotto.setVisible(true);
      txtCorpoCodLotto.setObligatory(true);
      txtCorpoCodLotto.setLinkQueryId("ANAG_LOTTO_DOC_DEC");
      cmdCorpoLottoPers.setVisible(true);
      cmdSplitLotti.setVisible(true);
    }

    // Change flags start clear and the loaded variant codes are kept as the reference for later
    // comparison.
    p_rowQtaLottoChanged = false;
    p_rowArtVarChanged = false;
    p_rowVarOrig = getCodiciVariantiRiga();
  }

  /**
   * Lot controls are reset before the lookup so that an item that is not found leaves them hidden.
   */
  private void txtCorpoCodArtDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
    lblLotto.setVisible(false);
    txtCorpoCodLotto.setVisible(false);
    txtCorpoCodLotto.setObligatory(false);
    txtCorpoCodLotto.setLinkQueryId(null);
    cmdCorpoLottoPers.setVisible(false);
    cmdSplitLotti.setVisible(false);
    p_articoloBCode = false;
    boolean ok_articolo = txtCorpoCodArt.isLinkOk();
    // Codice non trovato in anagrafica: prova come codice a barre, poi come codice cliente/fornitore
    if (!ok_articolo && !txtCorpoCodArt.getString().trim().equals("")) {
      UtCodiciBarre cb = new UtCodiciBarre(p_connection, p_mainFrame, p_filter);
      ok_articolo = cb.leggiImpostaControlli(txtCorpoCodArt, txtCorpoUm, txtCorpoCodVar1, txtCorpoCodVar2, txtCorpoCodVar3, txtCorpoCodVar4, txtCorpoQta);
      if (ok_articolo) p_articoloBCode = true;
    }
    // Runs only when the barcode lookup did not resolve the code either.
    if (!ok_articolo && !txtCorpoCodArt.getString().trim().equals("")) {
      UtCodiciCliFor cest = new UtCodiciCliFor(p_connection, p_mainFrame, p_filter);
      ok_articolo = cest.leggiImpostaControlli(txtCorpoCodArt, txtCorpoUm, txtCorpoCodVar1, txtCorpoCodVar2, txtCorpoCodVar3, txtCorpoCodVar4);
      p_articoloBCode = true;
    }
    if (ok_articolo) {
      if (DaoString.getNotNullString((Object) lblCorpoArtDescr.getValue()).equals("S")) {
        impostaObbligatorietaCampiCorpo(false);
        tabCorpo.setVisible(false);
      } else {
        tabCorpo.setVisible(true);
        impostaObbligatorietaCampiCorpo(true);
        impostaContropartita();
        // The item's preferred warehouse replaces the row warehouse only on new rows and only when
        // it differs, so existing rows keep what was saved.
        if (cldCorpo.isNewRow()) {
          String depPrefArt = DaoString.getNotNullString((Object) lblCorpoCodDepPref.getValue()).trim();
          if (depPrefArt.length() > 0 && !depPrefArt.equals(txtCorpoDeposito.getString().trim())) {
            txtCorpoDeposito.setValue(depPrefArt, true);
            txtCorpoDeposito.executeLink(true);
          }
        }
        // A barcode or customer/supplier code has already filled in the unit of measure, so the
        // default unit is applied only for plain item codes.
        if (!p_articoloBCode) impostaUmPredefinta();
        impostaVarianti();
        // A document exemption code always overrides the item's VAT code. Otherwise an "I"
        // document takes the item's purchase VAT code when one is set.
        if (!DaoString.getNotNullString((Object) txtCodEsenz.getValue()).equals("")) {
          txtCorpoCodIva.setValue(txtCodEsenz.getValue());
          txtCorpoCodIva.executeLink(true);
        } else {
          MaEnArticolo enArt = App.Articolo(DaoString.getNotNullString((Object) txtCorpoCodArt.getValue()));
          if (enArt.Exists()) if (p_docInOut.equals("I")) if (!enArt.GetField("AR_CODIVAACQ", "").equals("")) {
            txtCorpoCodIva.setValue(enArt.GetField("AR_CODIVAACQ"));
            txtCorpoCodIva.executeLink(true);
          }
        }
        checkDatiArticolo();

        // Lot handling runs only when the MAGAV module is installed, lots are enabled, and the
        // header has a lot type.
        if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGAV")) {
          if (p_usaLotti) {
            String tipoLotto = txtCodTipoLotto.getString().trim();
            if (!tipoLotto.equals("")) {
              txtCorpoCodLotto.setVisible(true);
              lblLotto.setVisible(true);
              txtCorpoCodLotto.setObligatory(true);
              txtCorpoCodLotto.setDisableLinkCheck(false);
              txtCorpoCodLotto.setLinkQueryId("ANAG_LOTTO_DOC_DEC");
              cmdSplitLotti.setVisible(true);

              MavEnTipiLotto enTpLotti = new MavEnTipiLotto(tipoLotto);
              if (enTpLotti.Exists()) {
                String sel = (String) enTpLotti.GetField("TL_MODOEVADI", "");
                String modoCrea = (String) enTpLotti.GetField("TL_MODOCREA", "");
                if (sel.equals("P")) {
                  cmdCorpoLottoPers.setVisible(true);
                }
                // A lot code is proposed only in modes 2 and 3 and only while the row has no lot.
                // With selection "S" or "V" the code is suggested as a placeholder and stored for
                // use at save time.
                if ((daoAnagrafica1.getModo() == 3 ||
                    daoAnagrafica1.getModo() == 2) &&
                    DaoString.getNotNullString((Object) txtCorpoCodLotto.getValue()).equals("")) {
                  if (sel.equals("S") || sel.equals("V")) {
                    try {
                      String codLotto = MavPrLotti.getCodiceLotto(p_connection,
                          p_filter,
                          DaoString.getNotNullString((Object) txtCorpoCodArt.getValue()).trim(),
                          txtCorpoCodVar1.getString().trim(),
                          txtCorpoCodVar2.getString().trim(),
                          txtCorpoCodVar3.getString().trim(),
                          txtCorpoCodVar4.getString().trim(),

                          txtCorpoDeposito.getString().trim().length() == 0 ?
                          txtCodDep.getString().trim() :
                          txtCorpoDeposito.getString().trim(),
                          txtCodTipoLotto.getString().trim());
                      txtCorpoCodLotto.setProp("MODO_SEL_LOTTO", sel);
                      txtCorpoCodLotto.setProp("AUTO_LOTTO_ON_SAVE", codLotto);
                      txtCorpoCodLotto.setPlaceHolder(codLotto);
                    } catch (Exception ex) {
                      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 1, false, true);
                    }
                  } else {
                    txtCorpoCodLotto.setPlaceHolder("");
                  }
                }
                // With creation mode "C" the link check is turned off, so a lot code that does not
                // exist yet is accepted.
                if (modoCrea.equals("C")) {
                  txtCorpoCodLotto.setLinkQueryId(null);
                  txtCorpoCodLotto.setDisableLinkCheck(true);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Marks the item button red when the item has no supplier or a zero minimum discount. Nothing is
   * done when the button is hidden.
   */
  private void checkDatiArticolo() {
    if (!cmdArt.isVisible()) return;
    // Runs on the event thread after the current events, resetting the colour to the look-and-feel
    // default first so a previous red does not persist.
    SwingUtilities.invokeLater(() -> {
      UIDefaults defaults = UIManager.getDefaults();
      Color c = defaults.getColor("Button.foreground");
      cmdArt.setForeground(c);
      String codArt = DaoString.getNotNullString((Object) txtCorpoCodArt.getValue());
      if (!codArt.equals("")) {
        MaEnArticolo en = new MaEnArticolo(codArt);
        String codForn = DaoString.getNotNullString((Object) en.GetField("AR_CODFORN"));
        double scoMin = 0;
        MaEnArticoloDataArticolo enArtDataArt = new MaEnArticoloDataArticolo(p_connection, p_filter,
            codArt,
            DaoString.getNotNullString((Object) txtCorpoCodVar1.getValue()),
            DaoString.getNotNullString((Object) txtCorpoCodVar2.getValue()),
            DaoString.getNotNullString((Object) txtCorpoCodVar3.getValue()),
            DaoString.getNotNullString((Object) txtCorpoCodVar4.getValue()),
            DaoString.getNotNullString((Object) txtCorpoDeposito.getValue()));
        // With no item data for this variant and warehouse combination, the minimum discount stays
        // 0, which also turns the button red.
        if (enArtDataArt.Exists()) scoMin = (Double) DaoNumeric.getNotNullNumber(enArtDataArt.GetField("AD_SCOMIN"), 2);
        if (codForn.equals("") || scoMin == 0) {
          cmdArt.setForeground(Color.red);
        }

      }
    });
  }

  private void cldCorpoDaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
    corpoBeforeRowSave(evt);
  }

  private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
    // New-document defaults are applied only when p_disableSaveNew is not "S".
    if (!p_disableSaveNew.equals("S")) impostaValoriNuovoDoc();
  }

  private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
    afterRecLoad();
  }

  private void txtSpesaImpVFocusLost(FocusEvent evt) {
    spesaValutaLostFocus();
  }

  private void txtSpesaImpVFocusGained(FocusEvent evt) {
    txtSpesaImpV.setLocked(!p_docInValuta);
  }

  private void txtSpesaImpFocusGained(FocusEvent evt) {
    txtSpesaImp.setLocked(p_docInValuta);
  }

  private void txtSpesaImpFocusLost(FocusEvent evt) {
    spesaLostFocus();
  }

  private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt) {
    // Printing is done only when a record is loaded.
    if (daoAnagrafica1.isRecordLoaded()) printDoc();
  }

  private void daoAnagrafica1DaoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
    // The zoom row holds number, series and year at indexes 0, 1 and 2, so they are assigned in
    // reverse order.
    Object row_field[] = evt.getRowField();
    DaoClassInfo.setDbFieldValue(txtEsercizio, row_field[2]);
    DaoClassInfo.setDbFieldValue(txtSerie, row_field[1]);
    DaoClassInfo.setDbFieldValue(txtNdoc, row_field[0]);
  }

  /**
   * Price and base-unit quantity are recalculated only when the unit changed and passes
   * validation.
   */
  private void txtCorpoUmFocusLost(FocusEvent evt) {
    if (txtCorpoUm.isChanged()) {
      if (controllaUm()) {
        calcolaPrezzoListinoSconti();
        calcolaQtaUmBase();
      }
    }
  }

  private void txtCorpoCodArtFocusLost(FocusEvent evt) {
    codArtLostFocus();
  }

  /**
   * With the payment-expense box set to "S", the amounts come from the payment terms; otherwise
   * they come from the selected expense.
   */
  private void txtSpesaIdDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
    if (txtSpesaId.isLinkOk()) {
      BaPrLeggiSpese sp = new BaPrLeggiSpese(p_connection, p_filter, (Integer) txtValuta.getValue(), p_mainFrame.getValuta());
      Hashtable ht = null;
      if (chkSpesePag.getValue().equals("S")) ht = sp.getSpesePagamento((String) txtPagamento.getValue());
      else ht = sp.getSpeseGeneriche((String) txtSpesaId.getValue());
      txtSpesaImp.setValue(ht.get("IMP_VALUTA"));
      txtSpesaImpV.setValue(ht.get("IMP_VALUTA_ESERC"));
      // An exemption code replaces the expense VAT code unless the expense has a fixed VAT code,
      // which then takes precedence.
      if (!DaoString.getNotNullString((Object) txtCodEsenz.getValue()).equals("")) {
        txtSpesaCodIva.setValue(txtCodEsenz.getValue());
        BaEnSpesa enSpesa = new BaEnSpesa(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), txtSpesaId.getString().trim());
        if (enSpesa.GetField("SP_CODIVA_FISSO", "N").equals("S")) {
          txtSpesaCodIva.setValue(enSpesa.GetFieldString("SP_CODIVA"));
        }
      }
      // The link runs in every case so that the VAT description follows whichever code was set.
      txtSpesaCodIva.executeLink();
    }
  }

}
