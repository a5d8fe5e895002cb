/*
 * Imports sales documents from an XML export, unmarshalled with JAXB into EasyfattDocuments, and
 * posts the ones the user selects as ledger entries, optionally with customer due dates. The Ready
 * event loads the VAT code mapping, the number of decimals, the country flag and the document-type
 * table, and every later step reads these. The Ok event starts elabora on a SwingWorker. elabora
 * parses the file, matches each document to a subject by VAT number or fiscal code, and builds a
 * per-code taxable and tax breakdown with elaboraImponibili and getPercIva. It then lists each
 * document as OK or with its errors. For each confirmed row registraDoc writes the entry and
 * records a reference in p_rifReg, which feeds an immediate print through TMP_PRINOTA under one
 * session id.
 */
package it.dao.atlantis.dandoc.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnPdc;
import it.dao.atlantis.base.data.BaDaPartite;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCauCont;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.data.entity.BaEnRegistrazionePN;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.dandoc.proc.DdPrUtils;
import it.dao.atlantis.dandoc.util.DdFileFilterDefXml;
import it.dao.atlantis.dandoc.xml.doc.v2.DocumentType;
import it.dao.atlantis.dandoc.xml.doc.v2.EasyfattDocuments;
import it.dao.atlantis.dandoc.xml.doc.v2.PaymentType;
import it.dao.atlantis.dandoc.xml.doc.v2.RowType;
import it.dao.atlantis.util.UtDialogPath;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.util.banche.CalcBanca;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterXml;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.view.JRHyperlinkListener;

import org.apache.commons.io.FileUtils;

public class DdMkImportDoc extends javax.swing.JInternalFrame {
    /**
     * Keys are the VAT codes as they appear in the XML rows and charges. Values are the local VAT
     * codes that are written as PNC_CODIVA and looked up in BaEnCodiceIva for the rate. It is
     * loaded in the Ready handler and reloaded at the start of each elabora run, so edits made in
     * the settings window count from the next run.
     */
    private LinkedHashMap<String, String> p_mappaCodiciIva = null;
    /**
     * Collects plain-text log lines. elabora creates it before parsing, and getPercIva adds
     * VAT-mapping problems to it. elabora creates it again before the registration loop, so the
     * second log window shows only registraDoc results.
     */
    private StringBuilder p_logMsg;
    /**
     * Caches the rate per local VAT code, so BaEnCodiceIva is read at most once per code in a run.
     * elabora recreates it, so rates changed between runs are picked up.
     */
    private HashMap<String, Double> p_percIva;
    /**
     * The number of decimals for amounts, taken from the system setup in the Ready handler. It is
     * the scale for every HALF_UP rounding in elaboraImponibili and the precision given to
     * DaoMath.scorpora. Until Ready runs it stays 0.
     */
    private int p_nDec = 0;
    private Main p_main;
    /**
     * Keyed by the DocumentType letter from the XML. Element [0] is the description shown in the
     * list. Element [1] is the accounting type (FA, NA or ND) that registraDoc uses to choose the
     * causale and the debit/credit side. It is empty for types that are never posted.
     */
    private HashMap<String, String[]> p_tipiDocs;
    /**
     * Holds one reference per registration saved in the current run. After confirmation, elabora
     * copies each one into TMP_PRINOTA so the session report can show exactly those entries.
     * elabora resets it at the start of each run.
     */
    private Vector<RiferimentiReg> p_rifReg = new Vector<>();
    /**
     * Parses both the document date and each payment due date from the XML, in year-month-day
     * form. A value that does not match throws ParseException, which ends the whole run in
     * elabora's outer catch.
     */
    private SimpleDateFormat p_formatDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * True when FS_NAZIONE in the fixed settings is "SM". It adds required settings in elabora,
     * forces due dates on, allows posting without a VAT account when the tax is zero, and routes
     * revenue for subjects of the SM country code to the separate revenue account.
     */
    private boolean p_isRSM;

