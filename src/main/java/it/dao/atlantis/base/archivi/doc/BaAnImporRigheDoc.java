/*
 * Provides a Swing internal-frame form that edits a header/detail pair of tables describing how
 * delimited text files are read as document lines: one header row per definition and an ordered
 * list of field rows under it. The constructor first builds every widget and layout through
 * initComponents, then binds the header editor to IMPORT_RIGHE_T and the embedded child grid to
 * IMPORT_RIGHE_C, linked by the definition code. Widgets are tied to columns by their database
 * field names, so loading, saving and searching go through the DaoAnagrafica and DaoChild
 * components rather than code here. When a new definition is started, impostaValoriNuovoRecord
 * fills in default parsing options, and the Conferma button saves the grid row being edited.
 */
package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.base.proc.doc.BaPrImportRigheDoc;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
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
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Keeps every widget as a field so that the event handlers and impostaValoriNuovoRecord, which run
 * after construction, reach the same instances that initComponents created and bound.
 */
public class BaAnImporRigheDoc extends javax.swing.JInternalFrame {

    /**
     * Bound to IR_INTESTAZ; stores "S" when ticked and "N" when not, and starts ticked on each new
     * definition.
     */
    private DaoCheckbox chkIntestaColonne;
    /**
     * Bound to IR_ATTIVA and shown as "Attiva" beside the description; like chkIntestaColonne it
     * stores "S" or "N".
     */
    private DaoCheckbox chkIntestaColonne1;
    /**
     * Cell editor for IRC_CAMPO in the detail grid; its shown choices and stored values both come
     * from BaPrImportRigheDoc.getCampi(), so each entry is saved exactly as displayed.
     */
    private DaoCombobox cmbCampo;
    /**
     * Field delimiter selector; its display texts and stored codes are two parallel arrays matched
     * by position.
     */
    private DaoCombobox cmbDelCampi;
    /**
     * Line ending selector whose stored values are "CRLF" or "LF".
     */
    private DaoCombobox cmbDelRighe;
    private DaoButton cmdConfRigaAuto;
    /**
     * Header record editor; it drives the record cycle and raises the events routed to the
     * handlers below.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Detail grid editor whose rows are tied to the header record through the IR_CODICE to
     * IRC_CODICE link set in the constructor.
     */
    private DaoChild daoChild1;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel150;
    private JLabel jLabel151;
    private JLabel jLabel152;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private DaoLabel lblPostFile;
    private DaoLabel lblPreFile;
    private DaoLabel lblPreRec;
    /**
     * Bound to IR_CODICE, the header's single key column; it is also the counter component and
     * takes focus in query mode.
     */
    private DaoEdit txtCodice;
    private DaoEdit txtDescr;
    /**
     * The three script fields are read-only references configured with search id SYS_SCRIPT; each
     * one shows its decoded text in the matching label lblPreFile, lblPreRec or lblPostFile.
     */
    private DaoEdit txtPostFile;
    private DaoEdit txtPreFile;
    private DaoEdit txtPreRec;
    /**
     * Quote character bound to IR_QUOTECHAR; a new definition gets a double quote here.
     */
    private DaoEdit txtQuote;

