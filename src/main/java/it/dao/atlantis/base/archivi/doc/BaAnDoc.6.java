package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.util.BaCheck;
import it.dao.atlantis.pos.archivi.PoAnPosOut;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTagSelector;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoChildEventNewRowEdit;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.data.DaoQuery;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoCounter;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoAppLoggerDb;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.sql.Connection;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public abstract class BaAnDoc extends JInternalFrame
   implements DaoAnagraficaInterface,
              DaoZoomNavigationInterface,
              DaoCallbackInterface {

  protected String p_tipoDoc = "";

  protected Connection p_connection;

  protected Main p_mainFrame;

  protected String p_tipoSoggetto;

  protected String p_fissoContropartite;

  protected boolean p_docInValuta = false;

  protected HashMap<String, String> p_automat;

  protected HashMap<String, String> p_automatRiga;

  protected String p_nazDocumento = "";

  private BaCheck p_lCheck = new BaCheck();

  protected JTabbedPane tabCorpo;

  protected DaoEdit txtAbi;

  protected DaoEdit txtAgente1;

  protected DaoEdit txtAgente2;
 
  protected DaoEdit txtCab;

  protected DaoEdit txtCauMag;

  protected DaoEdit txtCodAge3;

  protected DaoEdit txtCodAge4;

  protected DaoEdit txtCodDep;

  protected DaoEdit txtCodDep2;

  protected DaoEdit txtCodEsenz;

  protected DaoEdit txtContropartite;

  protected DaoEdit txtCorpoCodArt;

  protected DaoEdit txtCorpoCodVar1;

  protected DaoEdit txtCorpoCodVar2;

  protected DaoEdit txtCorpoCodVar3;

  protected DaoEditArea txtCorpoDescArt;

  protected DaoEdit txtCorpoPrzLordo;

  protected DaoEdit txtCorpoPrzLordoV;

  protected DaoEdit txtCorpoSc1;

  protected DaoEdit txtCorpoSc2;

  protected DaoEdit txtCorpoSc3;

  protected DaoEdit txtCorpoSc4;

  protected DaoEdit txtCorpoSc5;

  protected DaoEdit txtDtDoc;

  protected DaoEdit txtEsercizio;

  protected DaoEdit txtNdoc;

  protected DaoEdit txtPagamento;

  protected DaoEdit txtSconto;

  protected DaoEdit txtScontoValTesta;

  protected DaoEdit txtScontoValTestaV;

  protected DaoEdit txtSerie;

  protected DaoEdit txtSogg;

  protected DaoEdit txtTotDoc;

  protected DaoEdit txtValuta;

  private void daoAnagrafica1DaoEventBeforeRecSave(
      DaoAnagEventBeforeRecSave evt) {
    // A date that fails BaCheck cancels the save, but beforeRecSave is still called afterwards
    // with the event already cancelled.
    if (!p_lCheck.okDate((Date)txtDtDoc.getValue(), null)) {
      evt.setCancelEvent(true);
      DaoSingletonObjectProvider.getJMainFrame().showMessage( DaoString.decodeHex("44617461206e6f6e2076616c69646121"), 2, false, true);
    }
    beforeRecSave(evt);
  }

  private void tabTestataStateChanged(ChangeEvent evt) {
   // Totals are recomputed only on tab index 5, or index 6 for PoAnPosOut, and only in modes 3 or
   // 2. These indexes are positional, so reordering the tabs in tabTestata changes which tab
   // triggers the calculation.
   if ((tabTestata.getSelectedIndex() == 5 || ((tabTestata.getSelectedIndex() == 6) && (this instanceof PoAnPosOut))) &&
       (daoAnagrafica1.getModo() == 3 ||
        daoAnagrafica1.getModo() == 2)) {

      calcolaTotaleDocumento();
    }
    
  }

  private void txtCorpoPrzLordoFocusLost(FocusEvent evt) {
    // The price checks run only when the value actually changed, so tabbing through a field does
    // not repeat the previous-price check.
    if (txtCorpoPrzLordo.isChanged()) {
      przLordoLostFocus();
      controlloPrezzoPrecedente();
    }
  }

  private void txtCorpoSc5FocusLost(FocusEvent evt) {
    if (txtCorpoSc5.isChanged()) {
      scontiRigaLostFocus();
    }
    // Only the last discount has no following field to check, so a zero here alone sends focus to
    // the price field that matches the document currency.
    double valSco = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc5.getValue(),
        2)).doubleValue();
    if (valSco == 0) {   // sposta focus sul prezzo se lo sconto è a zero
      if (p_docInValuta) {
        DaoClassInfo.requestFocus(txtCorpoPrzLordoV);
      }
      else {
        DaoClassInfo.requestFocus(txtCorpoPrzLordo);
      }
    }
  }

  private void txtCorpoSc4FocusLost(FocusEvent evt) {
    if (txtCorpoSc4.isChanged()) {
      scontiRigaLostFocus();
    }
    double valSco4 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc4.getValue(),
        2)).doubleValue();
    double valSco5 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc5.getValue(),
        2)).doubleValue();
    // The single & evaluates both sides, which makes no difference here because both are plain
    // comparisons. Focus jumps back to the price only when this discount and the next one are both
    // zero, so a non-zero later discount keeps the normal tab order.
    if ( (valSco4 == 0) & (valSco5 == 0)) { // sposta focus solo se anche lo sconto successivo è a zero
      if (p_docInValuta) {
        DaoClassInfo.requestFocus(txtCorpoPrzLordoV);
      }
      else {
        DaoClassInfo.requestFocus(txtCorpoPrzLordo);
      }
    }
  }

  private void txtCorpoSc3FocusLost(FocusEvent evt) {
    if (txtCorpoSc3.isChanged()) {
      scontiRigaLostFocus();
    }
    double valSco3 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc3.getValue(),
        2)).doubleValue();
    double valSco4 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc4.getValue(),
        2)).doubleValue();
    if ( (valSco3 == 0) & (valSco4 == 0)) { // sposta focus solo se anche lo sconto successivo è a zero
      if (p_docInValuta) {
        DaoClassInfo.requestFocus(txtCorpoPrzLordoV);
      }
      else {
        DaoClassInfo.requestFocus(txtCorpoPrzLordo);
      }
    }
  }

  private void txtCorpoSc2FocusLost(FocusEvent evt) {
    if (txtCorpoSc2.isChanged()) {
      scontiRigaLostFocus();
    }
    double valSco2 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc2.getValue(),
        2)).doubleValue();
    double valSco3 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc3.getValue(),
        2)).doubleValue();
    if ( (valSco2 == 0) & (valSco3 == 0)) { // sposta focus solo se anche lo sconto successivo è a zero
      if (p_docInValuta) {
        DaoClassInfo.requestFocus(txtCorpoPrzLordoV);
      }
      else {
        DaoClassInfo.requestFocus(txtCorpoPrzLordo);
      }
    }
  }

  private void txtCorpoSc1FocusLost(FocusEvent evt) {
    if (txtCorpoSc1.isChanged()) {
      scontiRigaLostFocus();
    }
    double valSco1 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc1.getValue(),
        2)).doubleValue();
    double valSco2 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc2.getValue(),
        2)).doubleValue();
     if ( (valSco1 == 0) & (valSco2 == 0)) { // sposta focus solo se anche lo sconto successivo è a zero
      if (p_docInValuta) {
        DaoClassInfo.requestFocus(txtCorpoPrzLordoV);
      }
      else {
        DaoClassInfo.requestFocus(txtCorpoPrzLordo);
      }
    }
  }

  private void txtCorpoQtaFocusLost(FocusEvent evt) {
    qtaLostFocus();
  }

  private void daoAnagrafica1DaoEventAfterRecChange(
      DaoAnagEventAfterRecChange evt) {
    afterRecChange();
  }

  private void txtDtDocFocusLost(FocusEvent evt) {
    // A cleared date is ignored here, so the year check and setCambio need a non-null value.
    if (txtDtDoc.isChanged() && txtDtDoc.getValue()!=null) {
      GregorianCalendar cal = new GregorianCalendar();
	  cal.setTime((Date)txtDtDoc.getValue());
      String year = "" + cal.get(Calendar.YEAR);
      // The date's year is compared as text with the current esercizio, so a date outside it is
      // rejected and the previous value is put back. The return skips setCambio, so the exchange
      // rate is never updated for a rejected date.
      if (!year.equals(p_mainFrame.getEsercizio())) {
        JOptionPane.showMessageDialog(this, "Data non compresa nell'esercizio.",
                                      "Attenzione",
                                      javax.swing.JOptionPane.ERROR_MESSAGE);
        txtDtDoc.setValue(txtDtDoc.getOldValue());
        return;
      }
    setCambio((Date)txtDtDoc.getValue());
    }
  }

  private void txtValutaFocusLost(FocusEvent evt) {
    if (txtValuta.isChanged()) {
      // The foreign-currency flag is true whenever the chosen currency differs from the main
      // frame's currency. The focus logic in the discount handlers depends on it to pick the V
      // price field.
      if (txtValuta.getValue().equals(p_mainFrame.getValuta())) {
        p_docInValuta = false;
      }
      else {
        p_docInValuta = true;
      }
      // Without a document date no exchange rate can be looked up, so only the total is
      // recalculated.
      if (txtDtDoc.getValue() != null){ 
    	  setCambio((Date)txtDtDoc.getValue());
      }    	  
      calcolaTotaleDocumento();
      // Amounts already entered are not converted. The warning appears only when the recalculated
      // total is non-zero.
      if ( ( (Double) DaoNumeric.getNotNullNumber(txtTotDoc.getValue(), 2)).
          doubleValue() != 0) {
          DaoSingletonObjectProvider.getJMainFrame().showMessage(
              "Attenzione, il cambio di valuta considera gli importi già" +
              " inseriti nel documento come espressi nella nuova valuta.",
              1, false, false);
      }
    }
  }

  private void txtPagamentoFocusLost(FocusEvent evt) {
    if (txtPagamento.isChanged() && txtPagamento.isLinkOk()) {
      cambioPagamento();
    }
    
  }

  private void txtSoggFocusLost(FocusEvent evt) {
    soggettoLostFocus();
    
  }

  private void cmdSalvaRigaActionPerformed(ActionEvent evt) {
    salvaRigaCorrente();
  }

  private void cldCorpoDaoNewRowEdit(DaoChildEventNewRowEdit evt) {
    impostaValoriNuovaRiga();
  }

  private void txtDestCodDaoEventBeforeExecutelink(
      DaoEditEventBeforeExecutelink evt) {
    // Destinations are filtered by the current subject code.
    evt.getDaoQuery().addParameter("COD_CLI", txtSogg.getValue(), Types.VARCHAR);
  }

  private void txtPrefIBANFocusLost(FocusEvent evt) {
    setIBanBBan();
  }

  private void txtCinFocusLost(FocusEvent evt) {
    setIBanBBan();
  }

  private void txtCCFocusLost(FocusEvent evt) {
    setIBanBBan();
  }

  private void txtCabDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
    // The CAB lookup is filtered by the current ABI.
    evt.getDaoQuery().addParameter("ABI", txtAbi.getValue(), Types.VARCHAR);
  }

  private void txtCabFocusLost(FocusEvent evt) {
    setIBanBBan();
  }

  private void txtAbiFocusLost(FocusEvent evt) {
    if (txtAbi.isChanged()) {
      // A new ABI makes the existing CAB invalid, so the CAB is cleared and re-linked before the
      // IBAN/BBAN is rebuilt.
      txtCab.setValue("");
      txtCab.executeLink();
      setIBanBBan();
    }
  }

  private void txtCausaleFocusLost(FocusEvent evt) {
    causaleDocumentoLostFocus();
  }

  private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
    impostaValoriNuovoDoc();

  }

  private void txtCausaleDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink
      evt) {
    // Causali are filtered by this form's document type, p_tipoDoc.
    evt.getDaoQuery().addParameter("TIPDOC", p_tipoDoc, Types.VARCHAR);
  }

  private void daoAnagrafica1DaoEventBeforeFieldFind(
      DaoAnagEventBeforeFieldFind evt) {
    beforeFieldFind(evt);
  }

  private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt) {
    eventLoad();
    
  }

  protected Double p_coeffMagCliente = null;

  protected String p_nazSoggetto = "";

  // tipo deposito controparte 1
  protected boolean p_dep1_usaDepositoSoggetto = false;

  // tipo deposito controparte 2
  protected boolean p_dep2_usaDepositoSoggetto = false;

  protected DaoChild cldCorpo;

  protected String p_causale_dep1 = "";

  protected String p_causale_dep2 = "";

  protected String p_tipoContoLavoro = "";

  /**
   * After clearing a record, all per-document state is reset so nothing carries over to the next
   * document. The esercizio and fixed contropartite are reloaded from the main frame and the fixed
   * setting.
   */
  private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
    p_nazDocumento = "";
    p_nazSoggetto = "";
    p_coeffMagCliente = null;
    p_tipoContoLavoro = "";
    p_dep1_usaDepositoSoggetto = false;
    p_dep2_usaDepositoSoggetto = false;
    p_causale_dep1 = "";
    p_causale_dep2 = "";
    // The esercizio comes from the main frame, not from the cleared record.
    txtEsercizio.setValue(p_mainFrame.getEsercizio());
    txtContropartite.setValue(p_fissoContropartite);
    txtContropartite.executeLink();
    caricaCausaleDoc();
    cmbTipoBanca.setEnabled(false);
    // This clears the pending-save flag after the defaults above are set, so loading those
    // defaults is not treated as a user change.
    daoAnagrafica1.setSalvareDati(false);
    chkEsclSpesePag.setEnabled(false);
    daoTagSelector1.clearAllTags();
  }

  private void txtCorpoCodVar1DaoEventBeforeExecutelink(
      DaoEditEventBeforeExecutelink evt) {
    evt.getDaoQuery().addParameter("COD_ART", txtCorpoCodArt.getValue(),
                                   Types.VARCHAR);

  }

  private void txtCorpoCodVar2DaoEventBeforeExecutelink(
      DaoEditEventBeforeExecutelink evt) {
    DaoQuery dq = evt.getDaoQuery();
    dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
    // Missing earlier variants are passed as empty strings, not null, so the variant lookup still
    // gets a value for each level. Each variant query is filtered by the article and all preceding
    // variants.
    dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()),
                    Types.VARCHAR);
  }

  private void txtCorpoCodVar3DaoEventBeforeExecutelink(
      DaoEditEventBeforeExecutelink evt) {
    DaoQuery dq = evt.getDaoQuery();
    dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
    dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()),
                    Types.VARCHAR);
    dq.addParameter("COD_VAR2", DaoString.getNotNullString(txtCorpoCodVar2.getValue()),
                    Types.VARCHAR);
  }

  private void txtCorpoCodVar4DaoEventBeforeExecutelink(
      DaoEditEventBeforeExecutelink evt) {
    DaoQuery dq = evt.getDaoQuery();
    dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
    dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()),
                    Types.VARCHAR);
    dq.addParameter("COD_VAR2", DaoString.getNotNullString(txtCorpoCodVar2.getValue()),
                    Types.VARCHAR);
    dq.addParameter("COD_VAR3", DaoString.getNotNullString(txtCorpoCodVar3.getValue()),
                    Types.VARCHAR);
  }

  private void txtCorpoCodVar4FocusLost(FocusEvent evt) {
    // Leaving the fourth variant returns to the first body tab and focuses the description, which
    // sets off the DESCR skip check.
    tabCorpo.setSelectedIndex(0);
    DaoClassInfo.requestFocus(txtCorpoDescArt);
  }

  private void txtCodEsenzDaoEventAfterExecutelink(
      DaoEditEventAfterExecutelink evt) {
    // Header VAT exemption changes reach the rows when the new code links correctly, or when it is
    // blank so the exemption is removed.
    if ( (txtCodEsenz.isChanged()) &&
        (txtCodEsenz.isLinkOk() || DaoString.getNotNullString(txtCodEsenz.getValue()).trim().equals(""))) {
      aggiornaCodiceIvaRighe(true);
    }
  }

  private void txtScontoFocusLost(FocusEvent evt) {
    if (txtSconto.isChanged()) {
      double scontoPerc = ( (Double) DaoNumeric.getNotNullNumber(txtSconto.
          getValue(), 2)).doubleValue();
      // A non-zero percentage discount on the header zeroes both the header value discounts, in
      // local and foreign currency, so the two kinds are not applied together. A zero percentage
      // leaves the value discounts as they are.
      if (scontoPerc != 0) {
        txtScontoValTesta.setValue(new Double(0));
        txtScontoValTestaV.setValue(new Double(0));
      }
      scontoChanged();
    }
  }

  private void cmbCorpoOmaggioItemStateChanged(ItemEvent evt) {
    calcolaImportoRiga();

  }

  private void txtCauMagDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
    // Header causale and deposit changes are offered for all rows only in modes 3 or 2. Row 0 is
    // then reselected so the row editor shows updated values.
    if ( (daoAnagrafica1.getModo() == 3) ||
        (daoAnagrafica1.getModo() == 2)) {
      aggiornaCorpo(txtCauMag,
                    "Modificare la causale di magazzino su tutte le righe del corpo?",
                    "DCCO_CODCAUMAG");
      cldCorpo.rowSelect(0);
    }
  }

  private void txtCodDepDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
    if ( (daoAnagrafica1.getModo() == 3) ||
        (daoAnagrafica1.getModo() == 2)) {
      aggiornaCorpo(txtCodDep,
                    "Modificare il deposito su tutte le righe del corpo?",
                    "DCCO_CODDEP");
      cldCorpo.rowSelect(0);
    }
  }

  private void txtCodDep2DaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
    if ( (daoAnagrafica1.getModo() == 3) ||
        (daoAnagrafica1.getModo() == 2)) {
      aggiornaCorpo(txtCodDep2,
                    "Modificare il deposito collegato su tutte le righe del corpo?",
                    "DCCO_CODDEPCOL");
      cldCorpo.rowSelect(0);
    }
  }

  private void cmdCalcDataOraActionPerformed(ActionEvent evt) {
    impostaDataOraTrasporto(true);
  }

  private void cmdCalcPesiActionPerformed(ActionEvent evt) {
    calcolaPeso();
  }

  private void cmdGiacActionPerformed(ActionEvent evt) {
    visualizzaGiacenze();
  }

  private void cmdCalcTotaliActionPerformed(ActionEvent evt) {
    calcolaTotaleDocumento();
  }

  private void cmdCalcTotali1ActionPerformed(ActionEvent evt) {
    calcolaTotaleDocumento();
  }

  protected DaoAnagrafica daoAnagrafica1;

  protected DaoTabbedPane tabTestata;

  protected DaoCheckbox chkEsclSpesePag;

  protected DaoCombobox cmbTipoBanca;

  protected DaoChild cldSpese;

  protected DaoChild cldVett;

  protected DaoTagSelector daoTagSelector1;

  private void txtDestCodDaoEventAfterExecutelink(
      DaoEditEventAfterExecutelink evt) {
    // Agent codes from the destination are copied only for subject type "C" and only when not
    // empty, so existing agents are not overwritten with blanks.
    if ( (p_tipoSoggetto != null) && (p_tipoSoggetto.equals("C"))) {
      if (!DaoString.getNotNullString(txtCodAge3.getValue()).equals("")) {
        DaoClassInfo.setDbFieldValue(txtAgente1, txtCodAge3.getValue());
        DaoClassInfo.executeLink(txtAgente1);
      }
      if (!DaoString.getNotNullString(txtCodAge4.getValue()).equals("")) {
        DaoClassInfo.setDbFieldValue(txtAgente2, txtCodAge4.getValue());
        DaoClassInfo.executeLink(txtAgente2);
      }
    }
  }

  private void cmdConfRigaSpeseActionPerformed(ActionEvent evt) {
    cldSpese.saveCurrentRow();
  }

  private void cmdConfRigaVettActionPerformed(ActionEvent evt) {
    cldVett.saveCurrentRow();
  }

  private void daoAnagrafica1DaoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
     // The log key is esercizio|serie|ndoc, taken from the fields before they are read for the
     // counter.
     DaoAppLoggerDb.log(p_connection, "INFO", this.getClass(), txtEsercizio.getString()+"|"+txtSerie.getString()+"|"+txtNdoc.getString(), "Documento eliminato");
      String eser = DaoString.getNotNullString(txtEsercizio.getValue());
      String serie = DaoString.getNotNullString(txtSerie.getValue());
      // The counter is keyed by esercizio, series, the record's counter id and setup filter.
      // revertCounter is given the deleted number, and the message is shown only when it returns
      // true.
      DaoCounter dc = new DaoCounter(p_connection, eser, serie, daoAnagrafica1.getCounterId(), daoAnagrafica1.getSetupFilter());
      // An empty document number becomes 0 before being passed to revertCounter.
      long curCounter=( (Long) DaoNumeric.getNotNullNumber(txtNdoc.getValue(),1)).longValue();
      if (dc.revertCounter(curCounter)) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Decrementato contatore.", 3, false);
      }
    
    daoTagSelector1.clearAllTags();
  }

  // salta una sola volta il campo descrizione se l'automatismo DESCR è attivo
  private void txtCorpoDescArtFocusGained(FocusEvent evt) {
    if (p_automatRiga == null && p_automat != null) {
      p_automatRiga = (HashMap<String, String>)p_automat.clone();
    }
    if (p_automatRiga != null && DaoString.getNotNullString(p_automatRiga.get("DESCR")).equals("S")) {
      txtCorpoDescArt.transferFocus();
      p_automatRiga.put("DESCR", "N");
    }
  }
}
