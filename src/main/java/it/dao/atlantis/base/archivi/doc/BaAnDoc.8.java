package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.autom.dialog.AuMkRicercaCli;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.dialog.BaMkOperazioniRigheDoc;
import it.dao.atlantis.base.dialog.BaMkSelDocImportDoc;
import it.dao.atlantis.base.dialog.doc.BaMkTagDoc;
import it.dao.atlantis.util.TabVisibilityListener;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoTagSelector;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.awt.Component;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Abstract base for document entry frames; subclasses fill p_tipoDoc and the UI fields, and supply
 * methods such as setSoggDoc, przLordoLostFocus, mostraLog and caricaCausaleDoc(String, boolean).
 */
public abstract class BaAnDoc extends javax.swing.JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface, DaoCallbackInterface {

    protected String p_tipoDoc = "";
    protected boolean p_docInValuta = false;
    protected boolean p_usaLotti = false;
    private String p_setCodDepLottoDaRicerca;
    public DaoCheckbox chkEvade;
    protected DaoChild cldCorpo;
    protected DaoCombobox cmbTipoAna;

    protected DaoAnagrafica daoAnagrafica1;

    protected DaoTagSelector daoTagSelector1;
    protected JTabbedPane tabPiede;

    protected DaoEdit txtCausale;
    protected DaoEdit txtCodAutomezzo;
    protected DaoEdit txtCorpoCodListino;
    protected DaoEdit txtCorpoCodLotto;
    protected DaoEdit txtCorpoDeposito;
    protected DaoEdit txtCorpoPrzLordo;
    protected DaoEdit txtCorpoPrzLordoV;
    protected DaoEdit txtDestCod;
    protected DaoEdit txtDtDoc;
    protected DaoEdit txtEsercizio;
    protected DaoEdit txtListino;
    protected DaoEdit txtListinoPers;
    protected DaoEdit txtNdoc;
    protected DaoEdit txtOrEserDoc;
    protected DaoEdit txtOrNDoc;
    protected DaoEdit txtOrRigaDoc;
    protected DaoEdit txtOrSerieDoc;
    protected DaoEdit txtOrTable;
    protected DaoEdit txtSconti;
    protected DaoEdit txtScontiPers;
    protected DaoEdit txtSerie;
    protected DaoEdit txtSogg;

    private void mnuImportAltroDocActionPerformed(java.awt.event.ActionEvent evt) {
        // The search is limited to the current subject and document type; the dialog is expected
        // to block until it closes, since the result is read right after setVisible.
        BaMkSelDocImportDoc importDoc = new BaMkSelDocImportDoc(txtSogg.getString().trim(), p_tipoDoc);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(importDoc);
        importDoc.setVisible(true);
        if (importDoc.getDaoMask().isConfirmed()) {
            BaMkSelDocImportDoc.RiferimentoDoc rif = importDoc.getRiferimentoDoc();
            if (rif != null) {
                // Lots are passed on only when the MAGAV module is installed and this document
                // uses lots.
                UtDocUtil.importAltroDocumento(this, rif, DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGAV") && p_usaLotti);
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Importazione annullata.", 1, false, true);
        }
    }

    private void tabPiedeStateChanged(javax.swing.event.ChangeEvent evt) {
        // Only tabs that implement TabVisibilityListener are told when they are shown, so they can
        // load their content at that point.
        Component comp = tabPiede.getSelectedComponent();
        if (comp instanceof TabVisibilityListener) {
            ((TabVisibilityListener) comp).onTabBecameVisible();
        }
    }

    private void daoAnagrafica1DaoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
        JComponent srcComp = (JComponent) evt.getSource();
        // Compares with "S" on the field itself, so this line throws if p_setCodDepLottoDaRicerca
        // has not been set before a lot search.
        if (srcComp.equals(txtCorpoCodLotto) && p_setCodDepLottoDaRicerca.equals("S")) {
            Vector res = evt.getReturnValue();
            // The lookup result carries the warehouse code at position 1; a result with one
            // element or none leaves the warehouse unchanged.
            if (res.size() > 1) {
                String codDep = DaoString.getNotNullString(res.get(1)).trim();
                if (codDep.length() > 0) {
                    // Sets the value and runs its link so the warehouse description is decoded
                    // straight away; a blank code is ignored.
                    txtCorpoDeposito.setValue(codDep, true);
                    txtCorpoDeposito.executeLink(true);
                }
            }
        }
    }

    private void mnuRicercaSoggDaAutomActionPerformed(java.awt.event.ActionEvent evt) {
        // Modes 2 and 3 are the ones the massive row update also accepts, named there as loading
        // and variation.
        if (daoAnagrafica1.getModo() == 3 || daoAnagrafica1.getModo() == 2) {
            final AuMkRicercaCli ric = new AuMkRicercaCli(true);
            ric.setOpenFromDoc(true);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(ric);
            ric.setVisible(true);
            if (ric.getDaoMask().isConfirmed()) {
                // Deferred so the subject is set after the search frame has finished closing; the
                // vehicle is set after setSoggDoc, which runs with true.
                SwingUtilities.invokeLater(() -> {
                    setSoggDoc(ric.getSoggetto(), true);
                    txtCodAutomezzo.setValue(ric.getAutomezzo());
                    txtCodAutomezzo.executeLink(true);
                });
            }
        }
    }

    private void txtCorpoCodArtDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        // Passes document type and reason to the article decode query; 12 is the type code used
        // for both string parameters.
        evt.getDaoQuery().addParameter("TIPO_DOC", p_tipoDoc, 12);
        evt.getDaoQuery().addParameter("CAU_DOC", txtCausale.getString(), 12);

    }

