package it.dao.atlantis.base.archivi.doc;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.dialog.doc.BaMkCambiaStatoDoc;
import it.dao.atlantis.base.dialog.doc.BaMkManutenzioniDoc;
import it.dao.atlantis.base.dialog.doc.BaMkNoteRigaEditor;
import it.dao.atlantis.base.dialog.doc.BaMkTotDoc;
import it.dao.atlantis.maga.data.MaDaArticoli;
import it.dao.atlantis.magav.archivi.MavAnLotti;
import it.dao.atlantis.util.UtCodiciBarre;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoChildEventAfterRowDelete;
import it.dao.beans.event.DaoChildEventAfterRowSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Abstract base for the document entry form (header plus line grid in cldCorpo). Subclasses fix
 * p_tipoDoc and supply the work methods these handlers call; the handlers here only route UI
 * events and keep field state consistent.
 */
public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface, DaoCallbackInterface {
    
    protected String p_tipoDoc = "";
    
    /**
     * Compared with equals("S") in txtCorpoUmFocusGained, so it must be set before the line UM
     * field can take focus, or that handler throws NullPointerException.
     */
    private String p_apriSelezioneDoppiaUM;
    /**
     * Guards the unit-of-measure picker so it opens at most once; nothing in this class sets it
     * back to false.
     */
    private boolean p_rowSelezionaDoppiaUMShown = false;
    
    private boolean p_rowQtaLottoChanged = false;

    protected String p_filter;
    protected boolean p_docInValuta = false;
    
    private String p_defPagamento;
    
    /**
     * Header-level automation flags keyed by field name ("UM", "SCONTI", "OMAGGI"); "S" means the
     * field is skipped on entry.
     */
    protected HashMap<String, String> p_automat;
    /**
     * Per-line working copy of p_automat, cloned lazily on first focus. Each flag is consumed (set
     * to "N") after one skip, so the jump happens once per copy.
     */
    protected HashMap<String, String> p_automatRiga;
    
    protected BaMkTotDoc p_totPanel;
 
    private Color p_defLabelBackgroundColor;
    
    /**
     * Customer coefficient read from CU_COEFMAG when the customer link runs; stays null until a
     * customer that exists is linked.
     */
    protected Double p_coeffMagCliente = null;

    protected DaoCheckbox chkCorpoLottoCreato;
    protected DaoCheckbox chkCorpoPercAge1;
    protected DaoCheckbox chkCorpoPercAge2;
    protected DaoChild cldCorpo;
    protected DaoCombobox cmbCorpoOmaggio;
    protected DaoCombobox cmbStato;
    protected DaoAnagrafica daoAnagrafica1;
    protected DaoLabel lblDescSogg;
    protected DaoEdit txtCambio;
    protected DaoEdit txtCommessa;
    protected DaoEdit txtCorpoCodArt;
    protected DaoEdit txtCorpoCodLotto;
    protected DaoEditArea txtCorpoDescArt;
    protected DaoEditArea txtCorpoNoteStampa;
    protected DaoEdit txtCorpoPercAge1;
    protected DaoEdit txtCorpoPercAge2;
    protected DaoEdit txtCorpoPrzLordo;
    protected DaoEdit txtCorpoPrzLordoV;
    protected DaoEdit txtCorpoUm;
    protected DaoEdit txtEsercizio;
    protected DaoEdit txtNdoc;
    protected DaoEdit txtPagamento;
    protected DaoEdit txtSconto;
    protected DaoEdit txtScontoValTesta;
    protected DaoEdit txtScontoValTestaV;
    protected DaoEdit txtSerie;
    protected DaoEdit txtSogg;
    protected DaoEdit txtVettCod;
    protected DaoEdit txtVettServ;
  
    
    /**
     * When the article has more than one unit of measure, the search is opened on the UM field.
     * invokeLater lets the focus change finish before the lookup dialog takes over.
     */
    private void txtCorpoUmFocusGained(FocusEvent e) {
        // A null article code gives an empty string after trim and skips the lookup; a null
        // p_apriSelezioneDoppiaUM does not.
        if (p_apriSelezioneDoppiaUM.equals("S") && !p_rowSelezionaDoppiaUMShown) {
            String codArt = txtCorpoCodArt.getString().trim();
            if (codArt.length() > 0) {
                MaDaArticoli da = new MaDaArticoli();
                da.setSetupFilter(p_filter);
                ArrayList<String> lstUm = da.getListaUM(codArt);
                // With zero or one unit there is nothing to choose, so the field is left for
                // normal entry.
                if (lstUm.size() > 1) {
                    p_rowSelezionaDoppiaUMShown = true;
                    SwingUtilities.invokeLater(() -> {
                        daoAnagrafica1.azione_cerca(txtCorpoUm);
                    });
                }
            }
        }
        // Clone rather than share, so consuming a flag on this line never alters the header
        // settings in p_automat.
        if (p_automatRiga == null && p_automat != null) {
            p_automatRiga = (HashMap<String, String>) p_automat.clone();
        }
        // getNotNullString treats a missing key like any value other than "S": no skip.
        if (p_automatRiga != null && DaoString.getNotNullString(p_automatRiga.get("UM")).equals("S")) {
            txtCorpoUm.transferFocus();
            p_automatRiga.put("UM", "N");
        }
    }

    private void txtCorpoSc1FocusGained(FocusEvent e) {
        if (p_automatRiga == null && p_automat != null) {
            p_automatRiga = (HashMap<String, String>) p_automat.clone();
        }
        // The flag is consumed before focus moves, so coming back into the discount field does not
        // bounce again.
        if (p_automatRiga != null && DaoString.getNotNullString(p_automatRiga.get("SCONTI")).equals("S")) {
            p_automatRiga.put("SCONTI", "N");
            // Focus goes to the price field of the currency in use: the foreign-currency price for
            // documents in valuta, the base price otherwise.
            if (p_docInValuta) {
                DaoClassInfo.requestFocus(txtCorpoPrzLordoV);
            } else {
                DaoClassInfo.requestFocus(txtCorpoPrzLordo);
            }
        }
    }

    private void cmbCorpoOmaggioFocusGained(FocusEvent e) {
        if (p_automatRiga == null && p_automat != null) {
            p_automatRiga = (HashMap<String, String>) p_automat.clone();
        }
        if (p_automatRiga != null && DaoString.getNotNullString(p_automatRiga.get("OMAGGI")).equals("S")) {
            cmbCorpoOmaggio.transferFocus();
            p_automatRiga.put("OMAGGI", "N");
        }
    }

    private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
        beforeRecDelete(evt);
    }

    private void cmdCalcColliActionPerformed(ActionEvent e) {
        calcolaColli();
    }

    private void daoAnagrafica1DaoEventUnload(DaoAnagEventUnload evt) {
        if (p_totPanel != null) {
            p_totPanel.dispose();
        }
    }

    private void cmdCambiaBancaActionPerformed(ActionEvent e) {
        impostaBanca(true);
    }

    private void butGoOriginalActionPerformed(ActionEvent e) {
        vaiDocumentoOrigine();
    }

    private void butGoDestActionPerformed(ActionEvent e) {
        vaiDocumentoDestinazione();
    }

    private void butShowKitActionPerformed(ActionEvent e) {
        showKit();
    }

    private void txtScontoValTestaFocusGained(FocusEvent e) {
        // Locked when the document is in valuta: the discount is then typed in the
        // foreign-currency field and derived into this one.
        txtScontoValTesta.setLocked(p_docInValuta);
    }

    /**
     * Mirrors the base amount into the currency field as is, with no exchange conversion. A
     * nonzero amount discount clears the percentage discount, so the two never apply together.
     */
    private void txtScontoValTestaFocusLost(FocusEvent e) {
        if (txtScontoValTesta.isChanged()) {
            txtScontoValTestaV.setValue(txtScontoValTesta.getValue());
            double scontoVal = (Double) DaoNumeric.getNotNullNumber(txtScontoValTesta.getValue(), 2);
            if (scontoVal != 0) {
                txtSconto.setValue(new Double(0));
            }
            scontoChanged();
        }
    }

    private void txtScontoValTestaVFocusGained(FocusEvent e) {
        // Opposite of the base field: editable only for documents in valuta.
        txtScontoValTestaV.setLocked(!p_docInValuta);
    }

    private void txtScontoValTestaVFocusLost(FocusEvent e) {
        if (txtScontoValTestaV.isChanged()) {
           
            // Converts the foreign amount to base currency by dividing by the rate. For example,
            // 110.00 at rate 1.10 gives 100.00, then rounded to the system amount decimals. A rate
            // of zero yields 0 instead of a division by zero.
            double valore = (Double) DaoNumeric.getNotNullNumber(txtScontoValTestaV.getValue(), 2);
            double cambio = (Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(), 2);
            if (cambio != 0) {
                valore = valore / cambio;
            } else {
                valore = 0;
            }
            txtScontoValTesta.setValue(new Double(DaoMath.round(valore, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount())));

            // Tested on the foreign value, so a nonzero discount clears the percentage even when a
            // zero rate made the base amount 0.
            double scontoVal = (Double) DaoNumeric.getNotNullNumber(txtScontoValTestaV.getValue(), 2);
            if (scontoVal != 0) {
                txtSconto.setValue(new Double(0));
            }
            scontoChanged();
        }
    }

    private void cmdCostiActionPerformed(ActionEvent e) {
        visualizzaCosti();
    }

    
    
    private void cmdArtActionPerformed(ActionEvent e) {
        articoloModificaVeloce();
    }

    private void txtCorpoCodVar1DaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        checkDatiArticolo();
    }

    private void txtCorpoCodVar2DaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        checkDatiArticolo();
    }

    private void txtCorpoCodVar3DaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        checkDatiArticolo();
    }

    private void txtCorpoCodVar4DaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        checkDatiArticolo();
    }

    private void txtCorpoDepositoDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        checkDatiArticolo();
    }

    private void txtVettServDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        // The carrier service lookup is filtered by the current carrier code.
        evt.getDaoQuery().addParameter("CODVETT", txtVettCod.getValue(), Types.VARCHAR);
    }

    private void txtVettCodFocusLost(FocusEvent e) {
        if (txtVettCod.isChanged()) {
            // Changing carrier clears the service and reruns its link, so no service of the old
            // carrier stays in place.
            txtVettServ.setValue("");
            txtVettServ.executeLink();
        }
    }

    private void mnuCopiaDocActionPerformed(ActionEvent e) {
        copiaDoc();
    }

    private void mnuImportRigheFileActionPerformed(ActionEvent e) {
        importRighe();
    }

    private void mnuImportDocActionPerformed(ActionEvent e) {
        importaDocumento();
    }

    private void chkCorpoPercAge1ActionPerformed(ActionEvent e) {
        // The commission percentage can be edited only while its checkbox is "S"; unchecking locks
        // the field but keeps the value typed so far.
        if (chkCorpoPercAge1.getValue().equals("S")) {  // age 1
            txtCorpoPercAge1.setEditable(true);
            DaoClassInfo.requestFocus(txtCorpoPercAge1);
        } else {
            txtCorpoPercAge1.setEditable(false);
        }
    }

    private void chkCorpoPercAge2ActionPerformed(ActionEvent e) {
        if (chkCorpoPercAge2.getValue().equals("S")) {  // age 2
            txtCorpoPercAge2.setEditable(true);
            DaoClassInfo.requestFocus(txtCorpoPercAge2);
        } else {
            txtCorpoPercAge2.setEditable(false);
        }
    }

    private void cmdPrezziActionPerformed(ActionEvent e) {
        visualizzaPrezzi();
    }

    private void cmdEditDescrActionPerformed(ActionEvent e) {
        BaMkNoteRigaEditor te = new BaMkNoteRigaEditor();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(te);
        te.setDescrArt(txtCorpoDescArt.getText());
        te.setNoteStampate(txtCorpoNoteStampa.getText());
        te.setVisible(true);
        // Text is copied back only if the editor was confirmed and the form is in mode 2 or 3.
        // setChanged marks both fields so the row save picks them up.
        if (te.getConfirmed() && (daoAnagrafica1.getModo() == 3 || daoAnagrafica1.getModo() == 2)) {
            txtCorpoDescArt.setText(te.getDescrArt());
            txtCorpoDescArt.setChanged(true);
            txtCorpoNoteStampa.setText(te.getNoteStampate());
            txtCorpoNoteStampa.setChanged(true);
        }
    }

    private void txtCorpoCodLottoDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        // The lot lookup is restricted to the row's article; a null article is sent as an empty
        // string.
        evt.getDaoQuery().addParameter("CODART", DaoString.getNotNullString(txtCorpoCodArt.getValue()), Types.VARCHAR);
    }

    private void txtCorpoCodLottoFocusLost(FocusEvent e) {
        if (txtCorpoCodLotto.isChanged()) {
            // Marking the grid changed makes the row-save "before" event fire even when only the
            // lot changed. A typed lot is treated as not created here, so "N" is set.
            p_rowQtaLottoChanged = true;
            cldCorpo.setChanged(true); //faccio in modo che il devel scateni il before dell'event sul corpo
            chkCorpoLottoCreato.setValue("N");
        }
    }

    private void cmdCorpoLottoPersActionPerformed(ActionEvent e) {
        selectLottoPers();
    }

    private void cmdListinoActionPerformed(ActionEvent e) {
        listino();
    }

    private void txtCambioFocusLost(FocusEvent e) {
        // The line amounts in base currency are not recomputed when the rate changes, so a warning
        // is shown only if rows already exist.
        if (txtCambio.isChanged() && cldCorpo.getRowCount() > 0) {
            JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Attenzione! La modifica del cambio non ricalcola il controvalore nella valuta d'esercizio.\nE' necessario intervenire manualmente.",
                    "Attenzione", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void mnuEtichetteActionPerformed(ActionEvent e) {
        stampaEtichetteDoc();
    }

    
    private void cmdGrigliaActionPerformed(ActionEvent e) {
        // Commits the pending edit and leaves the article code field first, so its exit logic runs
        // before the grid opens; invokeLater lets those focus events finish.
        daoAnagrafica1.commitDaoEdit();
        if (daoAnagrafica1.getCurrentFocusComponent().equals(txtCorpoCodArt)) { //gestione dell'uscita da codart
            txtCorpoCodArt.transferFocus();
        }
        SwingUtilities.invokeLater(() -> {
            mostraGriglia();
        });
    }

    private void cldSpeseDaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
    }

    private void txtSoggDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        // Reset to the default colour before each lookup, so the highlight never carries over from
        // a previous customer.
        lblDescSogg.setBackground(p_defLabelBackgroundColor);
        BaEnCliente enCli = new BaEnCliente(txtSogg.getString());
        if (enCli.Exists()) {
            p_coeffMagCliente = DaoNumeric.toDouble(enCli.GetField("CU_COEFMAG"));
            // Orange highlight means the customer has a nonzero warehouse coefficient.
            if (DaoNumeric.toDouble(p_coeffMagCliente) != 0) {
                lblDescSogg.setBackground(new Color(255, 153, 0));
            }
        }
    }

    private void cmdCambiaStatoFeActionPerformed(ActionEvent e) {
        // Works only in mode 1 with a record loaded. The status is written straight to the stored
        // document, not through the form, and the record is reloaded to show it.
        if (daoAnagrafica1.getModo() == 1 && daoAnagrafica1.isRecordLoaded()) {
            BaMkCambiaStatoDoc cambia = new BaMkCambiaStatoDoc(p_tipoDoc, (String)cmbStato.getValue());
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(cambia);
            cambia.setVisible(true);
            if (cambia.getDaoMask().isConfirmed()) {
                String nuovoStato = cambia.getNuovoStato();
                // Picking the same status saves nothing.
                if (!nuovoStato.equals((String)cmbStato.getValue())) {
                    String eserDoc = txtEsercizio.getString();
                    String nDoc = txtNdoc.getString();
                    String serieDoc = txtSerie.getString();
                    BaEnDoc enFatt = new BaEnDoc(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), p_tipoDoc, eserDoc,nDoc,serieDoc);
                    enFatt.SetField("DC_CODSTATO", nuovoStato);
                    if (enFatt.Save()) {
                        daoAnagrafica1.recLoad();
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Cambio stato non eseguito.", 2, false, true);
                    }
                }
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Funzione utilizzabile in modalità \"interroga\"", 3, false, true);
        }
    }

    private void cldCorpoDaoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
        aggiornaPannelloTotali();
    }

    private void cldCorpoDaoAfterRowSave(DaoChildEventAfterRowSave evt) {
        aggiornaPannelloTotali();
        // Applied only after the first and only row is saved, when no payment term is set and a
        // default exists. p_defPagamento must not be null here.
        if (cldCorpo.getCurRow() == 1 && cldCorpo.getRowCount() == 1 && txtPagamento.getString().length() == 0 && p_defPagamento.length()>0) {
            txtPagamento.setValue(p_defPagamento);
            txtPagamento.executeLink(true);
            cambioPagamento();
        }
        // Per-row lot selection settings are cleared so the next row starts from the defaults.
        txtCorpoCodLotto.setPlaceHolder("");
        txtCorpoCodLotto.resetProp("MODO_SEL_LOTTO");
        txtCorpoCodLotto.resetProp("AUTO_LOTTO_ON_SAVE");
    }

    
    private void cmdSalvaRigaFocusLost(FocusEvent e) {
        //focus sul codart per consentire di attendere il codice a barre
        txtCorpoCodArt.requestFocusInWindow();
    }

    private void mnuAccorpaRigheActionPerformed(ActionEvent e) {
        accorpaRigheCorpo();
    }

    private void mnuGeneraOdpActionPerformed(ActionEvent e) {
        generaOdp();
    }

    private void cldSpeseDaoAfterRowSave(DaoChildEventAfterRowSave evt) {
        aggiornaPannelloTotali();
    }

    private void cldSpeseDaoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
        aggiornaPannelloTotali();
    }

    private void butSplitDocMouseClicked(MouseEvent e) {
        // Opens only on a triple click; single and double clicks do nothing here.
        if (e.getClickCount()==3) {
            BaMkManutenzioniDoc man = new BaMkManutenzioniDoc(this);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(man);
            man.setVisible(true);
        }
    }

    private void chkScorporoPiedeActionPerformed(ActionEvent e) {
        cambioScorporo();
    }

    private void txtCorpoCodArtKeyPressed(KeyEvent e) {
        // F11 or the barcode suffix key ends a barcode read. The event is consumed so the suffix
        // is neither typed into the field nor acted on by the form.
        if (e.getKeyCode() == KeyEvent.VK_F11 || UtCodiciBarre.isBarcodeSuffix(e)) {
            e.consume();
            fineLetturaBarcode();
        }
    }

    private void daoAnagrafica1DaoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
        // Saving as a copy is always cancelled for documents.
        evt.setCancelEvent(true);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non disponibile.", 3, false, true);
    }

    private void mnuCheckProvvigioniActionPerformed(ActionEvent e) {
        controlloProvvigioni();
    }

    private void cldCorpoDaoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
        beforeRowDeleteCorpo(evt);
    }

    /**
     * Some barcode suffixes arrive only as typed characters, not as key presses, so they are
     * caught here too.
     */
    private void txtCorpoCodArtKeyTyped(KeyEvent e) {
        if (UtCodiciBarre.isBarcodeSuffix(e)) {
            e.consume();
            fineLetturaBarcode();
        }
    }

    private void mnuImportRigheListaArtActionPerformed(ActionEvent e) {
        importaRigheDaListaSelezionata();
    }

    private void mnuFileXmlAttiveActionPerformed(ActionEvent e) {
        try {
            importRigheFatturaElettronica(true, true);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    private void mnuFileXmlPassiveActionPerformed(ActionEvent e) {
        try {
            importRigheFatturaElettronica(false, true);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    private void cmdApriODPActionPerformed(ActionEvent e) {
        apriODP();
    }

    private void mnuDividiRigaActionPerformed(ActionEvent e) {
        // A row can be split only once it is saved, so unsaved edits are never lost or split
        // twice.
        if (!cldCorpo.isRowChanged()) {
            dividiRiga();
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Riga non salvata. Salvare riga corrente prima di effettuare la divisione.", 1, false, true);
        }
    }

    private void mnuCreaLottoActionPerformed(ActionEvent e) {
        creaLotto();
    }

    private void txtCommessaDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        // Rows are updated when the job code changes to a valid link or is cleared to zero.
        if (txtCommessa.isChanged() && (txtCommessa.isLinkOk() || DaoNumeric.toInteger(txtCommessa.getValue())==0)) {
            aggiornaCodiceCommessaRighe(true);
        }
    }

    private void mnuFileXmlPassiveAnagActionPerformed(ActionEvent e) {
        try {
            importRigheFatturaElettronica(false, false);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    private void mnuAnagLottoActionPerformed(ActionEvent e) {
        Hashtable<String, Object> startvalue = new Hashtable<>();
        // Opens the lot form already filled with this row's article and lot codes.
        startvalue.put("AL_CODART", txtCorpoCodArt.getString().trim());
        startvalue.put("AL_CODLOTTO", txtCorpoCodLotto.getString().trim());
        MavAnLotti anLotto = new MavAnLotti(startvalue);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anLotto);
        anLotto.setVisible(true);
    }

}