    public BaAnImporRigheDoc() {
        // Must come first: it creates daoAnagrafica1, daoChild1 and cmbCampo, which are null until
        // then, so any binding below moved above this call would throw NullPointerException.
        initComponents();
        
        // Header binding: table IMPORT_RIGHE_T with single-column key IR_CODICE, and IR_FILTER
        // passed as the setup filter field.
        DaoData dd = new DaoData();
        dd.setTable("IMPORT_RIGHE_T");
        dd.setPrimaryKeyFld(new String[] {"IR_CODICE"});
        dd.setSetupFilterField("IR_FILTER");
        daoAnagrafica1.setDaoData(dd);
        // Detail binding: rows are keyed by definition code plus line number, listed in IRC_RIGA
        // order, with IRC_RIGA named as the numerator field.
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("IMPORT_RIGHE_C");
        ddc.setPrimaryKeyFld(new String[] {"IRC_CODICE","IRC_RIGA"});
        ddc.setOrderField(new String[] {"IRC_RIGA"});
        ddc.setNumeratorField("IRC_RIGA");
        ddc.addLinkField("IR_CODICE","IRC_CODICE");
        ddc.setSetupFilterField("IRC_FILTER");
        daoChild1.setDataChild(ddc);
        // The grid shows a single column titled "Campo", 250 wide, whose editor is cmbCampo;
        // "TEXT" and 0 are passed to the column definition as given.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbCampo,"Campo",250,"TEXT",0));
        // Both calls use getCampi(), so display list and value list match by position and each
        // shown entry saves as itself.
        cmbCampo.setListData(BaPrImportRigheDoc.getCampi());
        cmbCampo.setListValue(BaPrImportRigheDoc.getCampi());
    }