    private void cmdCambiaEtichetteActionPerformed(java.awt.event.ActionEvent evt) {
        // Tags can only be changed in mode 1 with a record loaded, the "interroga" mode named in
        // the message.
        if (daoAnagrafica1.getModo() == 1 && daoAnagrafica1.isRecordLoaded()) {
            BaMkTagDoc docTags = new BaMkTagDoc(daoTagSelector1.getSelectedTagIds());
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(docTags);
            docTags.setVisible(true);
            if (docTags.getDaoMask().isConfirmed()) {
                BaEnDoc enDoc = new BaEnDoc(p_tipoDoc, txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString());
                // The document is found by its type, year, number and series; if it does not
                // exist, nothing is saved and no message is shown.
                if (enDoc.Exists()) {
                    try {
                        enDoc.setTags(docTags.getSelectedTags());
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                        // Reloads the record so the tag selector shows the tags just saved.
                        daoAnagrafica1.recLoad();
                    } catch (Exception ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Funzione utilizzabile in modalità \"interroga\"", 3, false, true);
        }
    }

    private void mnuImpostazioniMassiveRigheActionPerformed(java.awt.event.ActionEvent evt) {
        // Bulk row changes are allowed only in modes 2 and 3; in any other mode only a warning is
        // shown.
        if (daoAnagrafica1.getModo() != 3 && daoAnagrafica1.getModo() != 2) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile in caricamento o variazione", 3, false, true);
        } else {
            HashMap<String, Object> options = new HashMap<>();
            options.put("ID_SEARCH_LISTINO", txtListino.getIdSearch());
            final BaMkOperazioniRigheDoc chk = new BaMkOperazioniRigheDoc(this, getTipoDoc(), txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString(), (Date) txtDtDoc.getValue(), options);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(chk);
            chk.setVisible(true);
            // Nothing runs if the dialog was cancelled or no row was chosen.
            if (chk.getDaoMask().isConfirmed() && chk.getSelectedRows().length > 0) {
                // Rows are changed off the event thread; each selected row is looked up by
                // DCCO_UID_RIGA instead of by index, so ids that are no longer in the body are
                // skipped without error.
                SwingWorker w = new SwingWorker() {
                    int nRigheModificate = 0;

                    @Override
                    protected void done() {
                        super.done();
                        if (nRigheModificate > 0) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Modificate nr. " + nRigheModificate + " righe", 3, false, true);
                        } else {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna modifica applicata.", 1, false, true);
                        }
                    }

                    @Override
                    protected Object doInBackground() throws Exception {
                        List<String> sel = chk.getSelectedRowsIds();
                        for (String uid : sel) {
                            boolean save = false;
                            int idx = cldCorpo.findRow("DCCO_UID_RIGA", uid);
                            if (idx != -1) {
                                // The row must be selected before touching the txtCorpo* fields,
                                // because those fields edit the currently selected body row.
                                cldCorpo.rowSelect(idx);
                                if (chk.isUpdatePrezzo()) {
                                    double prz = chk.getPrezzo();
                                    txtCorpoPrzLordo.setValue(prz, true);
                                    // In a document not kept in foreign currency, the currency
                                    // price follows the base price; in a foreign currency document
                                    // it is left as it was.
                                    if (!p_docInValuta) {
                                        txtCorpoPrzLordoV.setValue(prz);
                                    }
                                    // Recalculates the values that depend on the gross price, so
                                    // it has to run after both prices are set.
                                    przLordoLostFocus();
                                    // Marked as changed so that rowSave writes the value even when
                                    // it was set programmatically.
                                    txtCorpoPrzLordo.setChanged(true);
                                    save = true;
                                }
                                if (chk.isUpdateCodListino()) {
                                    txtCorpoCodListino.setValue(DaoString.getNotNullString(chk.getCodListino()).trim(), true);
                                    txtCorpoCodListino.executeLink(true);
                                    txtCorpoCodListino.setChanged(true);
                                    save = true;
                                }
                                // Clears every link to the source document and resets the evade
                                // flag to "N", so the row no longer refers to any origin row.
                                if (chk.isRemoveInfoOrigini()) {
                                    txtOrTable.setValue("", true);
                                    txtOrTable.setChanged(true);
                                    txtOrNDoc.setValue("", true);
                                    txtOrNDoc.setChanged(true);
                                    txtOrSerieDoc.setValue("", true);
                                    txtOrSerieDoc.setChanged(true);
                                    txtOrEserDoc.setValue("", true);
                                    txtOrEserDoc.setChanged(true);
                                    txtOrRigaDoc.setValue("", true);
                                    txtOrRigaDoc.setChanged(true);
                                    chkEvade.setValue("N");
                                    chkEvade.setChanged(true);
                                    save = true;
                                }
                            }
                            // save can only become true when idx was found, so rowSave never
                            // receives -1; the counter matches the rows actually saved.
                            if (save) {
                                nRigheModificate++;
                                cldCorpo.rowSave(idx, true);
                            }
                        }
                        return null;
                    }
                };
                w.execute();
            }
        }
    }