    /**
     * Creates new form DdMkImportDoc
     */
    public DdMkImportDoc() {
        // Only builds the widgets. The data this window needs is loaded in daoMask1DaoEventReady,
        // which must run before the Ok button can do any useful work.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // The DaoMask hosts the whole form and supplies the connection, the setup filter and the Ok
    // and Cancel buttons. Its events drive the window: Ready initialises the state, Ok-after runs
    // the import, and Cancel closes the frame.
    daoMask1 = new DaoMask();
    jLabel1 = new JLabel();
    txtFile = new DaoEdit();
    cmdSeleziona = new DaoButton();
    jPanel1 = new JPanel();
    jLabel5 = new JLabel();
    cmbTipoCont = new DaoCombobox();
    jLabel7 = new JLabel();
    txtDataCont = new DaoEdit();
    cmdSeleziona1 = new DaoButton();
    jLabel6 = new JLabel();
    cmbCompIva = new DaoCombobox();
    jLabel8 = new JLabel();
    txtDataCompIva = new DaoEdit();
    jLabel9 = new JLabel();
    txtNote = new DaoEdit();
    chkScadenze = new DaoCheckbox();

    // The Ok button is labelled "Registra" and starts elabora after the mask accepts the Ok.
    // Cancel is labelled "Chiudi" and disposes of the frame.
    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setCaptionOk("Registra");
    daoMask1.setContainerTitle("Import registrazione da documenti XML Danea");
    daoMask1.setFirstComponentFocus(txtFile);
    // Only the Cancel, AfterOk and Ready events are forwarded. The search, load and before-Ok
    // callbacks are left empty on purpose, so nothing extra runs around the Ok.
    daoMask1.addDaoListener(new DaoMaskEventListener() {
        public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
        }
        public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
        }
        public void daoEventCancel(DaoMaskEventCancel evt) {
            daoMask1DaoEventCancel(evt);
        }
        public void daoEventLoad(DaoMaskEventLoad evt) {
        }
        public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
            daoMask1DaoEventAfterOk(evt);
        }
        public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        }
        public void daoEventReady(DaoMaskEventReady evt) {
            daoMask1DaoEventReady(evt);
        }
    });

    jLabel1.setText("File XML fatture");

    // The path is typed here or filled in by cmdSelezionaActionPerformed. elabora reads it with
    // getString and checks that the file exists before parsing.
    txtFile.setDbFieldName("XML");
    txtFile.setObligatory(true);

    cmdSeleziona.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_code.png"))); // NOI18N
    cmdSeleziona.setText("Seleziona file");
    cmdSeleziona.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdSelezionaActionPerformed(evt);
      }
    });

    jPanel1.setBorder(BorderFactory.createTitledBorder("Opzioni"));

    jLabel5.setText("Tipo contabilizzazione");

    // The labels shown to the user pair with the codes in setListValue by position. "Data
    // impostata" returns "M", which means the typed date, and "Data documento" returns "D", which
    // means the document's own date.
    cmbTipoCont.setListData(new String[] {
        "Data impostata",
        "Data documento"
    });
    cmbTipoCont.setListValue(new String[] {
        "M",
        "D"
    });
    // Enables or disables txtDataCont when the choice changes, so the typed date is only required
    // when "M" is chosen.
    cmbTipoCont.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        cmbTipoContItemStateChanged(evt);
      }
    });

    jLabel7.setText("in data");

    // This date is used as the registration date only when cmbTipoCont is "M". registraDoc reads
    // it through getValue and casts it to Date.
    txtDataCont.setDataType("DATE");
    txtDataCont.setDbFieldName("DATACONT");
    txtDataCont.setKeyMaskType("DATE");
    txtDataCont.setObligatoryMessage("Data contabilizzazione errata");

    // Opens the settings window (openImpostazioni), where the VAT mapping, accounts and causali
    // that DdPrUtils returns are kept.
    cmdSeleziona1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/cog.png"))); // NOI18N
    cmdSeleziona1.setText("Impostazioni");
    cmdSeleziona1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdSeleziona1ActionPerformed(evt);
      }
    });

    jLabel6.setText("Data competenza iva");

    // Same label and code pairing as cmbTipoCont: "M" takes txtDataCompIva, and "D" takes the
    // document date as the VAT competence date.
    cmbCompIva.setListData(new String[] {
        "Data impostata",
        "Data documento"
    });
    cmbCompIva.setListValue(new String[] {
        "M",
        "D"
    });
    cmbCompIva.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        cmbCompIvaItemStateChanged(evt);
      }
    });

    jLabel8.setText("in data");

    // This date is used as the VAT competence date only when cmbCompIva is "M". Its obligatory
    // flag is switched by cmbCompIvaItemStateChanged.
    txtDataCompIva.setDataType("DATE");
    txtDataCompIva.setDbFieldName("DATACONT");
    txtDataCompIva.setKeyMaskType("DATE");
    txtDataCompIva.setObligatoryMessage("Data competenza iva errata");

    jLabel9.setText("Note registrazione");

    // setAllCaps(false) keeps the user's letter case in the note, which is copied unchanged into
    // the entry header by pnt.setNote.
    txtNote.setAllCaps(false);

    // The selected and unselected values are "S" and "N". registraDoc creates due dates only when
    // the value is "S" and the customer's CL_PARTITE is also "S". The Ready handler forces "S"
    // when p_isRSM is true.
    chkScadenze.setText("Registra scandenze");
    chkScadenze.setValueSelected("S");
    chkScadenze.setValueUnselected("N");

    // The options panel puts the labels in one column and the controls in a second column. The
    // note, the two date rows and then the checkbox with the settings button are stacked
    // vertically.
    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel5)
          .addComponent(jLabel6)
          .addComponent(jLabel9))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(chkScadenze, GroupLayout.PREFERRED_SIZE, 219, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(cmdSeleziona1, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(cmbTipoCont, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDataCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(cmbCompIva, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel8)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDataCompIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addGap(0, 153, Short.MAX_VALUE))
          .addComponent(txtNote, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel9)
          .addComponent(txtNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel5)
          .addComponent(cmbTipoCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel7)
          .addComponent(txtDataCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel6)
          .addComponent(cmbCompIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel8)
          .addComponent(txtDataCompIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 31, Short.MAX_VALUE)
            .addComponent(cmdSeleziona1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(chkScadenze, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
    );

    // The outer layout has the file row (label, path field, select button) above the options
    // panel. Only the path field and the panel stretch horizontally.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(txtFile, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(cmdSeleziona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdSeleziona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );

    // The mask fills the frame's centre, and pack sizes the frame to the layouts' preferred sizes.
    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }// </editor-fold>//GEN-END:initComponents

    private void cmdSelezionaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSelezionaActionPerformed
        // Lets the user pick the XML file. It starts in the folder remembered for this class and
        // the "xml" key, and remembers the chosen folder for next time.
        JFileChooser jFileChooser1 = new javax.swing.JFileChooser();

        jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Seleziona file XML", new String[0]));

        String defPath = UtDialogPath.getPath(null, null, null, this.getClass().getName(), "xml");
        // When no folder has been saved, getPath gives null, and
        // JFileChooser.setCurrentDirectory(null) falls back to the user's default directory.
        jFileChooser1.setCurrentDirectory(defPath != null ? new File(defPath) : null);

        // Two choosable filters are added: a generic XML filter and DdFileFilterDefXml. The user
        // switches between them in the chooser.
        DaoFileFilterXml filXml = new DaoFileFilterXml();
        DdFileFilterDefXml filDefXml = new DdFileFilterDefXml();
        jFileChooser1.addChoosableFileFilter(filXml);
        jFileChooser1.addChoosableFileFilter(filDefXml);

        // Nothing changes unless the dialog is approved. Cancelling leaves both the path field and
        // the saved folder as they were.
        if (jFileChooser1.showOpenDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            File fil = jFileChooser1.getSelectedFile();

            // A selected name that does not exist on disk is not copied into the field, but its
            // parent folder is still saved below.
            if (fil.exists())
                txtFile.setValue(fil.getAbsolutePath());

            UtDialogPath.savePath(null, null, null, this.getClass().getName(), "xml", fil.getParent());
        }
    }//GEN-LAST:event_cmdSelezionaActionPerformed

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // Everything runs in elabora's background worker, so the mask returns straight away and
        // the wait indicator stays on until the worker ends.
        elabora();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        // The main frame is needed later for the username passed to the report. When the module is
        // not installed, the frame is disposed.
        p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();
        if (!p_main.isModuleInstalled("DANDOC")) {
            dispose();
        }

        try {
            // An empty VAT mapping counts as an error. The Ok button is disabled for this frame's
            // lifetime, a message is shown, and the settings window is opened so the mapping can
            // be defined.
            p_mappaCodiciIva = DdPrUtils.getMappaCodiciIva();
            if (p_mappaCodiciIva.size() == 0) {
                throw new Exception("Nessun codice iva impostato");
            }
        } catch (Exception ex) {
            daoMask1.getOkButton().setEnabled(false);
            JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Errore. " + ex.getMessage(), "Attenzione", JOptionPane.ERROR_MESSAGE);
            openImpostazioni();
        }

        // This must be read before elabora runs, because every rounding and split uses this scale.
        p_nDec = daoMask1.getSysSetupProvider().getNumDecimalAmount();

        // Both dates default to the document's own date. The date fields are then only needed when
        // the user switches a combo to "M".
        cmbTipoCont.setValue("D");
        cmbCompIva.setValue("D");

        // getNotNullString turns a missing FS_NAZIONE into an empty string, so p_isRSM is false
        // unless the field is exactly "SM".
        p_isRSM = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", ""))
                .equals("SM");

        if (p_isRSM) {
            // With p_isRSM the due-date checkbox starts selected. The user can still clear it
            // before running.
            chkScadenze.setValue("S");
        }

        p_tipiDocs = new HashMap<>();
        p_tipiDocs.put("A", new String[]{"Avviso di parcella", ""}); //Avviso di parcella
        p_tipiDocs.put("B", new String[]{"Vendita al banco", ""}); //Vendita al banco
        p_tipiDocs.put("C", new String[]{"Ordine cliente (tipo predefinito)", ""}); //Ordine cliente (tipo predefinito)
        p_tipiDocs.put("D", new String[]{"Documento di trasporto", ""}); //Documento di trasporto
        p_tipiDocs.put("E", new String[]{"Ordine fornitore", ""}); //Ordine fornitore
        p_tipiDocs.put("F", new String[]{"Fattura accompagnatoria", "FA"}); //Fattura accompagnatoria
        p_tipiDocs.put("G", new String[]{"Rapporto d'intervento", ""}); //Rapporto d'intervento
        p_tipiDocs.put("I", new String[]{"Fattura", "FA"}); //Fattura
        p_tipiDocs.put("J", new String[]{"Fattura d'acconto", "FA"}); //Fattura d'acconto
        p_tipiDocs.put("L", new String[]{"Fattura pro-forma", ""}); //Fattura pro-forma
        p_tipiDocs.put("M", new String[]{"Autofattura", ""}); //Autofattura
        p_tipiDocs.put("N", new String[]{"Nota d'accredito", "NA"}); //Nota d'accredito
        p_tipiDocs.put("O", new String[]{"Nota d'addebito", "ND"}); //Nota d'addebito
        p_tipiDocs.put("P", new String[]{"Parcella", ""}); //Parcella
        p_tipiDocs.put("Q", new String[]{"Preventivo", ""}); //Preventivo
        p_tipiDocs.put("R", new String[]{"Ricevuta fiscale", ""}); //Ricevuta fiscale
        p_tipiDocs.put("S", new String[]{"Preventivo fornitore", ""}); //Preventivo fornitore
        p_tipiDocs.put("H", new String[]{"Arrivi merce fornitore", ""});// Ddt fornitori
       
    }//GEN-LAST:event_daoMask1DaoEventReady

    private void cmdSeleziona1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSeleziona1ActionPerformed
        // The same settings window that the Ready handler opens when the VAT mapping is empty.
        openImpostazioni();
    }//GEN-LAST:event_cmdSeleziona1ActionPerformed

    private void cmbTipoContItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbTipoContItemStateChanged
        // Only the SELECTED event acts. Switching from D to M fires a DESELECTED event for D and
        // then a SELECTED event for M, and only the second one updates the field.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            if (cmbTipoCont.getValue().equals("M")) {
                txtDataCont.setEnabled(true);
                txtDataCont.setObligatory(true);
            } else {
                txtDataCont.setEnabled(false);
                txtDataCont.setObligatory(false);
            }
        }
    }//GEN-LAST:event_cmbTipoContItemStateChanged

    private void cmbCompIvaItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbCompIvaItemStateChanged
        // Same selection rule as cmbTipoContItemStateChanged, applied to the VAT competence date
        // field.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            if (cmbCompIva.getValue().equals("M")) {
                txtDataCompIva.setEnabled(true);
                txtDataCompIva.setObligatory(true);
            } else {
                txtDataCompIva.setEnabled(false);
                txtDataCompIva.setObligatory(false);
            }
        }
    }//GEN-LAST:event_cmbCompIvaItemStateChanged


    /**
     * Runs the whole import off the event thread. It parses and validates, shows the list,
     * registers the rows the user confirms, then prints the registrations made. Every error that
     * reaches the outer catch becomes a single message, and the worker returns null.
     */
    private void elabora() {
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // Turned on here and turned off in done(), which SwingWorker runs after
                // doInBackground finishes, whether it returns or throws.
                daoMask1.setWaitProcessVisibile(true);
                p_rifReg = new Vector<>();

                // Reloaded so that VAT-code changes saved in the settings window since the frame
                // opened are used in this run.
                p_mappaCodiciIva = DdPrUtils.getMappaCodiciIva();

                try {
                    File f = new File(txtFile.getString());
                    if (!f.exists()) {
                        throw new Exception("Il file '" + f.toString() + "' non esiste.");
                    }

                    // Both must be recreated before elaboraImponibili runs, because getPercIva
                    // appends to p_logMsg and caches rates in p_percIva.
                    p_logMsg = new StringBuilder();
                    p_percIva = new HashMap<>();

                    // The whole file is read into memory with the single-argument commons-io
                    // overload, which uses the platform default charset. The text is passed
                    // through cleanXml before JAXB parses it.
                    String xmlString = FileUtils.readFileToString(f);
                    xmlString = VePrXmlFattElettronica12.cleanXml(xmlString);

                    JAXBContext jaxbContext = JAXBContext.newInstance(EasyfattDocuments.class);
                    Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

                    EasyfattDocuments documents = (EasyfattDocuments) jaxbUnmarshaller.unmarshal(new StringReader(xmlString));

                    // A file with no documents raises an exception that the outer catch shows as
                    // "Errore. Nessun documento nel file".
                    if (documents.getDocuments().getDocument().size() == 0) {
                        throw new Exception("Nessun documento nel file");
                    }

                    // A revenue account is required for any import, because registraDoc always
                    // posts a revenue row. With p_isRSM the two country codes are also required,
                    // because they decide the causale and the revenue account.
                    if (DdPrUtils.getContoRicavi().trim().equals("")) {
                        throw new Exception("Conto ricavi non definito");
                    }

                    if (p_isRSM) {
                        if (DdPrUtils.getCodiceNazioneItalia().trim().equals("")) {
                            throw new Exception("Codice nazione Italia non definito");
                        }
                        if (DdPrUtils.getCodiceNazioneRSM().trim().equals("")) {
                            throw new Exception("Codice nazione San Marino non definito");
                        }
                        if (DdPrUtils.getContoRicavi().trim().equals("")) {
                            throw new Exception("Conto ricavi non definito");
                        }
                    }

                    // dl holds one row per XML document. The columns that start with an underscore
                    // carry the parsed document and its VAT breakdown for registraDoc and are left
                    // out of the displayed copy.
                    Iterator<DocumentType> it1 = documents.getDocuments().getDocument().iterator();
                    DaoList dl = new DaoList();
                    dl.setColumnName(new String[]{
                        "OK", "TIPO_DOC", "DESC_TIPO_DOC", "N_DOC", "SERIE_DOC", "DT_DOC", "CLI_DANEA",
                        "PIVA_CODFISC", "SO_CODICE", "SO_RAGSOC", "TOTALE", "IMPONIBILE", "IVA", "ERRORI",
                        "_IMPONIBILI", "_DOCXML"
                    });

                    while (it1.hasNext()) {
                        DocumentType doc = it1.next();
                        String tipoDoc = DaoString.getNotNullString(doc.getDocumentType());
                        // Element [0] of the type table is the description shown in the list. The
                        // accounting type in [1] is read later in registraDoc.
                        String descTipoDoc = p_tipiDocs.get(tipoDoc)[0];
                        String piva = DaoString.getNotNullString(doc.getCustomerVatCode()).trim();
                        String codFisc = DaoString.getNotNullString(doc.getCustomerFiscalCode()).trim();
                        String nDoc = DaoString.getNotNullString(doc.getNumber());
                        String serieDoc = DaoString.lTrim(DaoString.getNotNullString(doc.getNumbering()), "/");
                        // A date that does not parse ends the whole run through the outer catch,
                        // not just this document.
                        Date dtDoc = p_formatDate.parse(DaoString.getNotNullString(doc.getDate()));
                        String soggDanea = DaoString.getNotNullString(doc.getCustomerName());
                        // These three XML totals are only shown in the list. elaboraImponibili
                        // reads them again itself for the consistency check.
                        BigDecimal totDoc = DaoNumeric.toBigDecimal(doc.getTotal());
                        BigDecimal totImp = DaoNumeric.toBigDecimal(doc.getTotalWithoutTax());
                        BigDecimal totIva = DaoNumeric.toBigDecimal(doc.getVatAmount());
                        String soCodice = "";
                        String soRagSoc = "";

                        //Cerco il soggetto
                        BaEnSoggetto enSogg = null;
                        // The subject is searched by VAT number first. The fiscal code is tried
                        // only when there is no VAT number or that lookup threw. A lookup that
                        // returns normally counts as found, and a lookup that throws counts as not
                        // found.
                        boolean soggFound = false;

                        if (!piva.equals("")) {
                            try {
                                enSogg = BaEnSoggetto.getByPartitaIva(daoMask1.getConnection(), daoMask1.getSetupFilter(), piva,
                                        true, false, true, true);
                                soggFound = true;
                            } catch (Exception ex) {
                            }
                        }

                        if (!codFisc.equals("") && soggFound == false) {
                            try {
                                enSogg = BaEnSoggetto.getByCodFiscale(daoMask1.getConnection(), daoMask1.getSetupFilter(), codFisc,
                                        true, false, true, true);
                                soggFound = true;
                            } catch (Exception ex) {
                            }
                        }

                        if (soggFound) {
                            // When the subject is found, its code and company name fill SO_CODICE,
                            // which registraDoc uses as the customer code, and the name column of
                            // the list.
                            soCodice = (String) enSogg.GetField("SO_CODICE", "");
                            soRagSoc = (String) enSogg.GetField("SO_RAGSOC", "");
                        }

                        // Keys match the column names set on dl, so each row lines up with its
                        // column.
                        HashMap<String, Object> row = new HashMap<>();
                        row.put("OK", "");
                        row.put("TIPO_DOC", tipoDoc);
                        row.put("DESC_TIPO_DOC", descTipoDoc);
                        row.put("N_DOC", nDoc);
                        row.put("SERIE_DOC", serieDoc);
                        row.put("DT_DOC", dtDoc);
                        row.put("CLI_DANEA", soggDanea);
                        row.put("PIVA_CODFISC", piva);
                        row.put("SO_CODICE", soCodice);
                        row.put("SO_RAGSOC", soRagSoc);
                        row.put("TOTALE", totDoc);
                        row.put("IMPONIBILE", totImp);
                        row.put("IVA", totIva);

                        // A document is OK only if its type is I, J, F, N or O, its subject was
                        // found, and its VAT breakdown has no error. errDescr accumulates " -
                        // reason" pieces. A wrong type plus a missing subject gives " - Tipo
                        // documento non gestito - Soggetto non trovato".
                        boolean okDoc = true;
                        String errDescr = "";

                        if (!tipoDoc.equals("I") && !tipoDoc.equals("J") && !tipoDoc.equals("F")
                                && !tipoDoc.equals("N") && !tipoDoc.equals("O")) {
                            okDoc = false;
                            errDescr += " - Tipo documento non gestito";
                        }

                        if (!soggFound) {
                            okDoc = false;
                            errDescr += " - Soggetto non trovato";
                        }

                        // The parsed document travels with the row, so registraDoc can read its
                        // rows, charges and payments without parsing the file again.
                        row.put("_DOCXML", doc);

                        // Also runs for rejected documents, so VAT-mapping problems reach p_logMsg
                        // and the errors column for every document in the file.
                        ImportiDanea importi = elaboraImponibili(doc);
                        row.put("_IMPONIBILI", importi);

                        if (importi.error) {
                            okDoc = false;
                            errDescr = errDescr + importi.errorDescr.toString();
                        }

                        if (okDoc) {
                            // The "OK" marker is the only gate registraDoc checks before posting.
                            row.put("OK", "OK");
                        }

                        row.put("ERRORI", errDescr);
                        dl.rowAdd(row);
                    }

                    // If any VAT-mapping problem was logged while parsing, the log is shown before
                    // the list, so the user sees the cause before choosing rows.
                    if (p_logMsg.toString().length() != 0) {
                        DaoLogForm log = new DaoLogForm(true);
                        log.setHtmlMode(false);
                        log.addText(p_logMsg.toString());
                        log.setVisible(true);
                    }

                    if (dl.size() > 0) {
                        DaoShowData s = new DaoShowData(daoMask1.getMainFrame(),
                                true, daoMask1.getConnection(), daoMask1.getSetupFilter());
                        s.setTitle("Elenco documenti");
                        s.getDaoMask().setCaptionCancel("Annulla");
                        s.getDaoMask().setCaptionOk("Conferma");
                        s.setEnterConferma(true);
                        // Multi-select lets several documents be posted in one pass. Sorting is
                        // off because the indexes from getSelectedRows are applied straight to dl,
                        // so the displayed order must stay dl's order.
                        s.setMultiselect(true);
                        s.setSortable(false);

                        s.addColumnDefinition(new DaoTableColumnDefinition("OK", 30, "TEXT"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("Tipo doc.", 50, "TEXT"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("Descr. tipo doc.", 120, "TEXT"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("N. doc.", 70, "TEXT"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("Serie", 60, "TEXT"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("Data", 90, "DATE"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("Cliente Danea", 200, "TEXT"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("P.Iva/C.F.", 100, "TEXT"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("Cod. soggetto", 90, "TEXT"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("Rag. sociale", 200, "TEXT"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("Totale doc.", 100, "AMOUNT"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("Imponibile", 100, "AMOUNT"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("Iva", 100, "AMOUNT"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("Errori", 500, "TEXT"));

                        // Only the displayed columns are copied. The hidden underscore columns
                        // stay in dl and are reached by row index after confirmation.
                        DaoList dlShow = dl.getDaoList(new String[]{
                            "OK", "TIPO_DOC", "DESC_TIPO_DOC", "N_DOC", "SERIE_DOC", "DT_DOC", "CLI_DANEA",
                            "PIVA_CODFISC", "SO_CODICE", "SO_RAGSOC", "TOTALE", "IMPONIBILE", "IVA", "ERRORI"
                        });

                        s.setData(dlShow);
                        s.setVisible(true, true);

                        // Nothing is posted unless the list is confirmed. Cancelling shows
                        // "Operazione annullata." instead.
                        if (s.isConfirmed()) {
                            // Without a valid licence the run stops here with a message, before
                            // any row is written. The finally block still runs.
                            if (DaoSingletonObjectProvider.isLicOk() == false) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Funzione non disponibile in modalità demo.", 1, false, false);
                                return null;
                            }

                            int[] selRows = s.getSelectedRows();
                            // Recreated so that the log shown after posting lists only
                            // registration results, not parsing messages.
                            p_logMsg = new StringBuilder();

                            boolean ok = true;
                            // Each selected row is tried even after a failure. ok ends true only
                            // if every registraDoc call returned true. Selected rows not marked OK
                            // fail inside registraDoc and are logged there.
                            for (int z = 0; z < selRows.length; z++) {
                                boolean okReg = registraDoc(dl.getRow(selRows[z]));
                                ok = ok && okReg;
                            }

                            if (!ok) {
                                JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                        "Elaborazione terminata con errori. Verifica il log dell'elaborazione.", "Attenzione", JOptionPane.WARNING_MESSAGE);
                            }

                            // The registration log is always shown after confirmation, including
                            // when every row succeeded.
                            DaoLogForm log = new DaoLogForm(true);
                            log.setHtmlMode(false);
                            log.addText(p_logMsg.toString());
                            log.setVisible(true);

                            if (ok) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                            }

                            //Stampa delle registrazioni effettuate
                            if (p_rifReg.size() > 0) {
                                // One unique id tags this run's rows in TMP_PRINOTA. The report
                                // filters on it through ID_SESSIONE, and the same id deletes the
                                // rows after the print dialog.
                                String id = DaoString.getUID(this);
                                String filter = daoMask1.getSetupFilter();
                                Iterator<RiferimentiReg> itRif = p_rifReg.iterator();

                                try {
                                    while (itRif.hasNext()) {
                                        RiferimentiReg rif = itRif.next();

                                        // One temporary row per saved registration, carrying its
                                        // fiscal year, number and registration date.
                                        DaoQueryDML ins = new DaoQueryDML(daoMask1.getConnection(), "TMP_PRINOTA");
                                        ins.addField(new FieldValue("TP_UID", Types.VARCHAR, id));
                                        ins.addField(new FieldValue("TP_FILTER", Types.VARCHAR, filter));
                                        ins.addField(new FieldValue("TP_ESERCIZIO", Types.VARCHAR, rif.esercizio));
                                        ins.addField(new FieldValue("TP_NUMREG", Types.BIGINT, rif.numReg));
                                        ins.addField(new FieldValue("TP_DATREG", Types.DATE, rif.dtReg));
                                        ins.executeInsert();
                                    }

                                    final UtReport rep = new UtReport(daoMask1, "PRIMANOTA_SESSIONE", filter, p_main.getUsername());
                                    rep.addParameter("sottotitolo", "(Stampa immediata)");
                                    rep.addQueryParameter(new DaoFilterParam("ID_SESSIONE", id, Types.VARCHAR));
                                    // Links in the printed report open the registration ("REG"),
                                    // the ledger of an account ("CONTO"), or the ledger of an
                                    // account for one subject ("SOGG"). Other link types are
                                    // ignored.
                                    rep.setLinkListener(new JRHyperlinkListener() {
                                        @Override
                                        public void gotoHyperlink(JRPrintHyperlink jrph) throws JRException {
                                            HashMap<String, Object> params = rep.getLinkParameter(jrph);
                                            String tipo = DaoString.getNotNullString(params.get("tipo_link"));

                                            if (tipo.equals("REG")) {
                                                String eserc = DaoString.getNotNullString(params.get("esercizio"));
                                                Long numReg = DaoNumeric.toLong(params.get("numreg"));
                                                Date dtReg = (Date) params.get("datreg");

                                                UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), eserc, numReg, dtReg);
                                            } else if (tipo.equals("CONTO")) {
                                                String conto = DaoString.getNotNullString(params.get("conto"));
                                                BaAnPdc.showMastrino(conto, "");
                                            } else if (tipo.equals("SOGG")) {
                                                String conto = DaoString.getNotNullString(params.get("conto"));
                                                String sogg = DaoString.getNotNullString(params.get("soggetto"));
                                                BaAnPdc.showMastrino(conto, sogg);
                                            }
                                        }
                                    });
                                    
                                    // The temporary rows are deleted only after this call returns,
                                    // so the report can read them while it is shown.
                                    rep.showPrintDialog();

                                    DaoQueryDML del = new DaoQueryDML(daoMask1.getConnection(), "TMP_PRINOTA");
                                    del.addKey(new KeyValue("TP_UID", Types.VARCHAR, id));
                                    del.executeDelete();
                                } catch (Exception ex) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                                }
                            }
                        } else {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 1, false, true);
                        }
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento da importare.", 1, false, true);
                    }
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    return null;
                } finally {
                    // In finally, so it runs after success, an error, or the early return on the
                    // licence check.
                    UtSingletonObjectProvider.removeEnFissi();
                }

                return null;
            };

            @Override
            protected void done() {
                // SwingWorker calls done on the event thread after doInBackground ends, so the
                // wait indicator is hidden whatever the outcome.
                super.done();
                daoMask1.setWaitProcessVisibile(false);
            }

        };

        w.execute();
    }

    /**
     * Posts one listed document and returns true only if its ledger entry was saved and, when
     * requested, its due dates too. Every outcome adds one line to p_logMsg. A due-date failure
     * after the entry was saved still returns false, and the entry and its p_rifReg reference
     * stay.
     */
    private boolean registraDoc(DaoList row) {
        boolean result = true;
        String nDoc = DaoString.getNotNullString(row.getValue(0, "N_DOC"));
        String serieDoc = DaoString.getNotNullString(row.getValue(0, "SERIE_DOC"));
        Date dtDoc = (Date)row.getValue(0, "DT_DOC");
        // The fiscal year is picked from the document date, not from the registration date chosen
        // in cmbTipoCont.
        String esercizio = BaEnEsercizio.getEsercizioByDate(daoMask1.getConnection(), daoMask1.getSetupFilter(), dtDoc, "", null);
        DocumentType doc = (DocumentType) row.getValue(0, "_DOCXML");
        ImportiDanea importi = (ImportiDanea) row.getValue(0, "_IMPONIBILI");
        String codCli = DaoString.getNotNullString(row.getValue(0, "SO_CODICE"));

        new BaEnFissi(daoMask1.getConnection(), daoMask1.getSetupFilter());

        try {
            // Rows not marked OK by elabora are refused with their listed errors. The catch below
            // logs them as "*** ERR - Errore: documento non registrabile per ...".
            if (!DaoString.getNotNullString(row.getValue(0, "OK")).trim().equals("OK")) {
                throw new Exception("documento non registrabile per " + DaoString.getNotNullString(row.getValue(0, "ERRORI")) + " - ");
            }

            //Controllo se la registrazione è già presente
            boolean registrazionePresente = true;

            // A normal return from the lookup means an entry with the same number, series and date
            // already exists. Any exception is taken as "not present". A document already posted
            // is logged and returns false without being written again.
            try {
                BaEnRegistrazionePN.getRifDocumento(daoMask1.getConnection(), daoMask1.getSetupFilter(), nDoc, serieDoc, dtDoc, true);
            } catch (Exception ex) {
                registrazionePresente = false;
            }

            if (!registrazionePresente) {
                //Cerco l'esercizio
                BaEnEsercizio enEser = new BaEnEsercizio(esercizio);
                // The fiscal year must exist, because its currency (ES_VALUTA) drives the exchange
                // rate used on both the entry and the due dates.
                if (!enEser.Exists()) {
                    throw new Exception("Esercizio '" + esercizio + "' non presente");
                }

                int valuta = DaoNumeric.toInteger(enEser.GetField("ES_VALUTA"));
                // The exchange rate is computed for the fiscal year's currency at the document
                // date.
                BaPrCalcCambio procCambio = new BaPrCalcCambio(daoMask1.getConnection(), daoMask1.getSetupFilter(), valuta, dtDoc);
                Double cambio = procCambio.getCambio();
                // "M" uses the date typed in the form, and "D" uses the document date. If the user
                // picked "D", the typed fields are ignored.
                Date dataCont = cmbTipoCont.getValue().equals("M") ? (Date) txtDataCont.getValue() : dtDoc;
                Date dataCompIva = cmbCompIva.getValue().equals("M") ? (Date) txtDataCompIva.getValue() : dtDoc;

                //Recupero i dati del cliente
                BaEnSoggetto enSogg = new BaEnSoggetto(codCli);
                if (!enSogg.Exists()) {
                    throw new Exception("Soggetto '" + codCli + "' non trovato.");
                }

                // The customer record supplies the receivable account CL_PDC for the first row,
                // and CL_PARTITE and CL_CODPAG for the due dates.
                BaEnCliente enCli = enSogg.Cliente();
                if (!enCli.Exists()) {
                    throw new Exception("Cliente '" + codCli + "' non trovato.");
                }

                // Only FA, NA or ND can appear here, because the OK check already excluded the
                // other types.
                String tipoDoc = p_tipiDocs.get(doc.getDocumentType())[1];
                // The default invoice causale. It is replaced for exports from the SM setup, and
                // for debit notes and credit notes, below.
                String causale = DdPrUtils.getCausaleRegFatture();
                // Amounts keep the sign of the XML. Credit notes (NA) are told apart by the column
                // they are posted in. Totals, VAT lines, charges, revenue and due dates are all
                // multiplied by this.
                double moltiplicatore = 1d;

                int nRiga = 0;
                double totDare = 0d;
                double totAvere = 0d;
                // totDoc carries the sign of moltiplicatore. setTotDocValuta below takes the
                // XML total directly.
                double totDoc = DaoNumeric.toBigDecimal(doc.getTotal()).doubleValue()* moltiplicatore;
                // The currency amount is set equal to totDoc with no conversion through the
                // exchange rate.
                double totDocV = totDoc;

                // For FA with p_isRSM and a customer whose SO_NAZIONE equals the Italy code, a
                // zero VAT total picks the exempt-export causale and any other total picks the VAT
                // export causale. An empty setting falls back to the plain invoice causale.
                if (tipoDoc.equals("FA")) {
                    //Fattura da San Marino verso cliente italiano: causale export
                    if (p_isRSM && ((String) enSogg.GetField("SO_NAZIONE", "")).equals(DdPrUtils.getCodiceNazioneItalia())) {
                        if (DaoNumeric.toBigDecimal(doc.getVatAmount()).compareTo(BigDecimal.ZERO) == 0) {
                            causale = DdPrUtils.getCausaleRegFattureExpEsenz();
                        } else {
                            causale = DdPrUtils.getCausaleRegFattureExpIva();
                        }

                        if (causale.trim().equals("")) {
                            causale = DdPrUtils.getCausaleRegFatture();
                        }
                    }
                } else if (tipoDoc.equals("ND")) {
                    // A debit-note causale is optional. Without one the invoice causale is used.
                    if (!DdPrUtils.getCausaleRegND().equals("")) {
                        causale = DdPrUtils.getCausaleRegND();
                    }
                } else if (tipoDoc.equals("NA")) {
                    // A credit-note causale is required. Without one, this document fails and is
                    // logged, and the loop in elabora moves on.
                    if (DdPrUtils.getCausaleRegNC().equals("")) {
                        throw new Exception("Causale registrazione note di credito non definita");
                    }

                    causale = DdPrUtils.getCausaleRegNC();
                }

                //Cerco la causale
                BaEnCauCont enCau = new BaEnCauCont(causale);
                // The causale must exist, because its CC_TIPMERC and CC_CONTOIVA set the goods
                // type and the VAT account of the entry.
                if (!enCau.Exists()) {
                    throw new Exception("Causale '" + causale + "' inesistente.");
                }

                String tipoMerce = (String)enCau.GetField("CC_TIPMERC", "");
                BaDaPrimanota pnt = new BaDaPrimanota(daoMask1.getConnection(), esercizio, daoMask1.getSetupFilter());
                pnt.setDatReg(dataCont);
                pnt.setDatComp(dataCompIva);
                pnt.setCausale(causale);
                // Every imported entry gets registration type "E" and a sales distinct number of
                // 0.
                pnt.setTipoRegistrazione("E");
                pnt.setNumDoc(nDoc);
                pnt.setDatDoc(dtDoc);
                pnt.setSerieDoc(serieDoc);
                pnt.setTipoMerce(tipoMerce);
                pnt.setTotDoc(totDoc);
                pnt.setTotDocValuta(DaoNumeric.toBigDecimal(doc.getTotal()).doubleValue());
                pnt.setValuta(valuta);
                pnt.setCambio(cambio);
                pnt.setNote(txtNote.getString());
                pnt.setNDistVend(new Integer(0));

                //Corpo
                Hashtable<String, Object> ht = new Hashtable<>();

                // The first body row is the customer's receivable account for the document total,
                // with the customer as subject and no VAT data.
                ht.put("PNC_CONTO", (String)enCli.GetField("CL_PDC", ""));
                ht.put("PNC_SOGGETTO", codCli);
                ht.put("PNC_CODIVA", "");
                ht.put("PNC_IMPON", new Double(0));
                ht.put("PNC_IMPONV", new Double(0));
                ht.put("PNC_TIPMERCE", "");
                ht.put("PNC_NOTE", "");
                ht.put("PNC_NUMGIO", new Long(0));

                // Invoices and debit notes debit the customer account, and credit notes credit it.
                // Only types FA, ND and NA reach here, because the OK check lets through only I,
                // J, F, N and O. F has accounting type FA in p_tipiDocs.
                if ( tipoDoc.equals("FA") || tipoDoc.equals("ND")) {
                    ht.put("PNC_IMPDAR", totDoc);
                    ht.put("PNC_IMPDARV", totDocV);
                    ht.put("PNC_IMPAVE", new Double(0));
                    ht.put("PNC_IMPAVEV", new Double(0));
                    totDare += totDoc;
                }

                if (tipoDoc.equals("NA")) {
                    ht.put("PNC_IMPDAR", new Double(0));
                    ht.put("PNC_IMPDARV", new Double(0));
                    ht.put("PNC_IMPAVE", totDoc);
                    ht.put("PNC_IMPAVEV", totDocV);
                    totAvere += totDoc;
                }

                pnt.rowAddCorpo(ht);
                nRiga++;

                //Inserisco l'iva
                String contoIva = ((String)enCau.GetField("CC_CONTOIVA", "")).trim();
                // Without a VAT account on the causale, posting fails unless p_isRSM is true and
                // the XML VAT total is exactly zero. Only in that case are the VAT rows skipped.
                boolean registraIva = true;

                if (contoIva.equals("")) {
                    if (!p_isRSM) {
                        throw new Exception("Conto iva non definito su causale contabile '" + causale + "'");
                    }

                    if (DaoNumeric.toBigDecimal(doc.getVatAmount()).compareTo(BigDecimal.ZERO) != 0) {
                        throw new Exception("Conto iva non definito su causale contabile '" + causale + "'");
                    }

                    registraIva = false;
                }

                if (registraIva) {
                    // One VAT row per XML VAT code in the breakdown. HashMap gives no fixed order,
                    // so the order of these rows can differ from run to run.
                    Iterator<String> itImp = importi.imponibili.keySet().iterator();

                    while (itImp.hasNext()) {
                        String key = itImp.next();
                        ImportiDanea.DettImpon dataImpon = importi.imponibili.get(key);

                        // Each key reaching here was found in p_mappaCodiciIva during
                        // elaboraImponibili, because otherwise the document would have been marked
                        // with an error and refused at the OK check.
                        String codIva = p_mappaCodiciIva.get(key);
                        ht = new Hashtable<>();
                        ht.put("PNC_CONTO", contoIva);
                        ht.put("PNC_SOGGETTO", "");
                        ht.put("PNC_CODIVA", codIva);
                        ht.put("PNC_IMPON", dataImpon.imponibile.doubleValue()*moltiplicatore);
                        ht.put("PNC_IMPONV", dataImpon.imponibile.doubleValue()*moltiplicatore);
                        ht.put("PNC_TIPMERCE", tipoMerce);
                        ht.put("PNC_NOTE", "");
                        ht.put("PNC_NUMGIO", new Long(0));

                        // Invoices and debit notes put the tax in the credit column. Credit notes
                        // put it in the debit column, opposite to the customer row.
                        if (tipoDoc.equals("FA") || tipoDoc.equals("ND")) {
                            ht.put("PNC_IMPDAR", new Double(0));
                            ht.put("PNC_IMPDARV", new Double(0));
                            ht.put("PNC_IMPAVE", dataImpon.imposta.doubleValue()*moltiplicatore);
                            ht.put("PNC_IMPAVEV", dataImpon.imposta.doubleValue()*moltiplicatore);
                            totAvere += dataImpon.imposta.doubleValue();
                        }

                        if (tipoDoc.equals("NA")) {
                            ht.put("PNC_IMPDAR", dataImpon.imposta.doubleValue()*moltiplicatore);
                            ht.put("PNC_IMPDARV", dataImpon.imposta.doubleValue()*moltiplicatore);
                            ht.put("PNC_IMPAVE", new Double(0));
                            ht.put("PNC_IMPAVEV", new Double(0));
                            totDare += dataImpon.imposta.doubleValue();
                        }

                        // The tax amount and the taxable amount are both stored on the VAT row, so
                        // the VAT registers can be built from it.
                        ht.put("PNC_IMPOSTA", dataImpon.imposta.doubleValue()*moltiplicatore);
                        ht.put("PNC_IMPOSTAV", dataImpon.imposta.doubleValue()*moltiplicatore);
                        pnt.rowAddCorpo(ht);
                        nRiga++;
                    }
                }

                //Inserisco le spese
                if (importi.speseImporto.compareTo(BigDecimal.ZERO) != 0) {
                    double importo = importi.speseImporto.doubleValue() * moltiplicatore;
                    // With prices including VAT a charge with a VAT code is split back to its net
                    // part, as in elaboraImponibili.
                    if (doc.isPricesIncludeVat() && !importi.speseVatCode.equals("")) {
                        importo = DaoMath.scorpora(importo, getPercIva(importi.speseVatCode, importi), p_nDec);
                    }
                    double importoV = importo;
                    // Charges go to the charges account if one is set. Otherwise they go to the
                    // revenue account, which becomes the RSM revenue account for subjects whose
                    // SO_NAZIONE equals the SM country code.
                    String contoSpese = DdPrUtils.getContoSpese();

                    if (contoSpese.equals("")) {
                        contoSpese = DdPrUtils.getContoRicavi();

                        if (p_isRSM && enSogg.GetField("SO_NAZIONE", "").equals(DdPrUtils.getCodiceNazioneRSM())) {
                            contoSpese = DdPrUtils.getContoRicaviRSM();
                        }
                    }

                    ht = new Hashtable<>();
                    ht.put("PNC_CONTO", contoSpese);
                    ht.put("PNC_SOGGETTO", "");
                    ht.put("PNC_CODIVA", "");
                    ht.put("PNC_IMPON", new Double(0));
                    ht.put("PNC_IMPONV", new Double(0));
                    ht.put("PNC_TIPMERCE", "");
                    ht.put("PNC_NOTE", "");
                    ht.put("PNC_NUMGIO", new Long(0));

                    // Charges sit on the same side as revenue: credit for invoices and debit
                    // notes, debit for credit notes.
                    if ( tipoDoc.equals("FA") || tipoDoc.equals("ND")) {
                        ht.put("PNC_IMPDAR", new Double(0));
                        ht.put("PNC_IMPDARV", new Double(0));
                        ht.put("PNC_IMPAVE", importo);
                        ht.put("PNC_IMPAVEV", importoV);
                    }

                    if (tipoDoc.equals("NA")) {
                        ht.put("PNC_IMPDAR", importo);
                        ht.put("PNC_IMPDARV", importoV);
                        ht.put("PNC_IMPAVE", new Double(0));
                        ht.put("PNC_IMPAVEV", new Double(0));
                    }

                    pnt.rowAddCorpo(ht);
                    nRiga++;
                }

                //Inserisco il ricavo delle righe documento
                BigDecimal importoCorpo = new BigDecimal(BigInteger.ZERO);

                // Revenue is the sum of the row totals. With prices including VAT each row with a
                // VAT code is split back to its net part, as in elaboraImponibili.
                for (RowType rowCorpo : doc.getRows().getRow()) {
                    // Unlike elaboraImponibili, rows with no VAT code are also added here, so
                    // their totals count as revenue at full value.
                    BigDecimal totRiga = rowCorpo.getTotal();
                    String vatRiga = DaoString.getNotNullString(rowCorpo.getVatCode().getValue()).trim();
                    if (doc.isPricesIncludeVat() && !vatRiga.equals("")) {
                        totRiga = new BigDecimal(DaoMath.scorpora(DaoNumeric.toDecimal(totRiga).doubleValue(), getPercIva(vatRiga, importi), p_nDec));
                    }
                    importoCorpo = importoCorpo.add(totRiga);
                }

                // The revenue row carries the summed net row totals. The charges and VAT rows
                // above carry the rest of the document total.
                double importo = importoCorpo.doubleValue()*moltiplicatore;
                double importoV = importo;

                ht = new Hashtable<>();
                String contoRicavo = DdPrUtils.getContoRicavi();

                // The SM country subjects go to the separate RSM revenue account. Every other
                // subject uses the standard revenue account, which elabora already required to be
                // set.
                if (p_isRSM && enSogg.GetField("SO_NAZIONE", "").equals(DdPrUtils.getCodiceNazioneRSM())) {
                    contoRicavo = DdPrUtils.getContoRicaviRSM();
                }

                ht.put("PNC_CONTO", contoRicavo);
                ht.put("PNC_SOGGETTO", "");
                ht.put("PNC_CODIVA", "");
                ht.put("PNC_IMPON", new Double(0));
                ht.put("PNC_IMPONV", new Double(0));
                ht.put("PNC_TIPMERCE", "");
                ht.put("PNC_NOTE", "");
                ht.put("PNC_NUMGIO", new Long(0));

                if (tipoDoc.equals("FA") || tipoDoc.equals("ND")) {
                    ht.put("PNC_IMPDAR", new Double(0));
                    ht.put("PNC_IMPDARV", new Double(0));
                    ht.put("PNC_IMPAVE", importo);
                    ht.put("PNC_IMPAVEV", importoV);
                }

                if (tipoDoc.equals("NA")) {
                    ht.put("PNC_IMPDAR", importo);
                    ht.put("PNC_IMPDARV", importoV);
                    ht.put("PNC_IMPAVE", new Double(0));
                    ht.put("PNC_IMPAVEV", new Double(0));
                }

                // recAdd saves the header and all body rows in one call. Its boolean becomes this
                // method's result unless the due-date step later throws.
                pnt.rowAddCorpo(ht);
                result = pnt.recAdd();

                if (!result) {
                    p_logMsg.append("*** ERR - Errore su registrazione contabile per fattura n. " + nDoc +
                                    (!serieDoc.equals("") ? "/" + serieDoc : "") + " del " +
                                    UtSingletonObjectProvider.getDateFormatter().format(dtDoc)).append(System.lineSeparator());
                } else {
                    p_logMsg.append("OK - Registrata fattura n. " + nDoc + (!serieDoc.equals("") ? "/" + serieDoc : "") + " del " +
                                    UtSingletonObjectProvider.getDateFormatter().format(dtDoc)).append(System.lineSeparator());

                    // The reference is added only after a successful save, so the session print
                    // lists only entries that exist.
                    RiferimentiReg rif = new RiferimentiReg(esercizio, pnt.getNumReg(), dataCont);
                    p_rifReg.add(rif);

                    //Genero le scadenze
                    if (chkScadenze.getValue().equals("S")) {
                        // Due dates are created only when the form checkbox is "S" and the
                        // customer's CL_PARTITE is "S". A missing CL_PARTITE reads as "N".
                        boolean creaPartite = ((String)enCli.GetField("CL_PARTITE", "N")).equals("S");

                        if (creaPartite) {
                            String codPag = (String)enCli.GetField("CL_CODPAG", "");
                            String abi = "";
                            String cab = "";
                            String iban = "";

                            // A customer with no payment code gets the default from the settings,
                            // and no bank data. Bank data is looked up only for the customer's own
                            // payment code, and a null result leaves ABI, CAB and IBAN empty.
                            if (codPag.equals("")) {
                                codPag = DdPrUtils.getCodPagamentoDefault();
                            } else {
                                CalcBanca cb = new CalcBanca(daoMask1.getConnection(), daoMask1.getSetupFilter());
                                Hashtable htBanca = cb.getDatiBanca("O", 0, codCli, codPag, false);

                                if (htBanca != null) {
                                    abi = DaoString.getNotNullString(htBanca.get("ABI"));
                                    cab = DaoString.getNotNullString(htBanca.get("CAB"));
                                    iban = DaoString.getNotNullString(htBanca.get("IBAN"));
                                }
                            }

                            // The due-date record is linked to the saved entry by fiscal year,
                            // registration number and date, and carries the same document
                            // reference and totals.
                            BaDaPartite part = new BaDaPartite(daoMask1.getConnection(), daoMask1.getSetupFilter());
                            part.setTipo("C");
                            part.setManuale(false);
                            part.setEsercizio(esercizio);
                            part.setNumRegistrazione(pnt.getNumReg());
                            part.setDataRegistrazione(dataCont);
                            part.setDescrizione("");
                            part.setCodPagamento(codPag);
                            part.setSoggetto(codCli);
                            part.setNumDocumento(nDoc);
                            part.setSerieDocumento(serieDoc);
                            part.setDataDocumento(dtDoc);
                            part.setValuta(valuta);
                            part.setCambio(cambio);
                            part.setTotDocumento(totDoc);
                            part.setTotDocumentoVal(totDocV);
                            part.setChiusa(false);
                            part.setAbi(abi);
                            part.setCab(cab);
                            part.setIban(iban);

                            // One due-date row per XML payment, with its date and amount taken
                            // from the file rather than computed from the payment code.
                            for (PaymentType payment : doc.getPayments().getPayment()) {
                                Date dtScad = p_formatDate.parse(DaoString.getNotNullString(payment.getDate()));
                                double impScad = DaoNumeric.toBigDecimal(payment.getAmount()).doubleValue()*moltiplicatore;
                                double impScadV = impScad;

                                ht = new Hashtable<>();
                                ht.put("PAC_DTSCAD", dtScad);

                                // For invoices and debit notes, the open balance equals the debit
                                // amount.
                                if (tipoDoc.equals("FA") || tipoDoc.equals("ND")) {
                                    ht.put("PAC_DARE", new Double(impScad));
                                    ht.put("PAC_DAREV", new Double(impScadV));
                                    ht.put("PAC_AVERE", new Double(0));
                                    ht.put("PAC_AVEREV", new Double(0));
                                    ht.put("PAC_SALDO", new Double(impScad));
                                    ht.put("PAC_SALDOV", new Double(impScadV));
                                }

                                if (tipoDoc.equals("NA")) {
                                    ht.put("PAC_DARE", new Double(0));
                                    ht.put("PAC_DAREV", new Double(0));
                                    ht.put("PAC_AVERE", new Double(impScad));
                                    ht.put("PAC_AVEREV", new Double(impScadV));
                                    // For credit notes the balance is the negated credit amount,
                                    // so it comes out negative.
                                    ht.put("PAC_SALDO", new Double(impScad * -1));
                                    ht.put("PAC_SALDOV", new Double(impScadV * -1));
                                }

                                part.rowAddCorpo(ht);
                            }

                            // A failed save of the due dates throws, so the catch below logs it
                            // and the method returns false.
                            boolean resultPartita = part.recAdd();

                            if (!resultPartita) {
                                throw new Exception("Scadenze non registrate");
                            }
                        }
                    }
                }
            } else {
                // The line names the document by number, then "/series" when there is a series,
                // then the formatted date. Number 12 with series A reads "n. 12/A".
                p_logMsg.append("*** ERR - Registrazione contabile già presente per fattura n. " + nDoc +
                                (!serieDoc.equals("") ? "/" + serieDoc : "") + " del " +
                                UtSingletonObjectProvider.getDateFormatter().format(dtDoc)).append(System.lineSeparator());
                result = false;
            }
        } catch (Exception ex) {
            // Any exception in the steps above lands here. It sets the result to false and logs
            // the message with the document reference. The caller's loop then continues with the
            // next selected row.
            result = false;
            p_logMsg.append("*** ERR - Errore: " + ex.getMessage() + " per fattura n. " + nDoc +
                            (!serieDoc.equals("") ? "/" + serieDoc : "") + " del " +
                            UtSingletonObjectProvider.getDateFormatter().format(dtDoc)).append(System.lineSeparator());
        }

        return result;
    }

    /**
     * Builds the per-VAT-code taxable and tax breakdown of one document from its rows and its
     * charges, then checks the result against the XML totals. Every problem, from VAT mapping or
     * from the totals, sets result.error and appends to result.errorDescr, which elabora copies
     * into the row's errors.
     */
    private ImportiDanea elaboraImponibili(DocumentType doc) {
        ImportiDanea result = new ImportiDanea();
        // When the XML says prices include VAT, each amount is split back to its net part before
        // being added to the breakdown.
        boolean scorporaIva = doc.isPricesIncludeVat();
        Iterator<RowType> it1 = doc.getRows().getRow().iterator();

        while (it1.hasNext()) {
            RowType row = it1.next();
            // Rows with an empty VAT code are skipped entirely, so they add nothing to the
            // breakdown or to the computed totals.
            String vatCode = DaoString.getNotNullString(row.getVatCode().getValue()).trim();
            BigDecimal tot = DaoNumeric.toDecimal(row.getTotal());

            if (!vatCode.equals("")) {
                // The rate comes from the mapped local VAT code. An unmapped or unknown code
                // yields 0 and flags result.error.
                double perc = getPercIva(vatCode, result);

                BigDecimal imponibile;
                if (scorporaIva) {
                    imponibile = new BigDecimal(DaoMath.scorpora(tot.doubleValue(), perc, p_nDec));
                } else {
                    imponibile = tot;
                }

                // Rows sharing a VAT code are summed into one entry. For example, rows of 40 and
                // 60 with the same code give a taxable amount of 100 for that code.
                if (result.imponibili.containsKey(vatCode)) {
                    ImportiDanea.DettImpon dettImp = result.imponibili.get(vatCode);
                    dettImp.imponibile = dettImp.imponibile.add(imponibile);
                    continue;
                }

                ImportiDanea.DettImpon dettImp = result.new DettImpon();
                dettImp.imponibile = imponibile;
                result.imponibili.put(vatCode, dettImp);
            }
        }

        // The document-level charge is kept apart in speseImporto for registraDoc's charges row.
        // When it has a VAT code, it is also added to that code's taxable amount.
        result.speseDesc = DaoString.getNotNullString(doc.getCostDescription());
        result.speseVatCode = DaoString.getNotNullString(doc.getCostVatCode().getValue()).trim();
        result.speseImporto = DaoNumeric.toBigDecimal(doc.getCostAmount());

        if (!result.speseVatCode.equals("")) {
            double perc = getPercIva(result.speseVatCode, result);

            BigDecimal imponibile;
            if (scorporaIva) {
                imponibile = new BigDecimal(DaoMath.scorpora(result.speseImporto.doubleValue(), perc, p_nDec));
            } else {
                imponibile = result.speseImporto;
            }

            if (result.imponibili.containsKey(result.speseVatCode)) {
                ImportiDanea.DettImpon dettImp = result.imponibili.get(result.speseVatCode);
                dettImp.imponibile = dettImp.imponibile.add(imponibile);
            } else {
                ImportiDanea.DettImpon dettImp = result.new DettImpon();
                dettImp.imponibile = imponibile;
                result.imponibili.put(result.speseVatCode, dettImp);
            }
        }

        //Controllo i totali
        BigDecimal totImponibile = DaoNumeric.toBigDecimal(doc.getTotalWithoutTax());
        // These XML totals are the reference the computed breakdown must match exactly.
        BigDecimal totImposta = DaoNumeric.toBigDecimal(doc.getVatAmount());
        BigDecimal totGenerale = DaoNumeric.toBigDecimal(doc.getTotal());

        BigDecimal calcTotImponibile = new BigDecimal(0);
        BigDecimal calcTotImposta = new BigDecimal(0);
        BigDecimal calcTotGenerale = new BigDecimal(0);

        Iterator<String> itCodIva = result.imponibili.keySet().iterator();

        while (itCodIva.hasNext()) {
            String codIva = itCodIva.next();
            ImportiDanea.DettImpon dettImp = result.imponibili.get(codIva);
            // Each code's taxable amount is rounded to p_nDec before its tax is computed, and the
            // tax is rounded again. For example, a raw tax of 21.995 at 2 decimals becomes 22.00
            // with HALF_UP.
            dettImp.imponibile = dettImp.imponibile.setScale(p_nDec, RoundingMode.HALF_UP);

            double perc = getPercIva(codIva, result);
            dettImp.imposta = DaoMath.percentage(dettImp.imponibile, perc);
            dettImp.imposta = dettImp.imposta.setScale(p_nDec, RoundingMode.HALF_UP);

            calcTotImponibile = calcTotImponibile.add(dettImp.imponibile);
            calcTotImposta = calcTotImposta.add(dettImp.imposta);

            // The computed grand total is the sum of the rounded taxable and tax amounts over all
            // codes.
            calcTotGenerale = calcTotGenerale.add(dettImp.imposta).add(dettImp.imponibile);
        }

        // compareTo ignores scale, so 122.0 and 122.00 match. Any real difference, even 0.01 from
        // rounding, marks the document with an error and keeps it from being posted.
        if (totImponibile.compareTo(calcTotImponibile) != 0
            || totImposta.compareTo(calcTotImposta) != 0
            || totGenerale.compareTo(calcTotGenerale) != 0) {
            result.error = true;
            result.errorDescr.append(" - ").append("Totale docimento/imposta/imponibile non corrispondenti");
        }

        return result;
    }

    private void openImpostazioni() {
        // The window is created and added to the desktop on the event thread, so this can be
        // called safely from the Ready handler and the button alike.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DdMkImpostazioni imp = new DdMkImpostazioni();
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(imp);
                imp.setVisible(true);
            }
        });
    }

    /**
     * Carries one document's result from elaboraImponibili to registraDoc through the hidden
     * _IMPONIBILI column: the VAT breakdown, the charge data and the accumulated errors.
     */
    private class ImportiDanea {

        /**
         * Set by elaboraImponibili or getPercIva. While true, elabora does not mark the row OK, so
         * registraDoc refuses it.
         */
        public boolean error = false;
        public StringBuilder errorDescr = new StringBuilder();
        public String speseDesc = "";
        /**
         * Trimmed, and empty when the charge has no VAT code. registraDoc splits the charge only
         * when this is not empty.
         */
        public String speseVatCode = "";
        public BigDecimal speseImporto = new BigDecimal(0);

        /**
         * Keyed by the XML VAT code, not the local one. registraDoc translates each key through
         * p_mappaCodiciIva when it writes the VAT rows.
         */
        public HashMap<String, DettImpon> imponibili = new HashMap<>();

        /**
         * An inner class, so new entries are created through an ImportiDanea instance, as in
         * "result.new DettImpon()".
         */
        public class DettImpon {
            public BigDecimal imponibile = new BigDecimal(0);
            public BigDecimal imposta = new BigDecimal(0);
        }
    }

    /**
     * Resolves an XML VAT code to a rate. The code is translated through p_mappaCodiciIva, the
     * local code's CI_PERC is read, and the rate is cached in p_percIva. On a failed lookup it
     * returns 0, logs the reason and flags importi, so a document parsed with a missing code
     * cannot pass the OK check.
     */
    private double getPercIva(String vatCode, ImportiDanea importi) {
        double perc = 0;

        // The XML code is not in the mapping at all. The message names the XML code so it can be
        // added in the settings window.
        if (!p_mappaCodiciIva.containsKey(vatCode)) {
            String errDescr = "Codice iva non definito in impostazioni, codice Danea: " + vatCode;
            p_logMsg.append(errDescr).append(System.lineSeparator());
            importi.error = true;
            importi.errorDescr.append(" - " + errDescr);
        } else {
            String codIvaEvo = p_mappaCodiciIva.get(vatCode);

            // The first request for a local code reads BaEnCodiceIva and caches the rate. Later
            // requests in the same run reuse the cache.
            if (!p_percIva.containsKey(codIvaEvo)) {
                BaEnCodiceIva enIva = new BaEnCodiceIva(codIvaEvo);

                if (enIva.Exists()) {
                    perc = DaoNumeric.toDouble(enIva.GetField("CI_PERC"));
                    p_percIva.put(codIvaEvo, new Double(perc));
                } else {
                    // The mapping points to a local code that does not exist. The failure is not
                    // cached, so every later request for the same code logs it again.
                    String errDescr = "Codice iva Atlantis Evo inesistente: " + codIvaEvo;
                    p_logMsg.append(errDescr).append(System.lineSeparator());
                    importi.error = true;
                    importi.errorDescr.append(" - " + errDescr);
                }
            } else {
                perc = p_percIva.get(codIvaEvo);
            }
        }

        return perc;
    }

       // Variables declaration - do not modify//GEN-BEGIN:variables
   private DaoCheckbox chkScadenze;
   /**
    * Values are "M" and "D". registraDoc reads it to choose the VAT competence date.
    */
   private DaoCombobox cmbCompIva;
   /**
    * Values are "M" and "D". registraDoc reads it to choose the registration date, which is also
    * the date of the due-date record and of the print reference.
    */
   private DaoCombobox cmbTipoCont;
   private DaoButton cmdSeleziona;
   private DaoButton cmdSeleziona1;
   /**
    * The host mask that supplies the connection, the setup filter, the system setup and the wait
    * indicator used throughout this class.
    */
   private DaoMask daoMask1;
   private JLabel jLabel1;
   private JLabel jLabel5;
   private JLabel jLabel6;
   private JLabel jLabel7;
   private JLabel jLabel8;
   private JLabel jLabel9;
   private JPanel jPanel1;
   private DaoEdit txtDataCompIva;
   private DaoEdit txtDataCont;
   /**
    * Holds the absolute path of the XML file. The field is marked obligatory, and elabora checks
    * that the path exists on disk.
    */
   private DaoEdit txtFile;
   /**
    * Free text copied unchanged into the header note of every entry saved in a run.
    */
   private DaoEdit txtNote;
   // End of variables declaration//GEN-END:variables
}
