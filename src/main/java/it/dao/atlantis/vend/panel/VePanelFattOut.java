package it.dao.atlantis.vend.panel;

import it.dao.atlantis.Main;
import it.dao.atlantis.age.archivi.AgAnMovProv;
import it.dao.atlantis.base.archivi.BaAnLettIntento;
import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.fersm.dialog.FsMkAllegatiFeRsm;
import it.dao.atlantis.fersm.proc.FsPrTribfeGateway;
import it.dao.atlantis.fersm.proc.tribfews.Distinta;
import it.dao.atlantis.fersm.proc.tribfews.Rimborso;
import it.dao.atlantis.util.UtDialogPath;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.atlantis.vend.archivi.VeAnMessFe;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.atlantis.vend.data.entity.VeEnFattOutFattElettr;
import it.dao.atlantis.vend.dialog.VeMkCambiaStatoFe;
import it.dao.atlantis.vend.dialog.VeMkDatiGenDatiCommon;
import it.dao.atlantis.vend.dialog.VeMkDatiGenDatiDDT;
import it.dao.atlantis.vend.proc.VePrContFattOut;
import it.dao.atlantis.vend.proc.VePrHostSolutionGateway;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoTextEditor;
import it.dao.util.DaoDate;
import it.dao.util.DaoDialog;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterText;
import it.dao.util.filefilter.DaoFileFilterXml;
import it.dao.util.zip.DaoZipUtils;

import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.xml.transform.TransformerException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.gpl.JSplitButton.JSplitButton;

/**
 * Widgets given a name with setDbFieldName are tied to DCS_ columns of the invoice, and the
 * handlers read them, including several hidden ones, to decide what to do. The container mode is
 * compared with 1, 2 and 3 throughout, and the messages the code shows pair them as follows: 1 is
 * the query mode ('interroga'), 2 is editing ('variazione') and 3 is inserting ('caricamento').
 * Most actions that write the stored record directly accept only mode 1 with a record loaded, so
 * they never clash with unsaved edits in the form.
 */
public class VePanelFattOut extends DaoLinkPCEmb  {
    /**
     * True when the fixed-settings field FS_NAZIONE is exactly "SM"; a missing field falls back to
     * the empty string and gives false. It is computed once when the panel is created, not on each
     * action. It selects the HUB-SM path in the constructor, in aggiornaPerCanale,
     * contabilizzaDocumento, generaFE and generaFEInvia, so changing the setting needs a new panel
     * to take effect.
     */
    private boolean p_isRSM = (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM"));
    /**
     * The channel whose state descriptions were last loaded into cmbStatoFattEl by
     * aggiornaPerCanale. It starts null, so the first call with any real channel always rebuilds
     * the list. Later calls rebuild only when the channel of the shown document differs from this
     * one. Resetting it to null would force the next call to rebuild even for the same channel.
     */
    private FsPrTribfeGateway.CanaleHubSM p_canaleApplicato = null;
    private DaoButton butContabilizza;
    private DaoButton butPntAcc;
    private DaoButton butPntCont;
    private DaoCheckbox chkBollo;
    protected DaoCheckbox chkDaContab;
    protected DaoCheckbox chkFattDiff;
    protected DaoCheckbox chkGenProvv;
    protected DaoCheckbox chkRegAcconto;
    public DaoCheckbox chkRegCont;
    protected DaoCheckbox chkScaMag;
    protected DaoCheckbox chkScadMan;
    private DaoCheckbox chkSconto121;
    private DaoCheckbox chkTipoMerceManuale;
    private DaoCombobox cmbEmessa;
    private DaoCombobox cmbRappFisc;
    private DaoCombobox cmbStatoFattEl;
    private DaoCombobox cmbTipoDoc;
    private DaoCombobox cmbTipoFe;
    private DaoButton cmdApriDicIntento;
    private DaoButton cmdApriProvv;
    private DaoButton cmdArchivia;
    private DaoButton cmdCambiaStatoFe;
    private DaoButton cmdCleanNomeFile;
    private DaoButton cmdEditDescr;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel42;
    private JLabel jLabel43;
    private JLabel jLabel44;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPopupMenu jPopupMenu1;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator2;
    private JSplitButton jSplitButton1;
    private JSplitButton jSplitButton2;
    protected DaoLabel lblDescTipMerce;
    private JLabel lblDtCompIva;
    private JLabel lblImportoBollo;
    private JLabel lblLettIntenti;
    private JPopupMenu mnuDatiAggiuntivi;
    private JMenuItem mnuDatiContratto;
    private JMenuItem mnuDatiConvenzione;
    private JMenuItem mnuDatiDDT;
    private JMenuItem mnuDatiFattureCollegate;
    private JMenuItem mnuDatiOrdine;
    private JMenuItem mnuDatiRicezione;
    private JMenuItem mnuFEAllegatiHub;
    private JMenuItem mnuFEElimina;
    private JMenuItem mnuFEEsito;
    private JMenuItem mnuFEEventi;
    private JMenuItem mnuFEGenera;
    private JMenuItem mnuFEGetPdfFile;
    private JMenuItem mnuFEGetRicevutSDI;
    private JMenuItem mnuFEGetRifDistinta;
    private JMenuItem mnuFEGetXmlFile;
    private JMenuItem mnuFEInvia;
    private JMenuItem mnuFEListaErrori;
    private JMenuItem mnuFEMessaggi;
    private JMenuItem mnuFERicMessaggi;
    private JMenuItem mnuFERimborso;
    private JMenuItem mnuFESalva;
    private JMenuItem mnuFEShowHash;
    private JMenuItem mnuFEVerifica;
    private JMenuItem mnuFEVisualizza;
    private JPanel pnlArchivia;
    private JPanel pnlContabili;
    private JPanel pnlInfoProvvigioni;
    private JPanel pnlTabFatturaElettronica;
    protected JTabbedPane tabFattOut;
    private DaoEdit txtAnnoLett;
    private DaoEdit txtBollo;
    protected DaoEdit txtCanaleFE;
    private DaoEdit txtDataArchiviazione;
    private DaoEdit txtDataProxControllo;
    private DaoEdit txtDtCompIva;
    private DaoEdit txtDtReg;
    private DaoEdit txtDtRegAcc;
    private DaoEdit txtEsercizio;
    private DaoEdit txtEsercizioAcc;
    /**
     * Hidden holder of the additional e-invoice data as the JSON text returned by the data
     * dialogs. datiAggiuntiviFe and gestioneDatiDDT open their dialogs with its current value and,
     * when inserting or editing, write the confirmed JSON back here so it is saved with the
     * record.
     */
    protected DaoEdit txtFeAltri;
    protected DaoEdit txtFeCausale;
    /**
     * Hidden field with the stored hash. generaFE clears the hash column to an empty string at
     * each generation, and mnuFEShowHashActionPerformed shows whatever value the reloaded record
     * holds.
     */
    protected DaoEdit txtFeHash;
    /**
     * Hidden marker of how txtFeXml is encoded. Every reader compares it, trimmed, with "gzip" and
     * expands the XML only in that case. generaFE stores "gzip" together with the XML it produces,
     * and any other value makes the readers use the stored text as it is.
     */
    protected DaoEdit txtFeMedia;
    /**
     * Name of the generated XML file. generaFE passes it to the generator as the forced name, so
     * regenerating keeps the same name unless it is blank. The intermediary send uses it to build
     * its message, mnuFESalva writes the file under it, and cmdCleanNomeFile empties the stored
     * column so the next generation is not tied to the old name.
     */
    protected DaoEdit txtFeNomefile;
    /**
     * Hidden field with the stored XML of the generated invoice. An empty value, checked after
     * trim, is what several actions treat as 'not generated'. The content may be gzip-compressed
     * text, which is why every reader looks at txtFeMedia before using it.
     */
    private DaoEdit txtFeXml;
    private DaoEdit txtIdArchiviazione;
    private DaoEdit txtInvio;
    private DaoEdit txtNLett;
    private DaoEdit txtNReg;
    private DaoEdit txtNRegAcc;
    private DaoEdit txtNRegProvv;
    protected DaoEdit txtNumElenco;
    protected DaoEdit txtRifCIG;
    protected DaoEdit txtRifCUP;
    protected DaoEdit txtRifDtDoc;
    protected DaoEdit txtRifNDoc;
    protected DaoEdit txtTipMerce;
    
    /**
     * Chooses what generaFE does after a generation that produced no warnings. STANDARD stops once
     * the XML is stored. GENERA_INVIA calls generaFEInvia on the same worker connection.
     * GENERA_SALVA asks for a directory and copies the generated file there. When the generator
     * returns warnings, all three modes stop after showing them.
     */
    public enum ModoGeneraFE {
        STANDARD,
        GENERA_INVIA,
        GENERA_SALVA
    }
    
    /** 
     * Costruttore.
     */
    public VePanelFattOut() {
        // Must run first: every widget field stays null until initComponents creates it, and each
        // statement below dereferences one of them.
        initComponents();

        /* Evitamo di visualizzare questi campi */
        txtFeXml.setVisible(false);
        jSplitButton1.setAutoLockUnlock(false);
        jSplitButton2.setAutoLockUnlock(false);
        // These fields stay in the layout although hidden, because the actions read their values
        // from the loaded record; the user has no visible editor for them.
        txtFeAltri.setVisible(false);
        txtFeHash.setVisible(false);
        txtFeMedia.setVisible(false);
        txtCanaleFE.setVisible(false);
        
        // Without the AGE module the commission row (registration number and 'Apri Movimento'
        // button) is hidden. The field is still created and bound, so only its visibility changes.
        if (!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("AGE")) {
            pnlInfoProvvigioni.setVisible(false);
        }
        
        // The SM branch hides the stamp-duty, deferred-invoice, VAT-date and art. 121 discount
        // controls, hides the SDI message request and verification items, relabels the send item
        // and enables name clearing. The else branch does the reverse: it hides every HUB-SM
        // tributary item and disables name clearing. Which menu items are reachable is therefore
        // decided here once for the life of the panel.
        if (p_isRSM) {
            chkBollo.setVisible(false);
            lblImportoBollo.setVisible(false);
            txtBollo.setVisible(false);
            
            chkFattDiff.setVisible(false);
            
            lblDtCompIva.setVisible(false);
            txtDtCompIva.setVisible(false);

            mnuFERicMessaggi.setVisible(false);
            mnuFEVerifica.setVisible(false);
            // Relabeled from 'Invia a SDI' because, with p_isRSM true, generaFEInvia sends through
            // FsPrTribfeGateway rather than the intermediary.
            mnuFEInvia.setText("Invia");
            
            // Clearing the stored file name is offered only on the SM path; the else branch
            // disables the same button. The handler itself still rejects use outside mode 1 with a
            // loaded record.
            cmdCleanNomeFile.setEnabled(true);
            
            chkSconto121.setVisible(false);
            
            // The enclosing container is not yet known inside the constructor, so the record
            // listener is attached from a hierarchy listener once getDaoContainer returns a
            // DaoAnagrafica. The registrato flag makes the attachment happen once, even though
            // hierarchy events fire again whenever the panel is added, moved or shown. Without the
            // flag, each event would add another listener and aggiornaPerCanale would run several
            // times per load.
            addHierarchyListener(new HierarchyListener() {
                private boolean registrato = false;

                @Override
                public void hierarchyChanged(HierarchyEvent evt) {
                    // Early events may find no container or a different one; instanceof is false
                    // for null, so the check simply waits for a later event instead of failing.
                    if (!registrato && getDaoContainer() instanceof DaoAnagrafica) {
                        registrato = true;
                        ((DaoAnagrafica) getDaoContainer()).addDaoListener(new DaoAnagraficaEventListener() {
                            @Override
                            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave dae) {}

                            @Override
                            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave dae) {}

                            @Override
                            public void daoEventLoad(DaoAnagEventLoad dae) {}

                            // Only the clear and load callbacks do anything. Both call
                            // aggiornaPerCanale so the channel-dependent menu items and state
                            // descriptions follow the record now shown, or the blank record after
                            // a clear, which the channel lookup treats as EXPORT. Every other
                            // callback of the listener interface is left empty.
                            @Override
                            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear dae) {
                                aggiornaPerCanale();
                            }

                            @Override
                            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad dae) {
                                aggiornaPerCanale();
                            }

                            @Override
                            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete dae) {}

                            @Override
                            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete dae) {}

                            @Override
                            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd dae) {}

                            @Override
                            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange dae) {}

                            @Override
                            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind dae) {}