    private void mnuLogActionPerformed(java.awt.event.ActionEvent evt) {
        mostraLog();
    }

    /**
     * Expects rowValue ordered as number, series, year, so index 2 goes to the year and index 0 to
     * the number; it needs at least three elements.
     */
    public void setupKeyFields(final Object[] rowValue) {
        DaoClassInfo.setDbFieldValue(txtEsercizio, rowValue[2]);
        DaoClassInfo.setDbFieldValue(txtSerie, rowValue[1]);
        DaoClassInfo.setDbFieldValue(txtNdoc, rowValue[0]);
    }

    public DaoAnagrafica getDaoAnagrafica() {
        return daoAnagrafica1;
    }

    /**
     * Points subject, destination, price list and discount lookups to the client ("C") or supplier
     * ("F") tables. For "N" only the subject changes and the other fields keep their previous ids.
     * A null type changes nothing.
     */
    public void setupIdSearchDecode() {
        //inizializza gli id search per decodifica
        if (cmbTipoAna.getValue() != null) {

            if (cmbTipoAna.getValue().equals("C")) {
                txtSogg.setIdSearch("SOGGETTI_CLI");
                txtSogg.setLinkQueryId("SOGGETTI_CLI_DEC");
                txtDestCod.setIdSearch("DESTINAZIONI_CLI");
                txtDestCod.setLinkQueryId("DESTINAZIONI_CLI_DEC");
                txtListino.setIdSearch("LISTINI_VEN_ID");
                txtListino.setLinkQueryId("LISTINI_VEN_DEC");
                txtListinoPers.setIdSearch("LISTINI_VENPER_ID");
                txtListinoPers.setLinkQueryId("LISTINI_VENPER_DEC");
                txtSconti.setIdSearch("SCONTI_VEN_ID");
                txtSconti.setLinkQueryId("SCONTI_VEN_DEC");
                txtScontiPers.setIdSearch("SCONTI_VENPER_ID");
                txtScontiPers.setLinkQueryId("SCONTI_VENPER_DEC");
            }
            if (cmbTipoAna.getValue().equals("F")) {
                txtSogg.setIdSearch("SOGGETTI_FOR");
                txtSogg.setLinkQueryId("SOGGETTI_FOR_DEC");
                txtDestCod.setIdSearch("DESTINAZIONI_FOR");
                txtDestCod.setLinkQueryId("DESTINAZIONI_FOR_DEC");
                txtListino.setIdSearch("LISTINI_ACQ_ID");
                txtListino.setLinkQueryId("LISTINI_ACQ_DEC");
                txtListinoPers.setIdSearch("LISTINI_ACQPER_ID");
                txtListinoPers.setLinkQueryId("LISTINI_ACQPER_DEC");
                txtSconti.setIdSearch("SCONTI_ACQ_ID");
                txtSconti.setLinkQueryId("SCONTI_ACQ_DEC");
                txtScontiPers.setIdSearch("SCONTI_ACQPER_ID");
                txtScontiPers.setLinkQueryId("SCONTI_ACQPER_DEC");
            }
            if (cmbTipoAna.getValue().equals("N")) {
                txtSogg.setIdSearch("SOGGETTI_CON");
                txtSogg.setLinkQueryId("SOGGETTI_CON_DEC");
            }
        }
    }

    public void caricaCausaleDoc() {
        // Uses an empty reason and false as the defaults for the overload.
        caricaCausaleDoc("", false);
    }
}