    /**
     * Creates each widget, sets its binding, text and behaviour, then assembles three GroupLayouts
     * (the Principale tab, the Campi tab holding the grid, and the outer header panel) and ends by
     * packing the frame.
     */
    private void initComponents() {

        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDescr = new DaoEdit();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new JPanel();
        chkIntestaColonne = new DaoCheckbox();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel151 = new JLabel();
        jLabel150 = new JLabel();
        jLabel152 = new JLabel();
        txtQuote = new DaoEdit();
        cmbDelCampi = new DaoCombobox();
        cmbDelRighe = new DaoCombobox();
        txtPreFile = new DaoEdit();
        txtPreRec = new DaoEdit();
        txtPostFile = new DaoEdit();
        lblPreFile = new DaoLabel();
        lblPreRec = new DaoLabel();
        lblPostFile = new DaoLabel();
        jPanel2 = new JPanel();
        daoChild1 = new DaoChild();
        cmbCampo = new DaoCombobox();
        jLabel7 = new JLabel();
        cmdConfRigaAuto = new DaoButton();
        chkIntestaColonne1 = new DaoCheckbox();

        // The frame can be iconified, maximized and resized; the layouts below stretch their
        // flexible parts to use the extra room.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoAnagrafica1.setContainerTitle("Definizione import righe documenti");
        // Ties the counter identified as IMPORT_RIGHE to the code field txtCodice.
        daoAnagrafica1.setCounterComponent(txtCodice);
        daoAnagrafica1.setCounterId("IMPORT_RIGHE");
        // Query mode puts focus on the code, edit mode on the description.
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setHeplId(2842);
        // Search id used by the header editor's record lookup.
        daoAnagrafica1.setIdSearch("IMPORT_RIGHE");
        // Of the listener's methods only daoEventAfterRecAdd and daoEventBeforeNewRecAdd do work;
        // the rest are empty because the interface requires every method to be implemented.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
            }
            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
            }
            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
            }
            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
            }
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
                daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
            }
            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
            }
            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
        });
        jLabel1.setText("Codice");
        // The code is held as NUMERIC_LONG while its key mask is NUMERIC_INT.
        txtCodice.setDataType("NUMERIC_LONG");
        txtCodice.setDbFieldName("IR_CODICE");
        txtCodice.setKeyMaskType("NUMERIC_INT");
        jLabel2.setText("Descrizione");
        txtDescr.setDbFieldName("IR_DESCR");
        chkIntestaColonne.setDbFieldName("IR_INTESTAZ");
        chkIntestaColonne.setText("File con intestazioni di colonna");
        // Stored column values are "S" for ticked and "N" for unticked; impostaValoriNuovoRecord
        // relies on "S" to tick it.
        chkIntestaColonne.setValueSelected("S");
        chkIntestaColonne.setValueUnselected("N");
        jLabel4.setText("Carattere di quoting campi");
        jLabel5.setText("Delimitatore campi");
        jLabel6.setText("Delimitatore righe");
        jLabel151.setText("Script di post-elab. file");
        jLabel150.setText("Script di pre-elab. file");
        jLabel152.setText("Script di pre-elab. rec.");
        txtQuote.setDbFieldName("IR_QUOTECHAR");
        txtQuote.setObligatoryMessage("Impostare il carattere delimitatore campi");
        cmbDelCampi.setDbFieldName("IR_DELIMITER");
        // Worked example: picking "\\t (tabulatore)", index 4, stores the letter "t" rather than a
        // tab character, while "; (punto e virgola)", index 1, stores ";".
        cmbDelCampi.setListData(new String[] {", (virgola)", "; (punto e virgola)", "| (pipe)", ": (due punti)", "\\t (tabulatore)"});
        cmbDelCampi.setListValue(new String[] {",", ";", "|", ":", "t"});
        cmbDelRighe.setDbFieldName("IR_EOL");
        // The shown "CR+LF" is stored as "CRLF"; impostaValoriNuovoRecord selects it by that
        // stored code.
        cmbDelRighe.setListData(new String[] {"CR+LF", "LF"});
        cmbDelRighe.setListValue(new String[] {"CRLF", "LF"});
        txtPreFile.setDbFieldName("IR_SCRIPT_PREFILE");
        // Neither editable nor enabled, so the script code is not typed by hand in this field; its
        // description appears in lblPreFile through query SYS_SCRIPT_DEC.
        txtPreFile.setEditable(false);
        txtPreFile.setEnabled(false);
        txtPreFile.setIdSearch("SYS_SCRIPT");
        txtPreFile.setLinkComponent(new JLabel[] {lblPreFile});
        txtPreFile.setLinkQueryId("SYS_SCRIPT_DEC");
        // Per its tooltip, this script runs just before the file is processed and receives the
        // file object in the JavaScript variable _file.
        txtPreFile.setToolTipText("<html>\nLo script viene eseguito subito prima di iniziare ad elaborare il file.<br>\nL'oggetto file viene passato allo script javascript nella variabile: _file\n</html>");
        txtPreRec.setDbFieldName("IR_SCRIPT_PREREC");
        txtPreRec.setEditable(false);
        txtPreRec.setEnabled(false);
        txtPreRec.setIdSearch("SYS_SCRIPT");
        txtPreRec.setLinkComponent(new JLabel[] {lblPreRec});
        txtPreRec.setLinkQueryId("SYS_SCRIPT_DEC");
        // Per its tooltip, this script runs right after each record is loaded from the file and
        // receives it in the JavaScript array _datarow.
        txtPreRec.setToolTipText("<html>\nLo script viene eseguito subito dopo il caricamento del record dal file.<br>\nIl record viene passato allo script nell'array javascript denominato: _datarow\n</html>");
        txtPostFile.setDbFieldName("IR_SCRIPT_POST");
        txtPostFile.setEditable(false);
        txtPostFile.setEnabled(false);
        txtPostFile.setIdSearch("SYS_SCRIPT");
        txtPostFile.setLinkComponent(new JLabel[] {lblPostFile});
        txtPostFile.setLinkQueryId("SYS_SCRIPT_DEC");
        // Per its tooltip, this script runs right after the file is processed and, like the
        // pre-file script, receives the file in _file.
        txtPostFile.setToolTipText("<html>\nLo script viene eseguito subito dopo l'elaborazione del file.<br>\nL'oggetto file viene passato allo script javascript nella variabile: _file\n</html>");

        // Horizontal plan of the Principale tab: a fixed 165-pixel label column, then editors 143
        // wide; script description labels stretch to the right edge, while a 0 to 312 pixel gap
        // absorbs spare width for the option rows.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel150, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel152, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel151, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtPreFile, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblPreFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cmbDelCampi, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtQuote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkIntestaColonne, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbDelRighe, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 312, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtPreRec, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblPreRec, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtPostFile, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblPostFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertical plan: rows run top-down in the same order as the labels, each label
        // baseline-aligned with its editor, and a fixed 147-pixel gap closes the panel.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkIntestaColonne, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtQuote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(cmbDelCampi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(cmbDelRighe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel150)
                    .addComponent(txtPreFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPreFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel152)
                    .addComponent(txtPreRec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPreRec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel151)
                    .addComponent(txtPostFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPostFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(147, 147, 147))
        );
        // The icon must be on the classpath; a missing resource makes getResource return null and
        // the ImageIcon constructor then throws.
        daoTabbedPane1.addTab("Principale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), jPanel1);
        // The grid gets divider position 190, and cmbCampo is registered as the first component of
        // the row editor.
        daoChild1.setDividerLocation(190);
        daoChild1.setFirstComponentRow(cmbCampo);
        cmbCampo.setDbFieldName("IRC_CAMPO");
        // Marks the field mapping as required, so a grid row must name a field.
        cmbCampo.setObligatory(true);
        jLabel7.setText("Campo");
        cmdConfRigaAuto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaAuto.setText("Conferma");
        // Zero left and right margins let icon and text fit the 104-pixel width given to this
        // button below.
        cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
        cmdConfRigaAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        // Row editor layout: label, fixed 46-pixel gap, combo fixed at 358, a flexible gap of at
        // least 115, then the 104-pixel Conferma button, 40 pixels tall beside the
        // baseline-aligned label and combo.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel7)
                .addGap(46, 46, 46)
                .addComponent(cmbCampo, GroupLayout.PREFERRED_SIZE, 358, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 115, Short.MAX_VALUE)
                .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(cmbCampo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The grid fills the Campi tab inside standard container gaps, preferring 692 by 303 and
        // growing without limit.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 692, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoTabbedPane1.addTab("Campi", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_tile.png")), jPanel2);
        // Bound to IR_ATTIVA with the same "S"/"N" encoding as the other checkbox.
        chkIntestaColonne1.setDbFieldName("IR_ATTIVA");
        chkIntestaColonne1.setText("Attiva");
        chkIntestaColonne1.setValueSelected("S");
        chkIntestaColonne1.setValueUnselected("N");

        // Outer layout: a label column, a 34-pixel gap, the code at its preferred width with a
        // trailing gap taking the slack, the description stretching with "Attiva" 18 pixels after
        // it, and the tabbed pane spanning full width and taking the remaining height.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addGap(34, 34, 34)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(18, 18, 18)
                                .addComponent(chkIntestaColonne1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkIntestaColonne1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // "Center" is the BorderLayout constraint string; the internal frame's content pane uses
        // BorderLayout by default, so the header editor fills the whole frame.
        getContentPane().add(daoAnagrafica1, "Center");

        // Sizes the frame to the preferred sizes set above, such as the 692 by 303 grid preference
        // plus the header rows.
        pack();
    }

    /**
     * Defaults are reapplied after the record is added as well as before, so the new record ends
     * with the defaults set.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
        impostaValoriNuovoRecord();
    }

    /**
     * Runs before a new record is added; impostaValoriNuovoRecord sets constant values, so calling
     * it here and again after the add leaves the same result.
     */
    private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
        impostaValoriNuovoRecord();
    }

    /**
     * Delegates to daoChild1.saveCurrentRow(); the required flag on cmbCampo is the only row check
     * set up in this frame.
     */
    private void cmdConfRigaAutoActionPerformed(ActionEvent evt) {
        daoChild1.saveCurrentRow();
    }

    /**
     * Worked example: a new definition starts as a comma-separated file with a heading row, fields
     * quoted by a double quote and CRLF line ends; cmbDelCampi.setValue(",") picks index 0, shown
     * as ", (virgola)", and cmbDelRighe.setValue("CRLF") shows "CR+LF", since both combos select
     * by stored value.
     */
    private void impostaValoriNuovoRecord() {
        chkIntestaColonne.setValue("S");
        txtQuote.setValue("\"");
        cmbDelCampi.setValue(",");
        cmbDelRighe.setValue("CRLF");
    }
}
