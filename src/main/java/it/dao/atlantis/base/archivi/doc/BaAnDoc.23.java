package it.dao.atlantis.base.archivi.doc;
import it.dao.atlantis.base.dialog.BaMkListLog;
import it.dao.atlantis.base.proc.doc.BaPrGestKit;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.awt.Component;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Hashtable;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;

public abstract class BaAnDoc extends JInternalFrame
                              implements DaoAnagraficaInterface,
                                         DaoZoomNavigationInterface,
                                         DaoCallbackInterface {

  protected Connection      p_connection;
  protected String          p_filter;
  protected boolean p_usaLotti = false;
  protected Double p_coeffMagCliente = null;

  private boolean p_rowQtaLottoChanged = false;
  private boolean p_rowArtVarChanged = false;
  private String[] p_rowVarOrig = null;

  private String p_noEndCr;
  private String p_checkArtDoppi;

  protected DaoCheckbox chkCorpoPrzManuale;
  protected DaoCheckbox chkCorpoScontoManuale;
  protected DaoChild cldCorpo;
  protected DaoLabel lblCodKit;
  protected DaoLabel lblCorpoArtDescr;
  protected DaoLabel lblGestKit;
  protected JPopupMenu mnuDocAction;
  protected DaoEdit txtCauMag;
  protected DaoEdit txtCodDep;
  protected DaoEdit txtCodTipoLotto;
  protected DaoEdit txtCorpoCauMag;
  protected DaoEdit txtCorpoCodArt;
  protected DaoEdit txtCorpoCodIva;
  protected DaoEdit txtCorpoCodLotto;
  protected DaoEdit txtCorpoCodStruVar;
  protected DaoEdit txtCorpoConto;
  protected DaoEdit txtCorpoDeposito;
  protected DaoEditArea txtCorpoDescArt;
  protected DaoEdit txtCorpoPrzLordo;
  protected DaoEdit txtCorpoQta;
  protected DaoEdit txtCorpoQtaUmb;
  protected DaoEdit txtCorpoSc1;
  protected DaoEdit txtCorpoSc2;
  protected DaoEdit txtCorpoSc3;
  protected DaoEdit txtCorpoSc4;
  protected DaoEdit txtCorpoSc5;
  protected DaoEdit txtCorpoUm;
  protected DaoEdit txtCorpoUmb;
  protected DaoEdit txtEsercizio;
  protected DaoEdit txtNdoc;
  protected DaoEdit txtSerie;
  protected DaoEdit txtUIDRiga;

  public void corpoBeforeRowSave(DaoChildEventBeforeRowSave evt) {

    // Gestisca il fatto che in un campo (es. prezzo) sia stato cancellato tutto e poi
    // il focus sia stato spostato su un altro campo diverso dal campo interessato.
    java.awt.Component compFocus = getFocusOwner();
    if (compFocus != null && compFocus instanceof DaoEdit) {
      DaoEdit de = (DaoEdit)compFocus;
      try {
        // If a field was cleared and focus then moved to another field, the pending text has not
        // been committed yet. Committing it here makes the manual flags and the quantity handling
        // see the value the user typed.
        de.commitEdit();
        if (de.isChanged()) {
          cldCorpo.setRowChanged(true);
          if (de.equals(txtCorpoPrzLordo)) {
            chkCorpoPrzManuale.setValue("S");
          }
          else if (de.equals(txtCorpoSc1) || de.equals(txtCorpoSc2) || de.equals(txtCorpoSc3) || de.equals(txtCorpoSc4) || de.equals(txtCorpoSc5)) {
            chkCorpoScontoManuale.setValue("S");
          }
          else if (de.equals(txtCorpoQta)) {
            qtaLostFocus();
          }
        }
      }
      catch(Exception ex) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),2,false,true);
      }
    }

    // A changed row whose article change is refused cancels the save, but the automatic values
    // below are still filled in.
    if (cldCorpo.isRowChanged() && ! isOkCambioArticolo()) {
      evt.setCancelEvent(true);
    }
    
    // Valori automatici
    if (txtCorpoUm.getString().equals(txtCorpoUmb.getString()) && txtCorpoQta.getValue() != null && DaoNumeric.toDouble(p_coeffMagCliente) == 0.0) {
      // The base-unit quantity is copied only when both units match and there is no customer
      // coefficient; a null coefficient counts as 0.0.
      txtCorpoQtaUmb.setValue(txtCorpoQta.getValue());
    }
    if (txtCorpoDeposito.getString().trim().length() == 0) {
      txtCorpoDeposito.setValue(txtCodDep.getValue());
      txtCorpoDeposito.executeLink(true);
    }
    if (txtCorpoCauMag.getString().trim().length() == 0) {
      txtCorpoCauMag.setValue(txtCauMag.getValue());
      txtCorpoCauMag.executeLink(true);
    }
    if (p_noEndCr.equals("S")) {
      String descrArt = DaoString.getNotNullString(txtCorpoDescArt.getText());
      descrArt = descrArt.trim();
      // Only one trailing CR or LF is removed per pass, and the trim calls around it remove the
      // whitespace on either side. A trailing "\r\n" becomes "\r", and the second trim then
      // removes it.
      descrArt = descrArt.replaceAll("(\\r|\\n)$", "");
      descrArt = descrArt.trim();
      txtCorpoDescArt.setText(descrArt);
    }
    // When the label value is "S", the VAT code and account are cleared, and the lot, variant and
    // duplicate checks are skipped.
    if (DaoString.getNotNullString(lblCorpoArtDescr.getValue()).equals("S")) {
      txtCorpoCodIva.setValue("");
      txtCorpoCodIva.executeLink();
      txtCorpoConto.setValue("");
      txtCorpoConto.executeLink();
    }
    else {
      String codArt = txtCorpoCodArt.getString();
      String codLotto = txtCorpoCodLotto.getString().trim();
      String codStruVar = txtCorpoCodStruVar.getString().trim();
      String codUidRiga = txtUIDRiga.getString();

      if (p_usaLotti) {
        if (codLotto.length() == 0) {
          String selLotto = DaoString.getNotNullString(txtCorpoCodLotto.getProp("MODO_SEL_LOTTO"));
          if (selLotto.equals("V") || selLotto.equals("S")) {
            // When the selection mode is "V" or "S", an empty lot takes the AUTO_LOTTO_ON_SAVE
            // value. The row is then marked changed so the availability check below runs.
            codLotto = DaoString.getNotNullString(txtCorpoCodLotto.getProp("AUTO_LOTTO_ON_SAVE")).trim();
            txtCorpoCodLotto.setValue(codLotto);
            txtCorpoCodLotto.executeLink();
            cldCorpo.setRowChanged(true);
            txtCorpoCodLotto.setChanged(true);
            p_rowQtaLottoChanged = true;
          }
        }
      }

      // *** Elaborazione descrizione articolo con combinazione ***
      if ((! cldCorpo.isNewRow() && ! p_rowArtVarChanged) || codStruVar.length() <= 0) {

        // *** Rimozione eventuale combinazione precedente ***
        if (codStruVar.length() > 0 && p_rowVarOrig != null && ! Arrays.equals(p_rowVarOrig, getCodiciVariantiRiga())) {
          // Only the first four variant codes are used; a code that is empty gets an empty
          // description and any other gets null, so the old suffix can be rebuilt from the codes
          // alone.
          String[] vecchieDescr = new String[4];
          for (int i = 0; i < 4; i++) {
            vecchieDescr[i] = p_rowVarOrig[i].length() == 0 ? "" : null;
          }
          // Trailing whitespace is removed from both the rebuilt suffix and the description so
          // that endsWith compares text only; if the description no longer ends with the old
          // suffix, it is left as it is.
          String vecchiaCoda = elaboraDescrizioneVarianti("", p_rowVarOrig, vecchieDescr, null).replaceAll("\\s+$", "");
          String descr = DaoString.getNotNullString(txtCorpoDescArt.getText()).replaceAll("\\s+$", "");
          if (vecchiaCoda.length() > 0 && descr.endsWith(vecchiaCoda)) {
            descr = descr.substring(0, descr.length() - vecchiaCoda.length()); // tolta coda precedente
            txtCorpoDescArt.setText(elaboraDescrizioneVarianti(descr, getCodiciVariantiRiga(), getDescrizioniVariantiRiga(), null));
            // The current codes become the new baseline, so a later save with the same variants
            // finds Arrays.equals true and skips this step.
            p_rowVarOrig = getCodiciVariantiRiga();
          }
        }
      }
      else {
        // This path runs on a new row with variants set, or after the article or variant was
        // changed, and it rebuilds the description from the current text.
        txtCorpoDescArt.setText(elaboraDescrizioneVarianti(txtCorpoDescArt.getText()));
        p_rowArtVarChanged = false;
        p_rowVarOrig = getCodiciVariantiRiga();
      }

      // A row with neither an article code nor a description is treated as unchanged, so an empty
      // line is not saved as data.
      if (codArt.trim().length() == 0 && DaoString.getNotNullString(txtCorpoDescArt.getText()).trim().length() == 0) {
        cldCorpo.setRowChanged(false);
      }

      // Check su articoli doppi (stessa gestione lotti):
      // - no check se sono impostate le varianti
      if (p_checkArtDoppi.equals("S") && (cldCorpo.isNewRow() || cldCorpo.isRowChanged()) &&
          codStruVar.length() == 0 &&
          ! codArt.equals("")) {

        // Rows are matched on article and lot. The row's own UID is excluded so the row being
        // edited does not count as its own duplicate. A duplicate only produces a message; the
        // save is not cancelled.
        Hashtable ht = cldCorpo.getFieldIndex();
        Integer idx = (Integer)ht.get("DCCO_CODART");
        Integer idxLotto = (Integer)ht.get("DCCO_CODLOTTO");
        Integer idx_uid = (Integer)ht.get("DCCO_UID_RIGA");

        String codLottoCheck = codLotto;
        cldCorpo.getBodyData().stream().filter((o) -> (o != null)).forEach((o) -> {
          Object[] row = (Object[])o;
          String rowArt = DaoString.getNotNullString(row[idx]);
          String rowLotto = DaoString.getNotNullString(row[idxLotto]);
          String rowUid = DaoString.getNotNullString(row[idx_uid]);
          if (rowArt.equals(codArt) && rowLotto.equals(codLottoCheck) && ! rowUid.equals(codUidRiga)) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo " + codArt + " già presente nel corpo del documento.", 3, true);
          }
        });
      }

    calcolaPrezzoNetto();
    calcolaImportoRiga();

    // Verifica se la qtà è disponibile
    if (cldCorpo.isRowChanged() && 
         (txtCorpoQta.isChanged() || txtCorpoCodLotto.isChanged()) || (cldCorpo.isRowChanged() && p_rowQtaLottoChanged)) {
      String tipoLotto = txtCodTipoLotto.getString().trim();
      // The lot is passed only when a lot type is set; otherwise both arguments are empty. A true
      // result cancels the save.
      if (controlloGiacenzaDisponibilita(! tipoLotto.equals("") ? tipoLotto : "", ! tipoLotto.equals("") ? codLotto : "")) {
        evt.setCancelEvent(true);
        return;
      }

      // Kit con componenti a lotto: articolo non movimentabile
      if (p_usaLotti && ! DaoString.getNotNullString(lblCodKit.getValue()).trim().equals("") &&
                        ! DaoString.getNotNullString(lblGestKit.getValue()).trim().equals("M")) {
        // A kit with lot-managed components is blocked only when the MAGAV module is installed and
        // the kit handling is not "M". The message is shown and the method returns, but the event
        // is not cancelled.
        if (UtSingletonObjectProvider.getMainframe().isModuleInstalled("MAGAV")) {
          BaPrGestKit kit = new BaPrGestKit(p_connection,p_filter);
          if (kit.isComponentiLotti(DaoString.getNotNullString(lblCodKit.getValue()).trim())) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione kit con componenti a lotto, impossibile movimentare articolo.",2,false,false);
              return;
          }
        }
      }
    }
  }

}

  private void mostraLog() {
    BaMkListLog log = new BaMkListLog();
    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(log);
    log.setClassFilter(this.getClass().getName());
    // The key is the year, series and number joined with "|", for example "2023|A|15". It must use
    // the same format as the log entries written for this class.
    log.setKeyFilter(txtEsercizio.getString()+"|"+txtSerie.getString()+"|"+txtNdoc.getString());
    log.setVisible(true);
  }

  public JPopupMenu getActionMenu() {
    return mnuDocAction;
  }

}