                            @Override
                            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind dae) {}

                            @Override
                            public void daoEventUnload(DaoAnagEventUnload dae) {}

                            @Override
                            public void daoEventBeforePrint(DaoAnagEventBeforePrint dae) {}

                            @Override
                            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind dae) {}

                            @Override
                            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind dae) {}

                            @Override
                            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom daear) {}

                            @Override
                            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd daenra) {}

                            @Override
                            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy daebsc) {}

                            @Override
                            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy daearsc) {}
                        });
                    }
                }
            });
            
            // The channel is also refreshed just before the FE popup appears. The menu therefore
            // matches the current document even when its channel changed, for example after a send
            // stored a new one, without a load or clear event.
            jPopupMenu1.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent pme) {
                    aggiornaPerCanale();
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent pme) {}

                @Override
                public void popupMenuCanceled(PopupMenuEvent pme) {}
            });
        } else {
            // Outside SM every HUB-SM item is hidden here for good. aggiornaPerCanale returns at
            // once when p_isRSM is false, so nothing makes these items visible again later.
            mnuFEElimina.setVisible(false);
            mnuFEListaErrori.setVisible(false);
            mnuFEGetXmlFile.setVisible(false);
            mnuFEGetPdfFile.setVisible(false);
            mnuFEGetRifDistinta.setVisible(false);
            mnuFEEsito.setVisible(false);
            mnuFEGetRicevutSDI.setVisible(false);
            mnuFEEventi.setVisible(false);
            mnuFERimborso.setVisible(false);
            mnuFEAllegatiHub.setVisible(false);

            cmdCleanNomeFile.setEnabled(false);

            // If the module named by this hex-encoded code is not installed, the intermediary
            // actions (send, message request and list, verification, hash) stay visible but
            // disabled. Generate, view, save and the additional-data menu are not affected by this
            // check.
            if (!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("464550524f"))) {
                mnuFEInvia.setEnabled(false);
                mnuFERicMessaggi.setEnabled(false);
                mnuFEMessaggi.setEnabled(false);
                mnuFEVerifica.setEnabled(false);
                mnuFEShowHash.setEnabled(false);
            }
        }
        
        // Initial state list, built without a channel. Descriptions and stored values are two
        // lists matched by position, so both must come from the same ordering. On the SM path
        // aggiornaPerCanale later swaps in channel-specific descriptions while keeping the same
        // value list.
        cmbStatoFattEl.setListData(VePrXmlFattElettronica12.getStatiFatturaDescr().toArray(new String[0]));
        cmbStatoFattEl.setListValue(VePrXmlFattElettronica12.getStatiFatturaValue().toArray(new String[0]));

        // Document-type descriptions and codes for the e-invoice. The same boolean argument is
        // passed to both calls so the two arrays line up entry by entry.
        cmbTipoFe.setListData(VePrXmlFattElettronica12.getDescrizioneTipoDoc(true));
        cmbTipoFe.setListValue(VePrXmlFattElettronica12.getCodiceTipoDoc(true));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Creates, configures and lays out every widget and wires each listener to its private
        // handler. It also sets the column bindings, the combo descriptions paired with their
        // stored codes, and the icons loaded from classpath resources. new ImageIcon on a null URL
        // throws, so renaming or removing one of those resource paths breaks construction of the
        // whole panel.
        jPopupMenu1 = new JPopupMenu();
        mnuFEGenera = new JMenuItem();
        mnuFEVisualizza = new JMenuItem();
        mnuFESalva = new JMenuItem();
        mnuFEInvia = new JMenuItem();
        mnuFERicMessaggi = new JMenuItem();
        mnuFEMessaggi = new JMenuItem();
        mnuFEVerifica = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        mnuFEEsito = new JMenuItem();
        mnuFEElimina = new JMenuItem();
        mnuFEListaErrori = new JMenuItem();
        mnuFEGetRifDistinta = new JMenuItem();
        mnuFEGetRicevutSDI = new JMenuItem();
        mnuFERimborso = new JMenuItem();
        mnuFEAllegatiHub = new JMenuItem();
        mnuFEEventi = new JMenuItem();
        mnuFEGetXmlFile = new JMenuItem();
        mnuFEGetPdfFile = new JMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        mnuFEShowHash = new JMenuItem();
        mnuDatiAggiuntivi = new JPopupMenu();
        mnuDatiDDT = new JMenuItem();
        mnuDatiOrdine = new JMenuItem();
        mnuDatiContratto = new JMenuItem();
        mnuDatiConvenzione = new JMenuItem();
        mnuDatiRicezione = new JMenuItem();
        mnuDatiFattureCollegate = new JMenuItem();
        tabFattOut = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        txtTipMerce = new DaoEdit();
        lblDescTipMerce = new DaoLabel();
        cmbTipoDoc = new DaoCombobox();
        jLabel1 = new JLabel();
        jLabel5 = new JLabel();
        txtNumElenco = new DaoEdit();
        chkFattDiff = new DaoCheckbox();
        txtFeXml = new DaoEdit();
        daoTabbedPane1 = new DaoTabbedPane();
        pnlTabFatturaElettronica = new JPanel();
        lblImportoBollo = new JLabel();
        txtBollo = new DaoEdit();
        chkBollo = new DaoCheckbox();
        txtFeAltri = new DaoEdit();
        txtFeHash = new DaoEdit();
        txtFeMedia = new DaoEdit();
        jLabel22 = new JLabel();
        txtDataProxControllo = new DaoEdit();
        jLabel19 = new JLabel();
        cmbRappFisc = new DaoCombobox();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        jLabel20 = new JLabel();
        cmbTipoFe = new DaoCombobox();
        jLabel11 = new JLabel();
        txtFeCausale = new DaoEdit();
        cmdEditDescr = new DaoButton();
        jLabel12 = new JLabel();
        cmbEmessa = new DaoCombobox();
        jLabel13 = new JLabel();
        txtRifNDoc = new DaoEdit();
        jLabel17 = new JLabel();
        cmbStatoFattEl = new DaoCombobox();
        jSplitButton1 = new JSplitButton();
        jPanel7 = new JPanel();
        jLabel21 = new JLabel();
        jLabel18 = new JLabel();
        txtFeNomefile = new DaoEdit();
        cmdCleanNomeFile = new DaoButton();
        jLabel14 = new JLabel();
        txtRifDtDoc = new DaoEdit();
        jLabel15 = new JLabel();
        txtRifCIG = new DaoEdit();
        jLabel16 = new JLabel();
        txtRifCUP = new DaoEdit();
        cmdCambiaStatoFe = new DaoButton();
        jSplitButton2 = new JSplitButton();
        txtCanaleFE = new DaoEdit();
        pnlContabili = new JPanel();
        jPanel2 = new JPanel();
        chkRegCont = new DaoCheckbox();
        jLabel2 = new JLabel();
        txtNReg = new DaoEdit();
        jLabel3 = new JLabel();
        txtDtReg = new DaoEdit();
        jLabel6 = new JLabel();
        txtEsercizio = new DaoEdit();
        butPntCont = new DaoButton();
        butContabilizza = new DaoButton();
        jPanel3 = new JPanel();
        chkRegAcconto = new DaoCheckbox();
        jLabel7 = new JLabel();
        txtNRegAcc = new DaoEdit();
        butPntAcc = new DaoButton();
        txtEsercizioAcc = new DaoEdit();
        jLabel8 = new JLabel();
        txtDtRegAcc = new DaoEdit();
        jLabel9 = new JLabel();
        lblLettIntenti = new JLabel();
        txtNLett = new DaoEdit();
        txtAnnoLett = new DaoEdit();
        cmdApriDicIntento = new DaoButton();
        lblDtCompIva = new JLabel();
        txtDtCompIva = new DaoEdit();
        pnlArchivia = new JPanel();
        jLabel42 = new JLabel();
        txtInvio = new DaoEdit();
        jLabel43 = new JLabel();
        txtIdArchiviazione = new DaoEdit();
        cmdArchivia = new DaoButton();
        jLabel44 = new JLabel();
        txtDataArchiviazione = new DaoEdit();
        pnlInfoProvvigioni = new JPanel();
        jLabel10 = new JLabel();
        txtNRegProvv = new DaoEdit();
        cmdApriProvv = new DaoButton();
        jPanel4 = new JPanel();
        chkScadMan = new DaoCheckbox();
        chkScaMag = new DaoCheckbox();
        chkDaContab = new DaoCheckbox();
        chkGenProvv = new DaoCheckbox();
        chkSconto121 = new DaoCheckbox();
        chkTipoMerceManuale = new DaoCheckbox();

        // Each FE menu item follows the same pattern: icon, label, a listener that forwards to the
        // matching handler, then add to jPopupMenu1. The order of the add calls is the menu order,
        // and the two separators split the SDI and intermediary items, the HUB-SM items and the
        // hash item.
        mnuFEGenera.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/process.png"))); // NOI18N
        mnuFEGenera.setText("Genera fattura...");
        mnuFEGenera.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEGeneraActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEGenera);

        mnuFEVisualizza.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/view.png"))); // NOI18N
        mnuFEVisualizza.setText("Visualizza");
        mnuFEVisualizza.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEVisualizzaActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEVisualizza);

        mnuFESalva.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/data_xml.png"))); // NOI18N
        mnuFESalva.setText("Salva file XML...");
        mnuFESalva.setToolTipText("Salva XML precedentemente generato");
        mnuFESalva.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFESalvaActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFESalva);

        mnuFEInvia.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/launch.png"))); // NOI18N
        mnuFEInvia.setText("Invia a SDI");
        mnuFEInvia.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEInviaActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEInvia);

        mnuFERicMessaggi.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/request_chat.png"))); // NOI18N
        mnuFERicMessaggi.setText("Richiedi messaggi esito");
        mnuFERicMessaggi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFERicMessaggiActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFERicMessaggi);

        mnuFEMessaggi.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chat.png"))); // NOI18N
        mnuFEMessaggi.setText("Visualizza messaggi esito ricevuti");
        mnuFEMessaggi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEMessaggiActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEMessaggi);

        mnuFEVerifica.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_check.png"))); // NOI18N
        mnuFEVerifica.setText("Verifica con intermediario");
        mnuFEVerifica.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEVerificaActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEVerifica);

        jPopupMenu1.add(jSeparator1);

        mnuFEEsito.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/document_check.png"))); // NOI18N
        mnuFEEsito.setText("Controlla esito invio tributario");
        // The action command differs from the label, but no listener here reads the command, so
        // only the label is seen by the user.
        mnuFEEsito.setActionCommand("Controlla esito lavorazione tributario");
        mnuFEEsito.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEEsitoActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEEsito);

        mnuFEElimina.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_delete.png"))); // NOI18N
        mnuFEElimina.setText("Elimina invio fattura");
        mnuFEElimina.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEEliminaActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEElimina);

        mnuFEListaErrori.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/error_list.png"))); // NOI18N
        mnuFEListaErrori.setText("Visualizza lista errori tributario");
        mnuFEListaErrori.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEListaErroriActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEListaErrori);

        mnuFEGetRifDistinta.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/documents.png"))); // NOI18N
        mnuFEGetRifDistinta.setText("Recupera riferimenti distinta");
        mnuFEGetRifDistinta.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEGetRifDistintaActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEGetRifDistinta);

        mnuFEGetRicevutSDI.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/receipt.png"))); // NOI18N
        mnuFEGetRicevutSDI.setText("Recupera ricevuta SDI");
        mnuFEGetRicevutSDI.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEGetRicevutSDIActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEGetRicevutSDI);

        mnuFERimborso.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/money_euro.png"))); // NOI18N
        mnuFERimborso.setText("Rimborso monofase");
        mnuFERimborso.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFERimborsoActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFERimborso);

        mnuFEAllegatiHub.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/attach.png"))); // NOI18N
        mnuFEAllegatiHub.setText("Allegati HUB-SM");
        mnuFEAllegatiHub.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEAllegatiHubActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEAllegatiHub);

        mnuFEEventi.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_list.png"))); // NOI18N
        mnuFEEventi.setText("Eventi HUB-SM");
        mnuFEEventi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEEventiActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEEventi);

        mnuFEGetXmlFile.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_code.png"))); // NOI18N
        mnuFEGetXmlFile.setText("Scarica file XML fattura da tributario");
        mnuFEGetXmlFile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEGetXmlFileActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEGetXmlFile);

        mnuFEGetPdfFile.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_acrobat.png"))); // NOI18N
        mnuFEGetPdfFile.setText("Scarica pdf fattura da tributario");
        mnuFEGetPdfFile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEGetPdfFileActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEGetPdfFile);

        jPopupMenu1.add(jSeparator2);

        mnuFEShowHash.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_code.png"))); // NOI18N
        mnuFEShowHash.setText("Visualizza codice hash");
        mnuFEShowHash.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuFEShowHashActionPerformed(evt);
            }
        });

        jPopupMenu1.add(mnuFEShowHash);

        // The additional-data items go into the second popup, mnuDatiAggiuntivi, which
        // jSplitButton2 opens. Every item except DDT calls datiAggiuntiviFe with a window title
        // and a type key for the dialog. DDT has its own dialog through gestioneDatiDDT.
        mnuDatiDDT.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bullet_green.png"))); // NOI18N
        mnuDatiDDT.setText("Dati DDT");
        mnuDatiDDT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuDatiDDTActionPerformed(evt);
            }
        });

        mnuDatiAggiuntivi.add(mnuDatiDDT);

        mnuDatiOrdine.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bullet_green.png"))); // NOI18N
        mnuDatiOrdine.setText("Dati ordine d'acquisto");
        mnuDatiOrdine.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuDatiOrdineActionPerformed(evt);
            }
        });

        mnuDatiAggiuntivi.add(mnuDatiOrdine);

        mnuDatiContratto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bullet_green.png"))); // NOI18N
        mnuDatiContratto.setText("Dati contratto");
        mnuDatiContratto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuDatiContrattoActionPerformed(evt);
            }
        });

        mnuDatiAggiuntivi.add(mnuDatiContratto);

        mnuDatiConvenzione.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bullet_green.png"))); // NOI18N
        mnuDatiConvenzione.setText("Dati convenzione");
        mnuDatiConvenzione.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuDatiConvenzioneActionPerformed(evt);
            }
        });

        mnuDatiAggiuntivi.add(mnuDatiConvenzione);

        mnuDatiRicezione.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bullet_green.png"))); // NOI18N
        mnuDatiRicezione.setText("Dati ricezione");
        mnuDatiRicezione.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuDatiRicezioneActionPerformed(evt);
            }
        });

        mnuDatiAggiuntivi.add(mnuDatiRicezione);

        mnuDatiFattureCollegate.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bullet_green.png"))); // NOI18N
        mnuDatiFattureCollegate.setText("Dati fatture collegate");
        mnuDatiFattureCollegate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuDatiFattureCollegateActionPerformed(evt);
            }
        });

        mnuDatiAggiuntivi.add(mnuDatiFattureCollegate);

        setBorder(null);

        tabFattOut.setFont(new Font("Dialog", Font.PLAIN, 9)); // NOI18N

        jLabel4.setText("Tipo merce");

        // Goods type code. setIdSearch names the lookup used to pick a code, and the link query
        // fills lblDescTipMerce with the matching description. Losing focus after a change marks
        // the type as forced, see txtTipMerceFocusLost.
        txtTipMerce.setDbFieldName("DCS_TIPMERCE");
        txtTipMerce.setIdSearch("TIPI_MERCE_VEND");
        txtTipMerce.setLinkComponent(new JComponent[]{lblDescTipMerce});
        txtTipMerce.setLinkQueryId("TIPI_MERCE_VEND_DEC");
        txtTipMerce.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtTipMerceFocusLost(evt);
            }
        });

        cmbTipoDoc.setDbFieldName("DCS_TIPO");
        // Descriptions and stored codes are matched by position: Fattura is FA, Nota di accredito
        // NA, Nota di addebito ND, Autofattura AU. contabilizzaDocumento compares the value with
        // AU to refuse automatic posting outside SM, so changing these codes changes that rule.
        cmbTipoDoc.setListData(new String[]{"Fattura", "Nota di accredito", "Nota di addebito", "Autofattura"});
        cmbTipoDoc.setListValue(new String[]{"FA", "NA", "ND", "AU"});
        cmbTipoDoc.setObligatory(true);
        cmbTipoDoc.setObligatoryMessage("Impostare il tipo di documento");

        jLabel1.setText("Tipo documento");

        jLabel5.setText("N. elenco");

        // Export list number, typed as an integer. Empty and zero are both possible values; the
        // panel only stores the number and does not check it.
        txtNumElenco.setDataType("NUMERIC");
        txtNumElenco.setDbFieldName("DCS_NUMELE");
        txtNumElenco.setKeyMaskType("NUMERIC_INT");
        txtNumElenco.setToolTipText("<html>\nInserire num. distinta export. Se la distinta esiste in archivio distinte<br>\nin fase di contabilizzazione la fattura viene inserita automaticamente<br>\nnella distina export.\n</html>");

        chkFattDiff.setDbFieldName("DCS_FATTDIFF");
        chkFattDiff.setText("Fattura differita");
        // Checkboxes across the panel store S when ticked and N when not. The handlers compare
        // getValue() with "S", so any other stored value, including empty, counts as not selected.
        chkFattDiff.setValueSelected(new String("S"));
        chkFattDiff.setValueUnselected(new String("N"));
        chkFattDiff.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkFattDiff.setMargin(new Insets(0, 0, 0, 0));

        txtFeXml.setDbFieldName("DCS_FE_XML");

        lblImportoBollo.setText("Importo");

        txtBollo.setDataType("AMOUNT");
        txtBollo.setDbFieldName("DCS_FE_BOLLO_IMP");
        txtBollo.setKeyMaskType("NUMERIC_REAL");
        txtBollo.setToolTipText("<html>\nImporto bollo virtuale\n</html>");

        chkBollo.setDbFieldName("DCS_FE_BOLLO_SN");
        chkBollo.setText("bollo virtuale (bollo assolto decreto MEF 17 giugno 2014 art.6)");
        chkBollo.setValueSelected("S");
        chkBollo.setValueUnselected("N");

        txtFeAltri.setDbFieldName("DCS_FE_ALTRI");

        txtFeHash.setDbFieldName("DCS_FE_HASH");

        txtFeMedia.setDbFieldName("DCS_FE_MEDIA");

        jLabel22.setText("<html>Data prox.<br>controllo</html>");

        txtDataProxControllo.setDataType("DATE");
        txtDataProxControllo.setDbFieldName("DCS_DATA_CHKESITO");
        txtDataProxControllo.setKeyMaskType("DATE");

        jLabel19.setText("Rappr. fiscale");

        cmbRappFisc.setDbFieldName("DCS_RAPPFISC");
        // Blank means not selected. The code R is what generaFEInvia checks in the stored
        // DCS_RAPPFISC column when it rebuilds the XML, and an invoice carrying R is then refused
        // with an error instead of being sent.
        cmbRappFisc.setListData(new String[]{"- non selezionato -", "Si", "No", "Rapp. fiscale (RSM)"});
        cmbRappFisc.setListValue(new String[]{"", "S", "N", "R"});

        jPanel5.setLayout(new GridLayout(1, 2, 10, 0));

        jLabel20.setText("Tipo doc. FE");

        cmbTipoFe.setDbFieldName("DCS_FE_TIPODOC");

        jLabel11.setText("Causale");

        // Case is kept because the causale is free text. A multi-line causale is stored as a
        // single line with || marking each break, see cmdEditDescrActionPerformed, so the field
        // itself never holds real newlines.
        txtFeCausale.setAllCaps(false);
        txtFeCausale.setDataType("TEXT");
        txtFeCausale.setDbFieldName("DCS_FE_CAUS");
        txtFeCausale.setIdSearch("CAUSALI_FATT_FE");
        txtFeCausale.setToolTipText("<html>\nCausale emissione fattura elettronica\n</html>");

        cmdEditDescr.setFocusable(false);
        cmdEditDescr.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_edit.png"))); // NOI18N
        cmdEditDescr.setToolTipText("Modifica testo causale");
        cmdEditDescr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdEditDescrActionPerformed(evt);
            }
        });

        jLabel12.setText("Emessa per");

        cmbEmessa.setDbFieldName("DCS_FE_TIPORIF");
        // Kind of document the invoice is issued for, stored as OA, CO, CV, RI or FC, with blank
        // meaning none. The number, date, CIG and CUP fields complete the reference.
        cmbEmessa.setListData(new String[]{"-", "Ord. d'acquisto", "Contratto", "Convenzione", "Ricezione", "Fattura collegata"});
        cmbEmessa.setListValue(new String[]{"", "OA", "CO", "CV", "RI", "FC"});

        jLabel13.setText("N.");

        txtRifNDoc.setDataType("TEXT");
        txtRifNDoc.setDbFieldName("DCS_FE_NDOC");
        txtRifNDoc.setToolTipText("<html>\nNum. riferimento documento<br>\nper cui è emessa la fattura.\n</html>");

        jLabel17.setText("Stato");

        cmbStatoFattEl.setDbFieldName("DCS_FE_STATO");
        // A state change only warns: when a blank state is selected while inserting or editing and
        // XML is already stored, a message appears, but the change is neither blocked nor undone.
        cmbStatoFattEl.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                cmbStatoFattElItemStateChanged(evt);
            }
        });

        jSplitButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_fattura_elettr.png"))); // NOI18N
        // The split button only opens jPopupMenu1; no action listener is attached to the button
        // itself, so every FE action starts from a menu item.
        jSplitButton1.setAlwaysDropDown(true);
        jSplitButton1.setFocusPainted(false);
        jSplitButton1.setFocusable(false);
        jSplitButton1.setPopupMenu(jPopupMenu1);
        jSplitButton1.setText("Fattura elettronica...");

        // Labels sit in a first column and controls in a second column that stretches. The causale
        // field shares a row with its edit button, and the reference combo shares a row with the
        // document number.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel11)
                    .addComponent(jLabel12)
                    .addComponent(jLabel17)
                    .addComponent(jLabel20))
                .addGap(24, 24, 24)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(cmbTipoFe, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSplitButton1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmbStatoFattEl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(cmbEmessa, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel13)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtRifNDoc, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel6Layout.createSequentialGroup()
                        .addComponent(txtFeCausale, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdEditDescr, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))));
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbTipoFe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel20))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel11)
                        .addComponent(txtFeCausale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(cmdEditDescr, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbEmessa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(jLabel13)
                    .addComponent(txtRifNDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(cmbStatoFattEl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSplitButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel5.add(jPanel6);

        jLabel21.setFont(new Font("Dialog", Font.PLAIN, 10)); // NOI18N
        jLabel21.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel21.setText("(Impostare un valore per forzare il valore di default)");

        jLabel18.setText("File");

        txtFeNomefile.setAllCaps(false);
        txtFeNomefile.setDataType("TEXT");
        txtFeNomefile.setDbFieldName("DCS_FE_NOMEFILE");
        txtFeNomefile.setToolTipText("<html>\nNome file xml fattura elettronica.<br>\nIl nome viene impostato automaticamente alla generazione della fattura.<br>\n<br>\n<strong>Cancellare il valore nel caso si voglia generare il file con un nuovo nome.<strong>\n</html>");

        // Auto lock is turned off for this button. The handler makes its own check and accepts
        // only mode 1 with a loaded record, because it writes the stored record directly.
        cmdCleanNomeFile.setAutoLockUnlock(false);
        cmdCleanNomeFile.setFocusable(false);
        cmdCleanNomeFile.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_delete.png"))); // NOI18N
        cmdCleanNomeFile.setToolTipText("Cancella nome file fattura elettronica");
        cmdCleanNomeFile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdCleanNomeFileActionPerformed(evt);
            }
        });

        jLabel14.setText("del");

        txtRifDtDoc.setDataType("DATE");
        txtRifDtDoc.setDbFieldName("DCS_FE_DTDOC");
        txtRifDtDoc.setKeyMaskType("DATE");
        txtRifDtDoc.setToolTipText("<html>\nData riferimento documento<br>\nper cui è emessa la fattura.\n</html>");

        jLabel15.setText("CIG");

        txtRifCIG.setDataType("TEXT");
        txtRifCIG.setDbFieldName("DCS_FE_CIG");
        txtRifCIG.setToolTipText("<html>\nRappresenta il Codice Identificativo della Gara\n</html>");

        jLabel16.setText("CUP");

        txtRifCUP.setDataType("TEXT");
        txtRifCUP.setDbFieldName("DCS_FE_CUP");
        txtRifCUP.setToolTipText("<html>\nRappresenta il codice gestito dal CIPE che caratterizza ogni progetto<br>\ndi investimento pubblico (Codice Unitario Progetto)\n</html>");

        // Like the file-name button, the state change handler checks the mode itself and writes
        // DCS_FE_STATO straight to the stored record, rather than through the edited combo.
        cmdCambiaStatoFe.setAutoLockUnlock(false);
        cmdCambiaStatoFe.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_refresh.png"))); // NOI18N
        cmdCambiaStatoFe.setText("Cambia stato");
        cmdCambiaStatoFe.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdCambiaStatoFeActionPerformed(evt);
            }
        });

        jSplitButton2.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bullet_list.png"))); // NOI18N
        jSplitButton2.setAlwaysDropDown(true);
        jSplitButton2.setFocusPainted(false);
        jSplitButton2.setFocusable(false);
        // The second split button opens the additional-data popup. Its items work in every mode,
        // but only modes 1, 2 and 3 with the conditions in datiAggiuntiviFe lead to a change.
        jSplitButton2.setPopupMenu(mnuDatiAggiuntivi);
        jSplitButton2.setText("Dati aggiuntivi FE");

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel21, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(cmdCambiaStatoFe, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel14)
                            .addComponent(jLabel18))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(txtRifDtDoc, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel15)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtRifCIG, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtRifCUP, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                            .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(txtFeNomefile, GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdCleanNomeFile, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))))
                    .addComponent(jSplitButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(29, Short.MAX_VALUE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addComponent(jLabel21)
                .addGap(12, 12, 12)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cmdCleanNomeFile, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel18)
                        .addComponent(txtFeNomefile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(txtRifDtDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(txtRifCIG, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16)
                    .addComponent(txtRifCUP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cmdCambiaStatoFe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(jSplitButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel5.add(jPanel7);

        txtCanaleFE.setDbFieldName("DCS_FE_CANALE");

        GroupLayout pnlTabFatturaElettronicaLayout = new GroupLayout(pnlTabFatturaElettronica);
        pnlTabFatturaElettronica.setLayout(pnlTabFatturaElettronicaLayout);
        pnlTabFatturaElettronicaLayout.setHorizontalGroup(
            pnlTabFatturaElettronicaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlTabFatturaElettronicaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlTabFatturaElettronicaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(pnlTabFatturaElettronicaLayout.createSequentialGroup()
                        .addGroup(pnlTabFatturaElettronicaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel19)
                            .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlTabFatturaElettronicaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cmbRappFisc, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE)
                            .addGroup(pnlTabFatturaElettronicaLayout.createSequentialGroup()
                                .addComponent(txtDataProxControllo, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(txtFeAltri, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtFeHash, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtFeMedia, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCanaleFE, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                            .addGroup(pnlTabFatturaElettronicaLayout.createSequentialGroup()
                                .addComponent(chkBollo, GroupLayout.PREFERRED_SIZE, 390, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblImportoBollo)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtBollo, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        pnlTabFatturaElettronicaLayout.setVerticalGroup(
            pnlTabFatturaElettronicaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlTabFatturaElettronicaLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTabFatturaElettronicaLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkBollo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblImportoBollo)
                    .addComponent(txtBollo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTabFatturaElettronicaLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbRappFisc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTabFatturaElettronicaLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtDataProxControllo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtFeAltri, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtFeHash, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtFeMedia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCanaleFE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The inner tabs are added in this order: Fattura elettronica, Dati contabili,
        // Archiviazione. getPanelContabili and getPanelArchiviazione return the last two panels.
        daoTabbedPane1.addTab("Fattura elettronica", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_fattura_elettr.png")), pnlTabFatturaElettronica); // NOI18N

        jPanel2.setBorder(BorderFactory.createTitledBorder("Registrazione in contabilità"));

        chkRegCont.setDbFieldName("DCS_REGCONT");
        chkRegCont.setText("Registrata");
        chkRegCont.setValueSelected(new String("S"));
        chkRegCont.setValueUnselected(new String("N"));
        chkRegCont.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRegCont.setMargin(new Insets(0, 0, 0, 0));

        jLabel2.setText("n°");

        // Registration number, date and financial year are read-only here. The panel never writes
        // them; butPntCont reads them to open the matching journal entry, and they change on
        // screen only when the record is reloaded.
        txtNReg.setDataType("NUMERIC");
        txtNReg.setDbFieldName("DCS_NUMREGCONT");
        txtNReg.setEditable(false);
        txtNReg.setKeyMaskType("NUMERIC_INT");

        jLabel3.setText("del");

        txtDtReg.setDataType("DATE");
        txtDtReg.setDbFieldName("DCS_DATREGCONT");
        txtDtReg.setEditable(false);
        txtDtReg.setKeyMaskType("DATE");

        jLabel6.setText("eserc.");

        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("DCS_ESERCONT");
        txtEsercizio.setEditable(false);
        txtEsercizio.setIdSearch("ESERCIZI");

        // Opens the journal entry of the registration shown. Nothing happens when the registration
        // number is empty or zero.
        butPntCont.setAutoLockUnlock(false);
        butPntCont.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png"))); // NOI18N
        butPntCont.setText("Primanota");
        butPntCont.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                butPntContActionPerformed(evt);
            }
        });

        // Posts the invoice through contabilizzaDocumento. getButtonContabilizza returns this same
        // button.
        butContabilizza.setAutoLockUnlock(false);
        butContabilizza.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png"))); // NOI18N
        butContabilizza.setText("Contabilizza");
        butContabilizza.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                butContabilizzaActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkRegCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtNReg, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDtReg, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(butContabilizza, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                    .addComponent(butPntCont, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkRegCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtNReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(txtDtReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addComponent(butPntCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 8, Short.MAX_VALUE)
                .addComponent(butContabilizza, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel3.setBorder(BorderFactory.createTitledBorder("Acconti"));

        // The down-payment block mirrors the main registration block: read-only number, date and
        // year, and a butPntAcc button that opens the matching journal entry.
        chkRegAcconto.setDbFieldName("DCS_ACCCONT");
        chkRegAcconto.setText("Acconto contabilizz.");
        chkRegAcconto.setValueSelected(new String("S"));
        chkRegAcconto.setValueUnselected(new String("N"));
        chkRegAcconto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRegAcconto.setMargin(new Insets(0, 0, 0, 0));

        jLabel7.setText("n° reg.");

        txtNRegAcc.setDataType("NUMERIC");
        txtNRegAcc.setDbFieldName("DCS_NUMREGACC");
        txtNRegAcc.setEditable(false);
        txtNRegAcc.setKeyMaskType("NUMERIC_INT");

        butPntAcc.setAutoLockUnlock(false);
        butPntAcc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png"))); // NOI18N
        butPntAcc.setText("Primanota");
        butPntAcc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                butPntAccActionPerformed(evt);
            }
        });

        txtEsercizioAcc.setDataType("TEXT");
        txtEsercizioAcc.setDbFieldName("DCS_ESERCACC");
        txtEsercizioAcc.setEditable(false);
        txtEsercizioAcc.setIdSearch("ESERCIZI");

        jLabel8.setText("del");

        txtDtRegAcc.setDataType("DATE");
        txtDtRegAcc.setDbFieldName("DCS_DATREGACC");
        txtDtRegAcc.setEditable(false);
        txtDtRegAcc.setKeyMaskType("DATE");

        jLabel9.setText("eserc.");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkRegAcconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtNRegAcc, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel8)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDtRegAcc, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel9)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtEsercizioAcc, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(butPntAcc, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkRegAcconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(txtNRegAcc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(txtDtRegAcc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(txtEsercizioAcc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(butPntAcc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        lblLettIntenti.setText("Dichiaraz. intento");

        // Declaration number and year together identify the letter that cmdApriDicIntento opens. A
        // number of 0 is reported as 'Dichiarazione non presente'.
        txtNLett.setDbFieldName("DCS_NLETT");

        txtAnnoLett.setDbFieldName("DCS_ANNOLETT");

        cmdApriDicIntento.setAutoLockUnlock(false);
        cmdApriDicIntento.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_detail.png"))); // NOI18N
        cmdApriDicIntento.setText("Apri Dichiarazione");
        cmdApriDicIntento.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdApriDicIntentoActionPerformed(evt);
            }
        });

        lblDtCompIva.setText("Data comp. IVA");

        txtDtCompIva.setDataType("DATE");
        txtDtCompIva.setDbFieldName("DCS_DTCOMPIVA");
        txtDtCompIva.setKeyMaskType("DATE");

        GroupLayout pnlContabiliLayout = new GroupLayout(pnlContabili);
        pnlContabili.setLayout(pnlContabiliLayout);
        pnlContabiliLayout.setHorizontalGroup(
            pnlContabiliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlContabiliLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlContabiliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(pnlContabiliLayout.createSequentialGroup()
                        .addGroup(pnlContabiliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblLettIntenti)
                            .addComponent(lblDtCompIva))
                        .addGap(26, 26, 26)
                        .addGroup(pnlContabiliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtDtCompIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(pnlContabiliLayout.createSequentialGroup()
                                .addComponent(txtNLett, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtAnnoLett, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(cmdApriDicIntento, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlContabiliLayout.setVerticalGroup(
            pnlContabiliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlContabiliLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlContabiliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblLettIntenti)
                    .addComponent(txtNLett, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtAnnoLett, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdApriDicIntento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlContabiliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblDtCompIva)
                    .addComponent(txtDtCompIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Dati contabili", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_sum.png")), pnlContabili); // NOI18N

        jLabel42.setText("Progressivo invio");

        // Archiving results are read-only. A non-empty identifier is what
        // cmdArchiviaActionPerformed takes as 'already archived' before it asks whether to archive
        // again.
        txtInvio.setDbFieldName("DCS_PROG_ARC");
        txtInvio.setEditable(false);

        jLabel43.setText("Identificativo");

        txtIdArchiviazione.setDbFieldName("DCS_ID_ARC");
        txtIdArchiviazione.setEditable(false);

        cmdArchivia.setAutoLockUnlock(false);
        cmdArchivia.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/database_save.png"))); // NOI18N
        cmdArchivia.setText("Archivia fattura");
        cmdArchivia.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdArchiviaActionPerformed(evt);
            }
        });

        jLabel44.setText("Data archiviazione");

        txtDataArchiviazione.setDataType("DATE");
        txtDataArchiviazione.setDbFieldName("DCS_DATA_ARC");
        txtDataArchiviazione.setEditable(false);
        txtDataArchiviazione.setKeyMaskType("DATE");

        GroupLayout pnlArchiviaLayout = new GroupLayout(pnlArchivia);
        pnlArchivia.setLayout(pnlArchiviaLayout);
        pnlArchiviaLayout.setHorizontalGroup(
            pnlArchiviaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlArchiviaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlArchiviaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel42)
                    .addComponent(jLabel43)
                    .addComponent(jLabel44))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlArchiviaLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtIdArchiviazione, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
                    .addComponent(cmdArchivia, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtDataArchiviazione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtInvio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlArchiviaLayout.setVerticalGroup(
            pnlArchiviaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlArchiviaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlArchiviaLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel42)
                    .addComponent(txtInvio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlArchiviaLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel43)
                    .addComponent(txtIdArchiviazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlArchiviaLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel44)
                    .addComponent(txtDataArchiviazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cmdArchivia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Archiviazione", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/database_save.png")), pnlArchivia); // NOI18N

        jLabel10.setText("N. Reg. Provvigioni");

        // Read-only commission registration number, stored as a long. cmdApriProvv opens the
        // movement only when this value is nonzero.
        txtNRegProvv.setDataType("NUMERIC_LONG");
        txtNRegProvv.setDbFieldName("DCS_NREGPROV");
        txtNRegProvv.setEditable(false);
        txtNRegProvv.setKeyMaskType("NUMERIC_INT");

        cmdApriProvv.setAutoLockUnlock(false);
        cmdApriProvv.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_database.png"))); // NOI18N
        cmdApriProvv.setText("Apri Movimento");
        cmdApriProvv.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdApriProvvActionPerformed(evt);
            }
        });

        GroupLayout pnlInfoProvvigioniLayout = new GroupLayout(pnlInfoProvvigioni);
        pnlInfoProvvigioni.setLayout(pnlInfoProvvigioniLayout);
        pnlInfoProvvigioniLayout.setHorizontalGroup(
            pnlInfoProvvigioniLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlInfoProvvigioniLayout.createSequentialGroup()
                .addComponent(jLabel10)
                .addGap(26, 26, 26)
                .addComponent(txtNRegProvv, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdApriProvv, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE))
        );
        pnlInfoProvvigioniLayout.setVerticalGroup(
            pnlInfoProvvigioniLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlInfoProvvigioniLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel10)
                .addComponent(txtNRegProvv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(cmdApriProvv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Flags are laid out left to right with a 7-pixel horizontal and 2-pixel vertical gap, and
        // wrap to a new row when the panel is too narrow.
        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 7, 2));

        chkScadMan.setDbFieldName("DCS_SCADMAN");
        chkScadMan.setText("Scadenze manuali");
        chkScadMan.setValueSelected(new String("S"));
        chkScadMan.setValueUnselected(new String("N"));
        chkScadMan.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkScadMan.setMargin(new Insets(0, 0, 0, 0));
        jPanel4.add(chkScadMan);

        chkScaMag.setDbFieldName("DCS_SCAMAG");
        chkScaMag.setText("Scarica magazzino");
        chkScaMag.setValueSelected(new String("S"));
        chkScaMag.setValueUnselected(new String("N"));
        chkScaMag.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkScaMag.setMargin(new Insets(0, 0, 0, 0));
        // Ticking or unticking stock unloading is passed on at once to the enclosing VeAnFattOut,
        // which receives the new S or N value.
        chkScaMag.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkScaMagActionPerformed(evt);
            }
        });
        jPanel4.add(chkScaMag);

        chkDaContab.setDbFieldName("DCS_DACONTAB");
        chkDaContab.setText("Da contabilizzare");
        chkDaContab.setValueSelected(new String("S"));
        chkDaContab.setValueUnselected(new String("N"));
        chkDaContab.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDaContab.setMargin(new Insets(0, 0, 0, 0));
        jPanel4.add(chkDaContab);

        chkGenProvv.setDbFieldName("DCS_GENPROV");
        chkGenProvv.setText("Genera provvigioni");
        chkGenProvv.setValueSelected(new String("S"));
        chkGenProvv.setValueUnselected(new String("N"));
        chkGenProvv.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkGenProvv.setMargin(new Insets(0, 0, 0, 0));
        jPanel4.add(chkGenProvv);

        chkSconto121.setDbFieldName("DCS_SCONTO121");
        chkSconto121.setText("Sconto art. 121 DL 34/2020");
        chkSconto121.setValueSelected(new String("S"));
        chkSconto121.setValueUnselected(new String("N"));
        jPanel4.add(chkSconto121);

        // This checkbox is not added to jPanel4; the main layout places it next to the goods type.
        // It is not focusable, so tabbing skips it, and it is set to S by code when the goods type
        // is edited by hand.
        chkTipoMerceManuale.setDbFieldName("DCS_TIPMERCE_MANUALE");
        chkTipoMerceManuale.setText("Tipo merce forzato");
        chkTipoMerceManuale.setValueSelected(new String("S"));
        chkTipoMerceManuale.setValueUnselected(new String("N"));
        chkTipoMerceManuale.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkTipoMerceManuale.setFocusable(false);
        chkTipoMerceManuale.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtTipMerce, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescTipMerce, GroupLayout.PREFERRED_SIZE, 273, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(chkTipoMerceManuale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtNumElenco, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE))
                    .addComponent(daoTabbedPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(pnlInfoProvvigioni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(12, 12, 12)
                                .addComponent(txtFeXml, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkFattDiff, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkFattDiff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(txtNumElenco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkTipoMerceManuale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoTabbedPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtFeXml, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pnlInfoProvvigioni, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // One outer tab holds everything above, including the inner tabbed pane. getTab returns
        // this outer pane.
        tabFattOut.addTab("Dati Fattura", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")), jPanel1); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tabFattOut)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tabFattOut)
        );
    }//GEN-END:initComponents
    
    public JTabbedPane getTab() {
        return tabFattOut;
    }
    
    private void butPntContActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butPntContActionPerformed
        // getNotNullNumber gives a number even for an empty field, and the cast to Long expects
        // the value to come back as a Long. A registration number of 0 opens nothing, so the
        // button does nothing on an invoice that is not posted.
        Long nReg = (Long) DaoNumeric.getNotNullNumber(txtNReg.getValue(),1);
        if (!nReg.equals(new Long(0))) {
            // The journal entry is opened in the main frame's desktop by financial year,
            // registration number and registration date.
            UtUtilDoc.openPN(((DaoAnagrafica) getDaoContainer()).getMainFrame().getDesktopPane(),
                DaoString.getNotNullString(txtEsercizio.getValue()), nReg, (Date) txtDtReg.getValue());
        }
    }//GEN-LAST:event_butPntContActionPerformed
    
    private void butPntAccActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butPntAccActionPerformed
        // Same as butPntContActionPerformed, but with the down-payment number, year and date.
        Long nReg = (Long) DaoNumeric.getNotNullNumber(txtNRegAcc.getValue(),1);
        if (!nReg.equals(new Long(0))) {
            UtUtilDoc.openPN(((DaoAnagrafica) getDaoContainer()).getMainFrame().getDesktopPane(),
                DaoString.getNotNullString(txtEsercizioAcc.getValue()), nReg, (Date) txtDtRegAcc.getValue());
        }
    }//GEN-LAST:event_butPntAccActionPerformed
    
    private void chkScaMagActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkScaMagActionPerformed
        // The enclosing VeAnFattOut is found by walking up the component tree. When the panel sits
        // in no such form, the click only changes the checkbox value.
        VeAnFattOut obj = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
        if (obj!=null) {
            obj.cambioFlagScaricaMagazzino((String) chkScaMag.getValue());
        }
    }//GEN-LAST:event_chkScaMagActionPerformed
    
    private void cmdApriProvvActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdApriProvvActionPerformed
        // toLong is compared with 0, so an empty field and a zero number both skip. Otherwise the
        // movement window opens with MP_NUMREG as its start value.
        if (DaoNumeric.toLong(txtNRegProvv.getValue())!=0) {
            Hashtable<String, Object> ht = new Hashtable<String, Object>();
            ht.put("MP_NUMREG", DaoNumeric.toLong(txtNRegProvv.getValue()));
            AgAnMovProv mov = new AgAnMovProv(ht);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mov);
            mov.setVisible(true);
        }
    }//GEN-LAST:event_cmdApriProvvActionPerformed
    
    private void butContabilizzaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butContabilizzaActionPerformed
        contabilizzaDocumento();
    }//GEN-LAST:event_butContabilizzaActionPerformed
    
    private void cmdApriDicIntentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdApriDicIntentoActionPerformed
        // A number of 0 is reported as a missing declaration. Otherwise LI_NPROGR and LI_ANNO are
        // passed as the start values of the declaration window.
        if (txtNLett.getInteger() != 0) {
            Hashtable<String, Object> ht = new Hashtable<String, Object>();
            ht.put("LI_NPROGR", txtNLett.getInteger());
            ht.put("LI_ANNO", txtAnnoLett.getString());
            BaAnLettIntento intento = new BaAnLettIntento(ht);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(intento);
            intento.setVisible(true);
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Dichiarazione non presente.", 3, false, true);
        }
    }//GEN-LAST:event_cmdApriDicIntentoActionPerformed
    
    private void cmbStatoFattElItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbStatoFattElItemStateChanged
        // Warns when the state is cleared to blank in mode 2 or 3 while stored XML exists. Only
        // SELECTED events count, because changing a combo also fires a DESELECTED event for the
        // item that was selected before.
        DaoAnagrafica daoAnag = (DaoAnagrafica)getDaoContainer();
        //Se passo da impostato a vuoto e sono in caricamento o variazione e 
        //il file XML è stato impostato, avviso
        if ((evt.getStateChange()==ItemEvent.SELECTED) && (daoAnag.getModo()==2 || daoAnag.getModo()==3) && (cmbStatoFattEl.getValue().equals("")) && !(txtFeXml.getString().trim().equals(""))) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("ATTENZIONE! File fattura elettronica già generato.", 1, false, true);
        }
    }//GEN-LAST:event_cmbStatoFattElItemStateChanged
    
    private void mnuFEVisualizzaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEVisualizzaActionPerformed
        visualizzaFatturaElettronica();
    }//GEN-LAST:event_mnuFEVisualizzaActionPerformed
    
    private void mnuFEGeneraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEGeneraActionPerformed
        generaFE(ModoGeneraFE.STANDARD);
    }//GEN-LAST:event_mnuFEGeneraActionPerformed
    
    private void mnuFESalvaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFESalvaActionPerformed
        // Saving needs both the stored XML and the file name; if either is empty after trim there
        // is nothing to write, and the user is asked to generate again.
        if (txtFeXml.getString().trim().equals("") || txtFeNomefile.getString().trim().equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("File XML fattura elettronica non precedentemente generato o non memorizzato nel database, generare o rigenerare.", 1, false, true);
            return;
        }

        JFileChooser chooser = new JFileChooser();
        // The start directory is the last path saved under the key fatture_elettroniche_attive
        // with extension xml. When no path is stored, the default directory for issued invoices is
        // used.
        String defPath=UtDialogPath.getPath(null, null, null, "fatture_elettroniche_attive", "xml");
        if (DaoString.getNotNullString(defPath).equals("")) {
            defPath=VePrXmlFattElettronica12.getDefaultDirAttive();
        }
        chooser.setCurrentDirectory(new File(defPath));
        chooser.setDialogTitle("Salvataggio XML fattura elettronica");
        // Only a directory is chosen here; the file name always comes from txtFeNomefile.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        if (chooser.showOpenDialog(DaoSingletonObjectProvider.getJMainFrame()) == JFileChooser.APPROVE_OPTION) {
            try {
                String xml = txtFeXml.getString().trim();
                // Stored XML is gzip-compressed when the media marker says so, and it is expanded
                // before writing. With any other marker the text is written exactly as stored.
                if(txtFeMedia.getString().trim().equals("gzip")){
                    xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);
                }
                String path = chooser.getSelectedFile().getCanonicalPath();
                // The chosen directory is remembered as the next default before the write, so it
                // is kept even if writing then fails.
                UtDialogPath.savePath(null, null, null, "fatture_elettroniche_attive", "xml", path);
                // FilenameUtils.concat joins the directory and the stored name. The text is
                // written as UTF-8, and an existing file with the same name is replaced.
                FileUtils.writeStringToFile(new File(FilenameUtils.concat(path, txtFeNomefile.getString().trim())), xml, "utf-8");
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, false);
            } catch (IOException ex) {
                // Only IOException is caught here. The message text of the exception is shown
                // after 'Errore.'.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }//GEN-LAST:event_mnuFESalvaActionPerformed
    
    private void mnuFEInviaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEInviaActionPerformed
        // The connection is closed as soon as generaFEInvia returns. That is safe for the send,
        // because generaFEInvia uses conn only for its synchronous preparation and gives the
        // worker its own connection.
        try (Connection conn = DatabaseManager.getConnection()) {
            generaFEInvia(conn);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }//GEN-LAST:event_mnuFEInviaActionPerformed
    
    private void mnuFERicMessaggiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFERicMessaggiActionPerformed
        VeAnFattOut anag = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
        // The invoice key is copied into final locals before the dialog opens, so the worker below
        // uses the invoice that was shown when the user clicked.
        final String eserDoc = DaoString.getNotNullString(anag.getEserDoc());
        final String nDoc = DaoString.getNotNullString(anag.getNumDoc());
        final String serieDoc = DaoString.getNotNullString(anag.getSerieDoc());
        
        // The three options map in order to YES (new messages only), NO (all messages) and CANCEL.
        Object[] options = { "Nuovi messaggi", "Richiedi tutti i messaggi", "Annulla" };
        int result = JOptionPane.showInternalOptionDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
            "Ricevi nuovi messaggi o richiedi tutti i messaggi?",
            "Ricevi messaggi",
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null, options, null);
        
        // soloNuovi starts true. Closing the dialog without choosing returns a value that matches
        // none of the cases, so in that case only new messages are requested.
        boolean soloNuovi = true;
        switch (result) {
            case JOptionPane.YES_OPTION: {
                soloNuovi = true;
            } break;

            case JOptionPane.NO_OPTION: {
                soloNuovi = false;
            } break;
            
            // Cancel returns before anything is read or sent.
            case JOptionPane.CANCEL_OPTION: {
            } return;
        }
        
        // The e-invoice record holds the id given when the invoice was sent. A missing record and
        // an empty id both lead to 'Fattura elettronica non ancora inviata'.
        VeEnFattOutFattElettr enFe = new VeEnFattOutFattElettr(eserDoc, nDoc, serieDoc);
        if (enFe.Exists()) {
            final String idFattura = ((String) enFe.GetField("DCFE_ID_FATTURA", "")).trim();
            if (!idFattura.equals("")) {
                try {
                    // Copied into a final local because soloNuovi is reassigned above, and the
                    // anonymous worker can capture only effectively final variables.
                    final boolean _soloNuovi = soloNuovi;
                    SwingWorker w = new SwingWorker() {
                        // Set by doInBackground when any id returns at least one message, and read
                        // by done() to decide between 'Nessun messaggio' and the offer to show the
                        // messages.
                        protected boolean p_foundMessaggi = false;
                        
                        @Override
                        protected Object doInBackground() throws Exception {
                            anag.getDaoAnagrafica().setWaitProcessVisibile(true);
                            try (Connection conn = DatabaseManager.getConnection()) {
                                // Asking for all messages first deletes the ones already stored
                                // for this invoice. The full list then replaces them instead of
                                // adding duplicates next to them.
                                if (!_soloNuovi) {
                                    VePrXmlFattElettronica12.cancellaMessaggiFatturaEmessa(conn, getSetupFilter(), nDoc, serieDoc, eserDoc);
                                }
                                
                                try {
                                    // The stored id may hold several ids separated by commas, and
                                    // each is queried in turn with a fresh gateway. For example
                                    // "A,B" makes two requests. All returned messages are stored
                                    // under the same invoice key.
                                    for(String idFatturaProcess : idFattura.split(",")){
                                        VePrHostSolutionGateway hs = new VePrHostSolutionGateway(conn, DaoSingletonObjectProvider.getSetupFilter());

                                        String post;
                                        if (_soloNuovi) {
                                            // The post body differs only in whether it asks for
                                            // new messages or all messages for this id.
                                            post = hs.getMsgRichiediMessaggi(idFatturaProcess);
                                        } else {
                                            post = hs.getMsgRichiediTuttiMessaggi(idFatturaProcess);
                                        }

                                        ArrayList<VePrHostSolutionGateway.Message> lista;
                                        lista = hs.richiediMessaggi(post);
                                        if (!lista.isEmpty()) {
                                            p_foundMessaggi = true;
                                            for(VePrHostSolutionGateway.Message msg : lista){
                                                // Each returned message is added to the invoice on
                                                // the worker's connection, in the order the gateway
                                                // returned them.
                                                VePrHostSolutionGateway.aggiungiMessaggioFattura(conn, getSetupFilter(), nDoc, serieDoc, eserDoc, msg);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    // An error on any id stops the remaining ids and is shown.
                                    // Messages already added stay stored, and p_foundMessaggi
                                    // keeps whatever value it had reached.
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                                }
                            } finally {
                                // The wait indicator is cleared and
                                // UtSingletonObjectProvider.removeEnFissi is called whether or not
                                // the requests failed.
                                anag.getDaoAnagrafica().setWaitProcessVisibile(false);
                                UtSingletonObjectProvider.removeEnFissi();
                            }
                            return null;
                        }

                        @Override
                        protected void done() {
                            super.done();
                            // done() runs on the event thread after the background step, and
                            // clears the indicator again from there.
                            anag.getDaoAnagrafica().setWaitProcessVisibile(false);
                            
                            // If no id returned messages, or an error came before any did, the
                            // result is 'Nessun messaggio'. Otherwise the user may open the
                            // message list.
                            if (!p_foundMessaggi) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun messaggio.", 3, false, true);
                            } else {
                                int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                                    "Visualizzare messaggi fattura?",
                                    "Messaggi fattura",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);

                                if (resp == JOptionPane.YES_OPTION) {
                                    visualizzaMessaggi();
                                }
                            }
                        }
                    };
                    w.execute();
                } catch (Exception ex) {
                    // Catches failures in setting up and starting the worker; errors inside the
                    // worker are handled in doInBackground.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura elettronica non ancora inviata.", 1, false, true);
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura elettronica non ancora inviata.", 1, false, true);
        }
    }//GEN-LAST:event_mnuFERicMessaggiActionPerformed
    
    private void mnuFEMessaggiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEMessaggiActionPerformed
        visualizzaMessaggi();
    }//GEN-LAST:event_mnuFEMessaggiActionPerformed
    
    private void cmdCambiaStatoFeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCambiaStatoFeActionPerformed
        DaoAnagrafica daoAnag = (DaoAnagrafica) getDaoContainer();
        
        // A state change is allowed only in mode 1 with a record loaded, because the new state is
        // written straight to the stored record and then reloaded.
        if ((daoAnag.getModo()!=1) || !daoAnag.isRecordLoaded()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Funzione utilizzabile in modalità \"interroga\"", 3, false, true);
            return;
        }
        
        // The dialog gets the current state and whether XML is stored. The code reads the chosen
        // state and the confirmation right after setVisible(true) returns.
        VeMkCambiaStatoFe cambia = new VeMkCambiaStatoFe((String) cmbStatoFattEl.getValue(), !txtFeXml.getString().trim().equals(""));
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(cambia);
        cambia.setVisible(true);
        if (cambia.getDaoMask().isConfirmed()) {
            String nuovoStato = cambia.getNuovoStato();
            // Choosing the same state again writes nothing.
            if (!nuovoStato.equals((String) cmbStatoFattEl.getValue())) {
                VeAnFattOut obj = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
                String eserDoc = DaoString.getNotNullString(obj.getEserDoc());
                String nDoc = DaoString.getNotNullString(obj.getNumDoc());
                String serieDoc = DaoString.getNotNullString(obj.getSerieDoc());

                // Loads the stored invoice by year, number and series, sets only DCS_FE_STATO in
                // its specifics record and saves it. A successful save reloads the form so the
                // combo shows the new value; a failed save shows 'Cambio stato non eseguito'.
                VeEnFattOut enFatt = new VeEnFattOut(eserDoc, nDoc, serieDoc);
                BaEnDocSpecifici enSpec = enFatt.Specifici();
                enSpec.SetField("DCS_FE_STATO", nuovoStato);
                if (enSpec.Save()) {
                    daoAnag.recLoad();
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Cambio stato non eseguito.", 2, false, true);
                }
            }
        }
    }//GEN-LAST:event_cmdCambiaStatoFeActionPerformed
    
    private void mnuFEVerificaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEVerificaActionPerformed
        final DaoAnagrafica daoAnag = (DaoAnagrafica) getDaoContainer();
        
        // Verification needs mode 1 with a loaded record. Modes 1, 2 and 3 each get their own
        // message, and any other mode value returns without a message.
        if ((daoAnag.getModo()!=1) || !daoAnag.isRecordLoaded()) {
            if (daoAnag.getModo()==3) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Non inviabile in caricamento.", 1, false, true);
            }
            if (daoAnag.getModo()==2) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Non inviabile in variazione.", 1, false, true);
            }
            if (daoAnag.getModo()==1 && !daoAnag.isRecordLoaded()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Posizionarsi su una fattura.", 1, false, true);
            }
            return;
        }
        
        // Both XML and file name empty means the invoice was never generated. If only the XML is
        // empty, it is rebuilt below using the stored file name.
        if ((txtFeXml.getString().trim().equals("")) && (txtFeNomefile.getString().trim().equals(""))) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura elettronica non ancora generata.", 1, false, true);
            return;
        }
        
        // Only a blank state or DAF can be verified. DAF is the state that generaFE stores after
        // it generates the XML.
        if (!cmbStatoFattEl.getValue().equals("") && !cmbStatoFattEl.getValue().equals("DAF")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Stato fattura elettronica non valido. La verifica è possibile solo se stato uguale 'da firmare'.", 1, false, true);
            return;
        }
        
        try {
            VeAnFattOut obj = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
            String xml = txtFeXml.getString().trim();
            // With no stored XML but a stored file name, the XML is generated in memory under the
            // same forced name and validated when FE_VALIDA_XML is S. The channel the generator
            // used is then saved on the specifics record before the verification is sent.
            if (xml.equals("")) {
                VePrXmlFattElettronica12 f = new VePrXmlFattElettronica12(getConnection(), getSetupFilter());
                f.setNomeForzatoFile(txtFeNomefile.getString());
                
                String eserDoc = DaoString.getNotNullString(obj.getEserDoc());
                String nDoc = DaoString.getNotNullString(obj.getNumDoc());
                String serieDoc = DaoString.getNotNullString(obj.getSerieDoc());
                f.addDocumento(eserDoc, nDoc, serieDoc);
                xml = f.genera(UtSingletonObjectProvider.getEnFissi().GetField("FE_VALIDA_XML", "").equals("S"));
                
                BaEnDocSpecifici enSpecCan = new VeEnFattOut(getConnection(), getSetupFilter(), eserDoc, nDoc, serieDoc).Specifici();
                FsPrTribfeGateway.setCanaleFattura(enSpecCan, f.getCanaleUsato());
                enSpecCan.Save();
            }
            // Stored XML that was compressed is expanded before it is sent for verification.
            if (txtFeMedia.getString().trim().equals("gzip")) {
                xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);
            }
            
            final String xmlSend = xml;
            SwingWorker w = new SwingWorker() {
                // Result map returned by verificaFattura: ESITO is compared with Boolean.TRUE and
                // DESCR holds the reason shown on failure. It starts empty, so a request that
                // threw reads as 'Fattura non corretta' in done().
                private HashMap<String, Object> resultSend = new HashMap<>();
                @Override
                protected Object doInBackground() throws Exception {
                    daoAnag.setWaitProcessVisibile(true);
                    try (Connection conn = DatabaseManager.getConnection()) {
                        VePrHostSolutionGateway hs = new VePrHostSolutionGateway(conn, DaoSingletonObjectProvider.getSetupFilter());
                        String post = hs.getMsgVerificaFattura(xmlSend);
                        resultSend = hs.verificaFattura(post);
                    } catch (Exception ex) {
                        // A request error is shown at once, and done() then also reports the
                        // invoice as not correct, because resultSend is still empty.
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    } finally {
                        UtSingletonObjectProvider.removeEnFissi();
                    }
                    return null;
                }

                @Override
                protected void done() {
                    daoAnag.setWaitProcessVisibile(false);
                    // On success the record is reloaded before 'Fattura corretta' is shown. On
                    // failure the DESCR text, or an empty string when it is missing, follows
                    // 'Fattura non corretta.'.
                    if (Boolean.TRUE.equals(resultSend.get("ESITO"))) {
                        daoAnag.recLoad();
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura corretta", 3, false, true);
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non corretta. " + DaoString.getNotNullString(resultSend.get("DESCR")), 2, false, true);
                    }
                }
            };
            w.execute();
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }//GEN-LAST:event_mnuFEVerificaActionPerformed
    
    private void cmdEditDescrActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdEditDescrActionPerformed
        // The stored causale uses || between lines, which are turned into real newlines for
        // editing and back again on confirm. For example "RIGA1||RIGA2" opens as two lines.
        String text = txtFeCausale.getString();
        text = text.replaceAll("[|]{2}", "\n");
        DaoTextEditor te = new DaoTextEditor(DaoSingletonObjectProvider.getJMainFrame(), true);
        te.setText(text);
        te.setVisible(true);
        
        if (te.getConfirmed()) {
            // The edited text is cut to the field's maximum length, then each newline becomes ||.
            // setChanged(true) flags the field as modified so the change is saved with the record.
            text = DaoString.cutTo(te.getText(), txtFeCausale.getMaxLength());
            text = text.replaceAll("\n", "||");
            txtFeCausale.setValue(text);
            txtFeCausale.setChanged(true);
        }
    }//GEN-LAST:event_cmdEditDescrActionPerformed
    
    private void mnuDatiOrdineActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuDatiOrdineActionPerformed
        // Each additional-data item calls datiAggiuntiviFe with the window title and the type key
        // that the dialog receives.
        datiAggiuntiviFe("Dati ordine d'acquisto", "ord_acq");
    }//GEN-LAST:event_mnuDatiOrdineActionPerformed
    
    private void mnuDatiContrattoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuDatiContrattoActionPerformed
       datiAggiuntiviFe("Dati contratto", "contratto");
    }//GEN-LAST:event_mnuDatiContrattoActionPerformed
    
    private void mnuDatiConvenzioneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuDatiConvenzioneActionPerformed
       datiAggiuntiviFe("Dati convenzione", "convenzione");
    }//GEN-LAST:event_mnuDatiConvenzioneActionPerformed
    
    private void mnuDatiRicezioneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuDatiRicezioneActionPerformed
       datiAggiuntiviFe("Dati ricezione", "ricezione");
    }//GEN-LAST:event_mnuDatiRicezioneActionPerformed
    
    private void mnuDatiFattureCollegateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuDatiFattureCollegateActionPerformed
       datiAggiuntiviFe("Dati fatture collegate", "fatt_coll");
    }//GEN-LAST:event_mnuDatiFattureCollegateActionPerformed
    
    private void mnuFEShowHashActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEShowHashActionPerformed
        // Shows the hidden stored hash; with an empty hash only the label appears.
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice Hash: " + txtFeHash.getString(), 3, false, false);
    }//GEN-LAST:event_mnuFEShowHashActionPerformed
    
    private void mnuFEEliminaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEEliminaActionPerformed
        // Every HUB-SM item goes through elaboraFunzioneFeRsm with its operation code. The checks
        // that differ by operation are made inside the worker there.
        elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.DELETE);
    }//GEN-LAST:event_mnuFEEliminaActionPerformed
    
    private void cmdCleanNomeFileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCleanNomeFileActionPerformed
        DaoAnagrafica daoAnag = (DaoAnagrafica) getDaoContainer();
        
        // Clearing the name is refused outside mode 1 or without a loaded record, with a message
        // for each of modes 1, 2 and 3.
        if ((daoAnag.getModo()!=1) || !daoAnag.isRecordLoaded()) {
            if (daoAnag.getModo()==3) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non possibile in caricamento.", 1, false, true);
            }
            if (daoAnag.getModo()==2) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non possibile in variazione.", 1, false, true);
            }
            if (daoAnag.getModo()==1 && !daoAnag.isRecordLoaded()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Posizionarsi su una fattura.", 1, false, true);
            }
            return;
        }
        
        // Only a Yes answer clears the stored name. After the reload the field is empty, and
        // generaFE then passes that empty value as the forced name.
        if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                "Azzerare nome file?\n\nL'azzeramento del nome file si esegue quando è necessario ripresentare nuovamente una fattura.", 
                "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION) {
            
            VeAnFattOut obj = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
            String eserDoc = DaoString.getNotNullString(obj.getEserDoc());
            String nDoc = DaoString.getNotNullString(obj.getNumDoc());
            String serieDoc = DaoString.getNotNullString(obj.getSerieDoc());

            VeEnFattOut enFatt = new VeEnFattOut(eserDoc, nDoc, serieDoc);
            
            // If the invoice no longer exists in storage, the method stops here before writing
            // anything.
            if (!enFatt.Exists()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non trovata.", 1, false, true);
                return;
            }

            // Only DCS_FE_NOMEFILE is changed in the specifics record; the XML and the state stay
            // as they were.
            BaEnDocSpecifici enSpec = enFatt.Specifici();
            enSpec.SetField("DCS_FE_NOMEFILE", "");
            enSpec.Save();
            
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
            
            daoAnag.recLoad();
        }
    }//GEN-LAST:event_cmdCleanNomeFileActionPerformed
    
    private void mnuFEListaErroriActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEListaErroriActionPerformed
        elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_ERRORI);
    }//GEN-LAST:event_mnuFEListaErroriActionPerformed
    
    private void mnuFEGetXmlFileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEGetXmlFileActionPerformed
        elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_XML);
    }//GEN-LAST:event_mnuFEGetXmlFileActionPerformed
    
    private void mnuFEGetPdfFileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEGetPdfFileActionPerformed
        elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_PDF);
    }//GEN-LAST:event_mnuFEGetPdfFileActionPerformed
    
    private void mnuFEGetRifDistintaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEGetRifDistintaActionPerformed
       elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_DISTINTA);
    }//GEN-LAST:event_mnuFEGetRifDistintaActionPerformed
    
    private void mnuFEEsitoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEEsitoActionPerformed
        elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_ESITO);
    }//GEN-LAST:event_mnuFEEsitoActionPerformed
    
    private void mnuFERimborsoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFERimborsoActionPerformed
       elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_RIMBORSO);
    }//GEN-LAST:event_mnuFERimborsoActionPerformed
    
    private void mnuFEAllegatiHubActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEAllegatiHubActionPerformed
        elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.ALLEGATI);
    }//GEN-LAST:event_mnuFEAllegatiHubActionPerformed
    
    private void mnuFEEventiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEEventiActionPerformed
        elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_EVENTI);
    }//GEN-LAST:event_mnuFEEventiActionPerformed
    
    private void mnuFEGetRicevutSDIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEGetRicevutSDIActionPerformed
        elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_RICEVUTA_SDI);
    }//GEN-LAST:event_mnuFEGetRicevutSDIActionPerformed
    
    private void cmdArchiviaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdArchiviaActionPerformed
        DaoAnagrafica daoAnag = (DaoAnagrafica) getDaoContainer();
        
        // Archiving accepts only mode 1 with a loaded record. Any other case gets the same single
        // message.
        if ((daoAnag.getModo()!=1) || !daoAnag.isRecordLoaded()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile in modalità 'interroga'.", 1, false, true);
            return;
        }

        // A non-empty archive id means the invoice was archived before. Only an explicit No
        // cancels, so closing the question also goes ahead with archiving.
        if (!txtIdArchiviazione.getString().trim().equals("")) {
            if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Documento già archiviato, archiviare nuovamente?", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)==JOptionPane.NO_OPTION) {
                return;
            }
        }

        try {
            // Uses the shared connection from DaoSingletonObjectProvider and runs on the event
            // thread, unlike the send actions, which use a worker.
            VePrHostSolutionGateway hs = new VePrHostSolutionGateway(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());
            VeAnFattOut obj = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
            String eserDoc = DaoString.getNotNullString(obj.getEserDoc());
            String nDoc = DaoString.getNotNullString(obj.getNumDoc());
            String serieDoc = DaoString.getNotNullString(obj.getSerieDoc());

            VeEnFattOut enFatt = new VeEnFattOut(eserDoc, nDoc, serieDoc);
            // Invoices for which isFatturaServiziRSM is true are archived with the bypass value
            // BYPASS_ATTIVA_RICEVUTA_SDI; all other invoices with BYPASS_DISATTIVATI. A true
            // result reloads the form.
            if (hs.inviaArchivio(VePrHostSolutionGateway.ArchiviaTipoDoc.FATT_ATTIVA, enFatt, 
                    enFatt.isFatturaServiziRSM() ? VePrHostSolutionGateway.BYPASS_ATTIVA_RICEVUTA_SDI : VePrHostSolutionGateway.BYPASS_DISATTIVATI)) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata", 3, false, true);
                daoAnag.recLoad();
                
            } else {
                // A false result from inviaArchivio shows 'Archiviazione non avvenuta' without
                // reloading; exceptions are shown below.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Archiviazione non avvenuta", 2, false, false);
            }
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }//GEN-LAST:event_cmdArchiviaActionPerformed
    
    private void mnuDatiDDTActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuDatiDDTActionPerformed
        gestioneDatiDDT();
    }//GEN-LAST:event_mnuDatiDDTActionPerformed
    
    private void txtTipMerceFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtTipMerceFocusLost
        // Any change to the goods type, checked when the field loses focus, sets the forced flag
        // to S. Nothing here ever sets it back to N.
        if(txtTipMerce.isChanged()){
            //Tipo merce modificato a mano: lo segno come forzato
            chkTipoMerceManuale.setValue("S");
        }
    }//GEN-LAST:event_txtTipMerceFocusLost
    
    /**
     * These accessors hand out the live widgets, so callers read and set the bound fields
     * themselves.
     */
    public DaoCombobox getRappFiscale() {
        return cmbRappFisc;
    }
    
    public DaoCheckbox getRegContab() {
        return chkRegCont;
    }
    
    public DaoCheckbox getScaricaMag() {
        return chkScaMag;
    }
    
    public DaoCheckbox getDaContabilizzare() {
        return chkDaContab;
    }
    
    public DaoEdit getTipMerce() {
        return txtTipMerce;
    }
    
    public DaoCheckbox getTipMerceManuale() {
        return chkTipoMerceManuale;
    }
    
    public DaoCombobox getStatoFattEl() {
        return cmbStatoFattEl;
    }
    
    public DaoEdit getNumElenco() {
        return txtNumElenco;
    }
    
    public DaoCombobox getTipoDoc() {
        return cmbTipoDoc;
    }
    
    public DaoCheckbox getScadManuali() {
        return chkScadMan;
    }
    
    public DaoCheckbox getFattDiff() {
        return chkFattDiff;
    }
    
    public DaoCheckbox getGenProvvigioni() {
        return chkGenProvv;
    }
    
    public JButton getButtonContabilizza() {
        return butContabilizza;
    }
    
    public DaoCheckbox getFlagBollo() {
        return chkBollo;
    }
    
    public DaoEdit getBollo() {
        return txtBollo;
    }
    
    public DaoEdit getNumLetteraIntento() {
        return txtNLett;
    }
    
    public DaoEdit getAnnoLetteraIntento() {
        return txtAnnoLett;
    }
    
    public DaoEdit getCausaleFattElettronica() {
        return txtFeCausale;
    }
    
    /**
     * Posts the shown invoice to accounting with VePrContFattOut, using the container's connection
     * and setup filter and the FS_PARTITE flag, and reloads the form on success. Self-invoices
     * (AU) are refused unless the nation is SM. Posting is also refused while inserting or
     * editing, and when the registered flag is already S.
     */
    private void contabilizzaDocumento() {
        if (cmbTipoDoc.getValue().equals("AU") && !p_isRSM) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Autofatture non contabilizzabili automaticamente.", 1, false, true);
            return;
        }

        // The enclosing form supplies the document key and date; when it is missing the user gets
        // 'Fattura non trovata'.
        DaoAnagrafica daoAnag = (DaoAnagrafica) getDaoContainer();
        VeAnFattOut obj = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
        // FS_PARTITE equal to S gives true, which is passed to the posting class as its partite
        // flag.
        boolean partite = UtSingletonObjectProvider.getEnFissi().GetField("FS_PARTITE").equals("S");

        if (obj != null) {
            if (daoAnag.getModo()==3) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguibile in caricamento.", 1, false, true);
                return;
            }
            if (daoAnag.getModo()==2) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguibile in modifica.", 1, false, true);
                return;
            }
            // Posting runs only with a loaded record whose registered flag is not S.
            if (daoAnag.isRecordLoaded() && !chkRegCont.getValue().equals("S")) {
                VePrContFattOut cont = new VePrContFattOut(daoAnag.getConnection(), daoAnag.getSetupFilter(), partite, (Main) DaoSingletonObjectProvider.getJMainFrame());
                String nDoc = DaoString.getNotNullString(obj.getNumDoc());
                String serieDoc = DaoString.getNotNullString(obj.getSerieDoc());
                Date dtDoc = obj.getDataDoc();
                // The posting key is year, number and series, plus the document date, all taken
                // from the enclosing form. A true result shows success and reloads, so the
                // registration fields show the new values.
                if (cont.contabilizzaDoc(DaoString.getNotNullString(obj.getEserDoc()), nDoc, serieDoc, dtDoc)) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Contabilizzazione avvenuta correttamente.", 3, false, true);
                    daoAnag.recLoad();
                    
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Contabilizzazione non avvenuta.", 1, false, true);
                }
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Documento già contabilizzato.", 1, false, true);
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non trovata.", 1, false, true);
        }
    }
    
    /**
     * Opens the e-invoice message window with DCFE_NUMDOC, DCFE_SERIEDOC and DCFE_ESERCIZIO as
     * start values. It is used by the message menu item and after messages or a receipt have been
     * fetched.
     */
    private void visualizzaMessaggi() {
        VeAnFattOut anag = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
        String eserDoc = DaoString.getNotNullString(anag.getEserDoc());
        String nDoc = DaoString.getNotNullString(anag.getNumDoc());
        String serieDoc = DaoString.getNotNullString(anag.getSerieDoc());
        
        Hashtable<String, Object> startvalue = new Hashtable<String, Object>();
        startvalue.put("DCFE_NUMDOC", nDoc);
        startvalue.put("DCFE_SERIEDOC", serieDoc);
        startvalue.put("DCFE_ESERCIZIO", eserDoc);
        VeAnMessFe mess = new VeAnMessFe(startvalue);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mess);
        mess.setVisible(true);
    }
    
    /**
     * Returns the stored channel of the shown invoice. It falls back to EXPORT when there is no
     * enclosing form, when the document number is blank, or when the lookup throws, so a new or
     * cleared record is treated as EXPORT.
     */
    private FsPrTribfeGateway.CanaleHubSM getCanaleDocumentoCorrente(){
        try {
            VeAnFattOut obj = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
            if (obj != null && !DaoString.getNotNullString(obj.getNumDoc()).trim().equals("")){
                return FsPrTribfeGateway.getCanaleFattura(getConnection(), getSetupFilter(), DaoString.getNotNullString(obj.getEserDoc()), 
                DaoString.getNotNullString(obj.getNumDoc()), DaoString.getNotNullString(obj.getSerieDoc()));
            }
        } catch (Exception e) {}
        return FsPrTribfeGateway.CanaleHubSM.EXPORT;
    }
    
    /**
     * Shows only the HUB-SM items the channel supports, and names the receipt item 'quietanza
     * HUB-SM' for RSM and 'ricevuta SDI' otherwise. When the channel changes it also rebuilds the
     * state descriptions. For example, moving from an EXPORT invoice to an RSM one sets
     * p_canaleApplicato to RSM and rebuilds the list; loading another RSM invoice afterwards skips
     * the rebuild.
     */
    private void aggiornaPerCanale(){
        if (!p_isRSM) return;
        
        FsPrTribfeGateway.CanaleHubSM canale = getCanaleDocumentoCorrente();
        // Visibility of each item is recomputed on every call, even when the channel has not
        // changed, because it costs only a check per item.
        mnuFEGetRifDistinta.setVisible(FsPrTribfeGateway.isFunzioneDisponibile(canale, FsPrTribfeGateway.TipoFunzioneFeRsm.GET_DISTINTA));
        mnuFEEventi.setVisible(FsPrTribfeGateway.isFunzioneDisponibile(canale, FsPrTribfeGateway.TipoFunzioneFeRsm.GET_EVENTI));
        mnuFERimborso.setVisible(FsPrTribfeGateway.isFunzioneDisponibile(canale, FsPrTribfeGateway.TipoFunzioneFeRsm.GET_RIMBORSO));
        mnuFEAllegatiHub.setVisible(FsPrTribfeGateway.isFunzioneDisponibile(canale, FsPrTribfeGateway.TipoFunzioneFeRsm.ALLEGATI));
        
        mnuFEGetRicevutSDI.setText((canale==FsPrTribfeGateway.CanaleHubSM.RSM) ? "Recupera quietanza HUB-SM" : "Recupera ricevuta SDI");

        // Same channel as last time: the state list already matches it, so the rebuild and value
        // reset are skipped.
        if (canale==p_canaleApplicato){
            return;
        }
        p_canaleApplicato = canale;
        
        // The current value is saved before the list is rebuilt and set again after loadCombo, so
        // the selection survives. The value list is the same for every channel; only the
        // descriptions depend on it.
        Object valoreCorrente = cmbStatoFattEl.getValue();
        cmbStatoFattEl.setListData(VePrXmlFattElettronica12.getStatiFatturaDescr(canale).toArray(new String[0]));
        cmbStatoFattEl.setListValue(VePrXmlFattElettronica12.getStatiFatturaValue().toArray(new String[0]));
        
        cmbStatoFattEl.loadCombo();
        cmbStatoFattEl.setValue(valoreCorrente);
    }
    
    /**
     * Runs one HUB-SM operation for the shown invoice in a SwingWorker with its own connection.
     * The early check accepts modes 1 and 2 with a loaded record. DELETE, GET_ESITO and
     * GET_RICEVUTA_SDI also refuse mode 2 inside the worker, because they change the stored state
     * or reload the form. The invoice key is captured before the worker starts.
     */
    private void elaboraFunzioneFeRsm(
        final FsPrTribfeGateway.TipoFunzioneFeRsm tipo
    ){
        final DaoAnagrafica daoAnag = (DaoAnagrafica) getDaoContainer();
        
        // Mode 2 passes this check, so read-only operations also work while the record is being
        // edited. Mode 2 without a loaded record returns without a message.
        if (((daoAnag.getModo()!=1) && (daoAnag.getModo()!=2)) || !daoAnag.isRecordLoaded()) {
            if (daoAnag.getModo()==3) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non possibile in caricamento.", 1, false, true);
            }
            if (daoAnag.getModo()==1 && !daoAnag.isRecordLoaded()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Posizionarsi su una fattura.", 1, false, true);
            }
            return;
        }
        
        // Both XML and file name empty means nothing was generated, so no gateway operation can
        // refer to it.
        if ((txtFeXml.getString().trim().equals("")) && (txtFeNomefile.getString().trim().equals(""))) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura elettronica non ancora generata.", 1, false, true);
            return;
        }

        final VeAnFattOut obj = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
        final String eserDoc = DaoString.getNotNullString(obj.getEserDoc());
        final String nDoc = DaoString.getNotNullString(obj.getNumDoc());
        final String serieDoc = DaoString.getNotNullString(obj.getSerieDoc());
        
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                try (Connection conn = DatabaseManager.getConnection()) {
                    // The wait indicator is turned on inside the worker once the connection is
                    // open; done() turns it off in every case.
                    daoAnag.setWaitProcessVisibile(true);
                    
                    FsPrTribfeGateway fe = new FsPrTribfeGateway(conn, DaoSingletonObjectProvider.getSetupFilter());
                    switch (tipo) {
                        case ALLEGATI: {
                            // The attachments dialog is opened with the invoice key and is shown
                            // from the worker.
                            FsMkAllegatiFeRsm dlgAll = new FsMkAllegatiFeRsm(eserDoc, nDoc, serieDoc);
                            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dlgAll);
                            dlgAll.setVisible(true);

                        } break;
                        
                        case DELETE: {
                            if (daoAnag.getModo()==2) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non possibile in variazione.", 1, false, true);
                                return null;
                            }
                            // Deletes the invoice on the gateway, passing true to
                            // deleteTempFattura, then reports completion and reloads the form.
                            fe.deleteTempFattura(eserDoc, nDoc, serieDoc, true);
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                            daoAnag.recLoad();

                        } break;
                        
                        case GET_ERRORI: {
                            // An empty list reports 'Nessun errore'. Otherwise the errors are
                            // joined with the system line separator and shown in a log window.
                            ArrayList<String> lista  = fe.listaErroriFattura(eserDoc, nDoc, serieDoc);
                            if (lista.isEmpty()) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun errore.", 3, false, true);
                            } else {
                                DaoLogForm dlErr = new DaoLogForm(true);
                                dlErr.setText(StringUtils.join(lista, System.lineSeparator()));
                                dlErr.setTitle("Errori su fattura elettronica export");
                                dlErr.setVisible(true);
                            }

                        } break;
                        
                        case GET_ESITO: {
                            if (daoAnag.getModo()==2) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non possibile in variazione.", 1, false, true);
                                return null;
                            }
                            // The first call passes false. The second call, passing true, follows
                            // only for OK or RIFIUTATO_SCARTATO, and only after the user agrees to
                            // update the state automatically; the form then reloads. INDETERMINATO
                            // shows the last error and asks nothing.
                            FsPrTribfeGateway.EsitoInvioHubSM esito = fe.getEsitoFattura(eserDoc, nDoc, serieDoc, false);
                            switch (esito) {
                                case OK: { 
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura ricevuta correttamente da tributario", 3, false, true);
                                } break;
                                    
                                case RIFIUTATO_SCARTATO: { 
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage(fe.getLastError(), 2, false, false);
                                } break;
                                    
                                case INDETERMINATO: { 
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage(fe.getLastError(), 1, false, false);
                                } break;
                            }
                            if (esito.equals(FsPrTribfeGateway.EsitoInvioHubSM.OK) ||
                            esito.equals(FsPrTribfeGateway.EsitoInvioHubSM.RIFIUTATO_SCARTATO)) {
                                if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                    "Aggiorno automaticamente stato fattura elettronica in base a esito?",
                                    "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {

                                    fe.getEsitoFattura(eserDoc, nDoc, serieDoc, true);
                                    daoAnag.recLoad();
                                }
                            }

                        } break;

                        case GET_EVENTI: {
                            // Events are shown in a log window the same way as errors, or 'Nessun
                            // evento' when the list is empty.
                            ArrayList<String> eventi  = fe.listaEventiFattura(eserDoc, nDoc, serieDoc);
                            if (eventi.isEmpty()) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun evento registrato da HUB-SM.", 3, false, true);
                            } else {
                                DaoLogForm dlEvt = new DaoLogForm(true);
                                dlEvt.setText(StringUtils.join(eventi, System.lineSeparator()));
                                dlEvt.setTitle("Eventi di lavorazione HUB-SM");
                                dlEvt.setVisible(true);
                            }

                        } break;
                        
                        case GET_DISTINTA: {
                            // Shows year, number, date, description and export amount of the
                            // distinta. getDtDoc returns an XML calendar, which is turned into a
                            // Date through GregorianCalendar so the shared date formatter can
                            // format it.
                            Distinta dist = fe.getDistintaFattura(eserDoc, nDoc, serieDoc, false);
                            DaoLogForm dlDist = new DaoLogForm(true);
                            StringBuilder sb = new StringBuilder();
                            sb.append("Anno: ").append(dist.getAnno()).append(System.lineSeparator());
                            sb.append("Numero: ").append(dist.getNumero()).append(System.lineSeparator());
                            sb.append("Data: ").append(UtSingletonObjectProvider.getDateFormatter().format(dist.getDtDoc().toGregorianCalendar().getTime())).append(System.lineSeparator());
                            sb.append("Descr.: ").append(dist.getDesTipoDocumento()).append(System.lineSeparator());
                            sb.append("Imp. exp.: ").append(dist.getImpExp()).append(System.lineSeparator());
                            dlDist.setText(sb.toString());
                            dlDist.setTitle("Riferimenti distinta per fattura: " + nDoc + "/" + serieDoc + " esercizio " + eserDoc);
                            dlDist.setVisible(true);

                        } break;
                        
                        case GET_RICEVUTA_SDI: {
                            if (daoAnag.getModo()==2) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non possibile in variazione.", 1, false, true);
                                return null;
                            }
                            // When the receipt is downloaded, the form is reloaded and the user
                            // may open the message list. A false result reports the receipt as
                            // unavailable.
                            boolean okRic = fe.getRicevuta(eserDoc, nDoc, serieDoc, false);
                            if (okRic) {
                                daoAnag.recLoad();
                                int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                                    "Ricevuta scaricata. Visualizzare messaggi fattura?",
                                    "Messaggi fattura",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);

                                if (resp == JOptionPane.YES_OPTION) {
                                    visualizzaMessaggi();
                                }
                            } else {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Ricevuta non disponibile", 3, false, true);
                            }
                        } break;

                        case GET_PDF: {
                            // The PDF opens in the desktop's default viewer only when Desktop and
                            // its OPEN action are supported. The gateway's string is written to a
                            // temp file with prefix fe_ and a pdf suffix, and that file is opened.
                            Desktop desktop = null;
                            if (Desktop.isDesktopSupported()) {
                                desktop = Desktop.getDesktop();
                            }
                            if (desktop != null && desktop.isSupported(Desktop.Action.OPEN)) {
                                String pdf = fe.getPdfFattura(eserDoc, nDoc, serieDoc);
                                File tmpFile = DaoSingletonObjectProvider.getJMainFrame().getTempFile("fe_", "pdf");
                                FileUtils.writeStringToFile(tmpFile, pdf);
                                desktop.open(tmpFile);
                            } else {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Visualizzazione non possible.", 2, false, true);
                            }

                        } break;
                        
                        case GET_RIMBORSO: {
                            Rimborso rimb = fe.getRimborsoMonofase(eserDoc, nDoc, serieDoc);
                            StringBuilder sb = new StringBuilder();
                            // A null result or a negative year both mean the refund does not exist
                            // yet. The creation-date line is added only when the date is present.
                            if ((rimb==null) || (rimb.getAnno()<0)) {
                                sb.append("Rimborso monofase non ancora creato dall'Ufficio Tributario.");
                            } else {
                                sb.append("Anno: ").append(rimb.getAnno()).append(System.lineSeparator());
                                sb.append("Numero: ").append(rimb.getNumero()).append(System.lineSeparator());
                                if (rimb.getDtCreazione()!=null) {
                                    sb.append("Data creazione: ").append(UtSingletonObjectProvider.getDateFormatter().format(rimb.getDtCreazione().toGregorianCalendar().getTime())).append(System.lineSeparator());
                                }
                                sb.append("Tipo documento: ").append(DaoString.getNotNullString(rimb.getDesTipoDocumento())).append(System.lineSeparator());
                                sb.append("Tipo cessione: ").append(rimb.getTipoCessione()).append(" - ").append(DaoString.getNotNullString(rimb.getDesTipoCessione())).append(System.lineSeparator());
                                sb.append("Allegati: ").append(rimb.getQtaAllegati()).append(System.lineSeparator());
                                sb.append("Informazioni: ").append(DaoString.getNotNullString(rimb.getInfo()));
                            }
                            
                            DaoLogForm dlRimb = new DaoLogForm(true);
                            dlRimb.setText(sb.toString());
                            dlRimb.setTitle("Rimborso monofase per fattura: " + nDoc + "/" + serieDoc + " esercizio " + eserDoc);
                            dlRimb.setVisible(true);
                        } break;

                        case GET_XML: {
                            // Shows the XML returned by the gateway in a log window fitted with an
                            // XML file filter.
                            String xml = fe.getXmlFattura(eserDoc, nDoc, serieDoc);
                            DaoLogForm dl = new DaoLogForm(true);
                            dl.addFileFilter(new DaoFileFilterXml());
                            dl.setText(xml);
                            dl.setTitle("XML fattura elettronica");
                            dl.setVisible(true);
                            
                        } break;
                    }
                } catch (Exception ex) {
                    // Any failure of the chosen operation is shown with its message. removeEnFissi
                    // runs after every operation, whether it succeeded or failed.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                } finally {
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                super.done();
                daoAnag.setWaitProcessVisibile(false);
            }
        };
        w.execute();
    }

    /**
     * Opens the common data dialog for tipoDati on the current JSON and applies the confirmed
     * JSON. In mode 2 or 3 the JSON goes into the hidden field and is saved with the record. In
     * mode 1 with a loaded record it is written straight to DCS_FE_ALTRI of the stored invoice,
     * and the form reloads. In any other case the confirmed change is dropped.
     */
    public void datiAggiuntiviFe(String titoloDati, String tipoDati) {
        VeMkDatiGenDatiCommon dati = new VeMkDatiGenDatiCommon(titoloDati, tipoDati, txtFeAltri.getString());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dati);
        dati.setVisible(true);
        // The confirmation is read after setVisible returns; a cancelled dialog leaves the field
        // and the record unchanged.
        if (dati.getDaoMask().isConfirmed()) {
            DaoAnagrafica daoAnag = (DaoAnagrafica)getDaoContainer();
            if (daoAnag.getModo() == 3 || daoAnag.getModo() == 2) {
                txtFeAltri.setValue(dati.getJson());
                // setChanged(true) marks the hidden field as modified so the new JSON is saved
                // with the record.
                txtFeAltri.setChanged(true);
            } else if (daoAnag.getModo() == 1 && daoAnag.isRecordLoaded()) {
                VeAnFattOut obj = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
                String eserDoc = DaoString.getNotNullString(obj.getEserDoc());
                String nDoc = DaoString.getNotNullString(obj.getNumDoc());
                String serieDoc = DaoString.getNotNullString(obj.getSerieDoc());

                VeEnFattOut enFatt = new VeEnFattOut(eserDoc, nDoc, serieDoc);
                // If the invoice is missing from storage, 'Fattura non trovata' is shown and
                // nothing is written.
                if (enFatt.Exists()){
                    BaEnDocSpecifici enSpec = enFatt.Specifici();
                    enSpec.SetField("DCS_FE_ALTRI", dati.getJson());
                    enSpec.Save();
                    
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                    daoAnag.recLoad();
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non trovata.", 1, false, true);
                }
            }
         }
    }
    
    public JPanel getPanelContabili() {
        return pnlContabili;
    }
    
    public JPanel getPanelArchiviazione() {
        return pnlArchivia;
    }

    /**
     * Same flow and mode rules as datiAggiuntiviFe, but with the DDT dialog, which receives only
     * the current JSON.
     */
    public void gestioneDatiDDT() {
        VeMkDatiGenDatiDDT dati = new VeMkDatiGenDatiDDT(txtFeAltri.getString());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dati);
        dati.setVisible(true);

        if (dati.getDaoMask().isConfirmed()) {
            DaoAnagrafica daoAnag = (DaoAnagrafica)getDaoContainer();
            if (daoAnag.getModo() == 3 || daoAnag.getModo() == 2) {
                txtFeAltri.setValue(dati.getJson());
                txtFeAltri.setChanged(true);
            } else if (daoAnag.getModo() == 1 && daoAnag.isRecordLoaded()) {
                VeAnFattOut obj = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
                String eserDoc = DaoString.getNotNullString(obj.getEserDoc());
                String nDoc = DaoString.getNotNullString(obj.getNumDoc());
                String serieDoc = DaoString.getNotNullString(obj.getSerieDoc());

                VeEnFattOut enFatt = new VeEnFattOut(eserDoc, nDoc, serieDoc);
                if (enFatt.Exists()){
                    BaEnDocSpecifici enSpec = enFatt.Specifici();
                    enSpec.SetField("DCS_FE_ALTRI", dati.getJson());
                    enSpec.Save();

                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                    daoAnag.recLoad();
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non trovata.", 1, false, true);
                }
            }
         }
    }

    /**
     * Sends the shown invoice: to the HUB-SM gateway when p_isRSM is true, otherwise to the
     * intermediary. The conn argument is used only for the synchronous preparation, and the send
     * runs in a SwingWorker with its own connection, so callers may close conn once this returns.
     * It requires mode 1, a loaded record, stored XML or a file name, and a blank or DAF state.
     */
    public void generaFEInvia(Connection conn) {
        final DaoAnagrafica daoAnag = (DaoAnagrafica) getDaoContainer();
        
        if ((daoAnag.getModo()!=1) || !daoAnag.isRecordLoaded()) {
            if (daoAnag.getModo()==3) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Non inviabile in caricamento.", 1, false, true);
            }
            if (daoAnag.getModo()==2) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Non inviabile in variazione.", 1, false, true);
            }
            if (daoAnag.getModo()==1 && !daoAnag.isRecordLoaded()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Posizionarsi su una fattura.", 1, false, true);
            }
            return;
        }
        
        if ((txtFeXml.getString().trim().equals("")) && (txtFeNomefile.getString().trim().equals(""))) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura elettronica non ancora generata.", 1, false, true);
            return;
        }
        
        // Only a blank state or DAF can be sent; after a successful send the reload brings in
        // whatever state the send stored.
        if (!cmbStatoFattEl.getValue().equals("") && !cmbStatoFattEl.getValue().equals("DAF")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Stato fattura elettronica non valido. L'invio è possibile solo se stato uguale 'da firmare'.", 1, false, true);
            return;
        }
        
        try {
            VeAnFattOut obj = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
            String eserDoc = DaoString.getNotNullString(obj.getEserDoc());
            String nDoc = DaoString.getNotNullString(obj.getNumDoc());
            String serieDoc = DaoString.getNotNullString(obj.getSerieDoc());
            obj.getDataDoc();
            
            String xml = txtFeXml.getString().trim();
            
            // PDF_FATT_ELETR and ALLEG_FATT_ELETR both default to N when they are missing.
            boolean pdfFattura = UtSingletonObjectProvider.getEnFissi().GetField("PDF_FATT_ELETR","N").equals("S");
            boolean allegatiFattura = UtSingletonObjectProvider.getEnFissi().GetField("ALLEG_FATT_ELETR","N").equals("S");
            
            // The XML is rebuilt from the document when none is stored, when a PDF or attachments
            // must be embedded, or always on SM. Otherwise the stored XML is reused and expanded
            // first if its marker is gzip.
            if(xml.equals("") || pdfFattura || allegatiFattura || p_isRSM){
                VeEnFattOut enDoc = new VeEnFattOut(conn, getSetupFilter(),eserDoc,nDoc,serieDoc);
                // An invoice whose stored DCS_RAPPFISC is R stops here with an exception. The
                // outer catch shows its message, and no send takes place.
                if(enDoc.Specifici().GetField("DCS_RAPPFISC","").equals("R")){
                    throw new Exception("Fattura per rappresentante fiscale. Invio disattivato.");
                }
                
                VePrXmlFattElettronica12 f = new VePrXmlFattElettronica12(conn, getSetupFilter());
                f.setNomeForzatoFile(txtFeNomefile.getString());
                f.setIncorporaPdfFattura(pdfFattura);
                f.addDocumento(eserDoc, nDoc, serieDoc);
                xml = "";
                // The in-memory generation validates only when FE_VALIDA_XML is exactly S.
                xml = f.genera(UtSingletonObjectProvider.getEnFissi().GetField("FE_VALIDA_XML", "").equals("S"));
                
                // The channel the generator used is stored on the specifics record and saved
                // before sending.
                FsPrTribfeGateway.setCanaleFattura(enDoc.Specifici(),f.getCanaleUsato());
                enDoc.Specifici().Save();
            } else {
                if(txtFeMedia.getString().trim().equals("gzip")){
                    xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);
                }
            }
            
            final String xmlSend = xml;
            SwingWorker w = new SwingWorker() {
                // Becomes true when the SM send returns without throwing, or when inviaFattura
                // returns true. done() reloads the form on true and shows 'Fattura non inviata'
                // otherwise.
                private boolean okSend = false;
                @Override
                protected Object doInBackground() throws Exception {
                    daoAnag.setWaitProcessVisibile(true);
                    try (Connection conn = DatabaseManager.getConnection()) {
                        // The invoice key is read again from the enclosing form inside the worker.
                        String eserDoc = DaoString.getNotNullString(obj.getEserDoc());
                        String nDoc = DaoString.getNotNullString(obj.getNumDoc());
                        String serieDoc = DaoString.getNotNullString(obj.getSerieDoc());

                        if (VePanelFattOut.this.p_isRSM) {
                            try {
                                FsPrTribfeGateway trib = new FsPrTribfeGateway(conn, DaoSingletonObjectProvider.getSetupFilter());
                                trib.sendFattura(eserDoc, nDoc, serieDoc, xmlSend, true);
                                // Gateway warnings are shown one by one; they do not mark the send
                                // as failed.
                                if (trib.getWarnings().size() > 0) {
                                    trib.getWarnings().forEach(warn -> {
                                        DaoSingletonObjectProvider.getJMainFrame().showMessage(warn, 1, false, true);
                                    });
                                }

                                okSend = true;
                            } catch (Exception ex) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                            }
                        } else {
                            VePrHostSolutionGateway hs = new VePrHostSolutionGateway(conn, DaoSingletonObjectProvider.getSetupFilter());
                            // The intermediary message is built from the stored file name and the
                            // XML chosen above.
                            String post = hs.getMsgInviaFattura(VePanelFattOut.this.txtFeNomefile.getString().trim(), xmlSend);

                            try {
                                okSend = hs.inviaFattura(post, eserDoc, nDoc, serieDoc);
                            } catch (Exception ex) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                            }
                        }
                    } finally {
                        UtSingletonObjectProvider.removeEnFissi();
                    }
                    return null;
                }

                @Override
                protected void done() {
                    daoAnag.setWaitProcessVisibile(false);
                    if (okSend) {
                        daoAnag.recLoad();
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura inviata correttamente.", 3, false, true);
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non inviata.", 2, false, true);
                    }
                }
            };
            w.execute();
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }
    
    /**
     * Generates the XML file of the shown invoice in a SwingWorker and stores the compressed XML,
     * file name, DAF state, empty hash, gzip marker and channel on the specifics record, then
     * reloads the form. It requires mode 1 with a loaded record. The modo argument picks the
     * follow-up step, which runs only when the generator returned no warnings.
     */
    public void generaFE(ModoGeneraFE modo) {
        final DaoAnagrafica daoAnag = (DaoAnagrafica)getDaoContainer();
        if (daoAnag.getModo()!=1 || !daoAnag.isRecordLoaded()) {
            if (daoAnag.getModo()==3) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Non generabile in caricamento.", 1, false, true);
            }
            if (daoAnag.getModo()==2) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Non generabile in variazione.", 1, false, true);
            }
            if (daoAnag.getModo()==1 && !daoAnag.isRecordLoaded()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Posizionarsi su una fattura.", 1, false, true);
            }
            return;
        }
        
        final Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
        // Generation goes ahead without asking when the state is blank, when the main frame
        // reports isSimpleFeRsm, or for a rejected (SCA) invoice on SM. Otherwise, outside SM the
        // user may confirm a regeneration, while on SM the method ends with 'Stato non corretto'.
        // For example, state DAF outside SM asks for confirmation; the same state on SM is
        // refused.
        boolean statoGenerabile = cmbStatoFattEl.getValue().equals("") || mn.isSimpleFeRsm() || (cmbStatoFattEl.getValue().equals("SCA") && p_isRSM);
        if (!statoGenerabile) {
            //Chiedo conferma per proseguire
            if (!p_isRSM) {
                if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                           "La fattura non è in stato 'da generare', risulta già generata o inviata.\n\nContinuare ugualmente?", 
                           "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
                       return;
                }

                statoGenerabile = true;
            }
        }

        if (statoGenerabile){
            final VeAnFattOut obj = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
            // An invoice not flagged to be posted asks for confirmation; any answer other than No
            // continues.
            if (!chkDaContab.getValue().equals("S")) {
                if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                       "Fattura impostata come da non contabilizzare. Continuare?", 
                       "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
                   return;
                }
            }
            String nomeFile = DaoString.getNotNullString(txtFeNomefile.getString()).trim();
            // A rejected SM invoice is generated, after confirmation, with an empty forced name
            // instead of the stored one.
            if (cmbStatoFattEl.getValue().equals("SCA") && p_isRSM) {
                if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                       "Fattura in stato 'Scartata', genero nuovo file XML.\n\nContinuare?", 
                       "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
                   return;
                }
                nomeFile = "";
            }
            final String nomeFileXml = nomeFile;
            
            SwingWorker w = new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    daoAnag.setWaitProcessVisibile(true);
                    try (Connection conn = DatabaseManager.getConnection()) {
                        VePrXmlFattElettronica12 f = new VePrXmlFattElettronica12(conn, getSetupFilter());
                        f.setNomeForzatoFile(nomeFileXml);
                        
                        String eserDoc = DaoString.getNotNullString(obj.getEserDoc());
                        String nDoc = DaoString.getNotNullString(obj.getNumDoc());
                        String serieDoc = DaoString.getNotNullString(obj.getSerieDoc());
                        Date dtDoc = obj.getDataDoc();
                        f.addDocumento(eserDoc, nDoc, serieDoc);
                        
                        File saveDir = null;
                        // Where the file goes: a directory the user picks when automatic paths are
                        // off, starting from the saved path or the default, or a path built by
                        // getPathFE from ANNO and MESE. MESE is getMonth of the document date plus
                        // one, as text; for example getMonth returning 0 gives "1".
                        if (!UtSingletonObjectProvider.getEnFissi().isAutoPathFileFE()) {
                            JFileChooser chooser = new JFileChooser();
                            String defPath=UtDialogPath.getPath(null, null, null, "fatture_elettroniche_attive", "xml");
                            if (DaoString.getNotNullString(defPath).equals("")) {
                                defPath=VePrXmlFattElettronica12.getDefaultDirAttive();
                            }
                            chooser.setCurrentDirectory(new File(defPath));
                            chooser.setDialogTitle("Salvataggio XML fattura elettronica");
                            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                            chooser.setAcceptAllFileFilterUsed(false);
                            // Cancelling the chooser leaves saveDir null. The worker then writes
                            // nothing and only clears the wait indicator.
                            if (chooser.showOpenDialog(DaoSingletonObjectProvider.getJMainFrame()) == JFileChooser.APPROVE_OPTION) {
                                saveDir = chooser.getSelectedFile();
                            }
                        } else {
                            HashMap<String, String> fattData = new HashMap<>();
                            fattData.put("ANNO", eserDoc);
                            fattData.put("MESE", String.valueOf(DaoDate.getMonth(dtDoc)+1));
                            saveDir = new File(UtDialogPath.getPathFE(UtDialogPath.TipoFileFE.FATTURA_ATTIVA, fattData));
                        }

                        if (saveDir!=null) {
                            // An empty FE_VALIDA_XML still validates here, whereas the in-memory
                            // generation in the send and verify paths validates only when the
                            // setting is S.
                            boolean checkXML = true;
                            //In sviluppo o con validazione disattivata non controllo la validità dell'xml
                            if (DaoSingletonObjectProvider.getDevelopMode() || UtSingletonObjectProvider.getEnFissi().GetField("FE_VALIDA_XML", "").equals("N")) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Il file verrà generato senza controllo di validità.", 1, false, true);
                                checkXML = false;
                            }

                            // Whether a PDF is embedded follows PDF_FATT_ELETR, default N, as in
                            // the send path.
                            f.setIncorporaPdfFattura(UtSingletonObjectProvider.getEnFissi().GetField("PDF_FATT_ELETR","N").equals("S"));
                            f.genera(saveDir, checkXML);
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura elettronica generata in: " + saveDir.getCanonicalPath() , 3, false, false);
                            // The directory becomes the chooser default only when it came from the
                            // automatic path; a directory picked by hand is not saved here.
                            if (UtSingletonObjectProvider.getEnFissi().isAutoPathFileFE()) {
                                UtDialogPath.savePath(null, null, null, "fatture_elettroniche_attive", "xml", saveDir.getCanonicalPath());
                            }

                            // Carico XML appena generato in fattura
                            String xml = FileUtils.readFileToString(new File(f.getFileName(true)), "utf-8");
                            try {
                                // The text read from the generated file is turned into its stored
                                // form. If that fails, the error and a note that the file exists
                                // are shown, and the text read from the file is kept.
                                xml = VePrXmlFattElettronica12.cleanCompressXml(xml, false);
                            } catch (Exception ex) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Il file XML è stato comunque generato.", 3, false, true);
                            }

                            // Written on the worker's connection. A failed save skips the reload,
                            // but the file on disk remains.
                            VeEnFattOut enFatt = new VeEnFattOut(conn, eserDoc, nDoc, serieDoc);
                            BaEnDocSpecifici enSpec = enFatt.Specifici();
                            enSpec.SetField("DCS_FE_STATO", "DAF");
                            enSpec.SetField("DCS_FE_XML", xml);
                            // The stored name is the plain file name (false), while the copy and
                            // read steps use the full path (true).
                            enSpec.SetField("DCS_FE_NOMEFILE", f.getFileName(false));
                            enSpec.SetField("DCS_FE_HASH", "");
                            enSpec.SetField("DCS_FE_MEDIA", "gzip");
                            FsPrTribfeGateway.setCanaleFattura(enSpec, f.getCanaleUsato());
                            if (enSpec.Save()) {
                                daoAnag.recLoad();
                            }
                            // Any generator warning is shown in a log window and stops the
                            // follow-up send or save, although the XML is already stored.
                            if (f.getWarnings().size()>0) {
                                DaoLogForm log = new DaoLogForm(true);
                                log.addFileFilter(new DaoFileFilterText());
                                log.setTitle("Avvisi");
                                log.setText(StringUtils.join(f.getWarnings(), System.lineSeparator()));
                                log.setVisible(true);
                            } else {
                                if (modo.equals(ModoGeneraFE.GENERA_INVIA)) {
                                    // Sends using the worker's connection. generaFEInvia makes its
                                    // own mode, XML and state checks against the panel fields
                                    // before sending anything.
                                    generaFEInvia(conn);
                                } else if (modo.equals(ModoGeneraFE.GENERA_SALVA)) {
                                    //Salvo XML generato
                                     JFileChooser fileChooser = new JFileChooser();
                                     fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                                     int option = fileChooser.showOpenDialog(DaoSingletonObjectProvider.getJMainFrame());
                                     if (option == JFileChooser.APPROVE_OPTION) {
                                         // Copies the generated file, found by its full path, into
                                         // the chosen directory under its own name.
                                         FileUtils.copyFileToDirectory(new File(f.getFileName(true)), fileChooser.getSelectedFile());
                                         DaoSingletonObjectProvider.getJMainFrame().showMessage("Salvato file fattura elettronica: " + f.getFileName(false), 3, false, false);
                                     } else {
                                         DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata", 1, false, true);
                                     }
                                }
                            }
                        }

                        // The wait indicator is cleared on both the normal and the error path;
                        // done() adds nothing.
                        daoAnag.setWaitProcessVisibile(false);
                    } catch (Exception e) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, false);
                        daoAnag.setWaitProcessVisibile(false);
                    } finally {
                        UtSingletonObjectProvider.removeEnFissi();
                    }
                    return null;
                }

                @Override
                protected void done() {
                    super.done();
                }
            };
            w.execute();
        }else{
            // Reached on SM when the state does not allow generation. Outside SM, a No answer
            // returns earlier and a Yes sets statoGenerabile.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Stato non corretto. Fattura già generata o inviata.", 1, false, true);
        }
    }
    
    /**
     * Renders the stored XML as HTML through an XSL stylesheet and displays it. The PA stylesheet
     * is chosen when the subject whose code is in DC_SOGGETTO exists and has SO_FTEL_PA equal to
     * S. Nothing is generated here: with no stored XML the user is directed to the viewer for
     * files on disk.
     */
    public void visualizzaFatturaElettronica() {
        if (!txtFeXml.getString().trim().equals("")) {
            try {
                boolean fatturaPa = false;
                DaoAnagrafica daoAnag = (DaoAnagrafica)getDaoContainer();
                DaoEdit txtSogg = (DaoEdit)daoAnag.getDaoComponent("DC_SOGGETTO");
                BaEnSoggetto enSogg = new BaEnSoggetto(txtSogg.getString());
                if ((enSogg.Exists()) && (enSogg.GetField("SO_FTEL_PA", "").equals("S"))) {
                    fatturaPa = true;
                }
                String xml = txtFeXml.getString();
                // Compressed stored XML is expanded before the transform.
                if(txtFeMedia.getString().trim().equals("gzip")){
                    xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);
                }
                // The stylesheet path from getXslFattura is opened as a File, and getHtml applies
                // it to the XML text.
                String xsl = VePrXmlFattElettronica12.getXslFattura(fatturaPa);
                String html = VePrXmlFattElettronica12.getHtml(xml, new File(xsl));
                VePrXmlFattElettronica12.displayFe(html);
            } catch (TransformerException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            } catch (IOException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("File XML fattura elettronica non precedentemente generato o non memorizzato nel database, utilizzare il visualizzatore per i file memorizzati sul disco.", 1, false, true);
        }
    }
}
